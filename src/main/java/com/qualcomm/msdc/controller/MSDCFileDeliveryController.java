/*
 * Simulates file delivery from a stub configuration held by the app manager and reports results
 * through the app manager's shared event dispatcher. Initialization starts one update timer per
 * configured key and confirms at once. startFileCapture moves a stopped service to running and
 * schedules one file-available timer per configured file; stopFileCapture moves it back and
 * cancels that service's timers. Service state and captured files live in the file-delivery model,
 * and deletes remove files from both disk and model. File-available timers are kept in
 * fdAvailableTimer so they can be cancelled per service or all at once on termination.
 */
package com.qualcomm.msdc.controller;

import android.util.Log;

import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.NotifyTimer;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.model.MSDCFileDeliveryModelImpl;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDServiceState;
import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.FileDeliveryTerminateParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MSDCFileDeliveryController implements
		IMSDCFileDeliveryController {

	private static final String TAG = "MSDC_API_STUB";
	private static int fileId =1;
	private static int fdSrvHandle =1;
	/**
	 * Resolved once when the controller is built; a dispatcher set on the app manager afterwards
	 * is not seen here.
	 */
	private MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl
			.getAppManagerImpInstance().getsMsdcEventSender();
	private static MSDCFileDeliveryController fileDeliveryController;
	private MSDCFileDeliveryModelImpl fdServiceModel = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl
			.getInstance();
	/**
	 * Gains one entry per scheduled file-available timer; cancelling a timer leaves its entry in
	 * the list.
	 */
	public List<NotifyTimer> fdAvailableTimer = new ArrayList<NotifyTimer>();

	public MSDCControllerEventDispatcher getsMsdcEventSender() {
		return sMsdcEventSender;
	}

	// Get the singleton instance of FileDelivery controller class.
	public static MSDCFileDeliveryController getInstance() {
		MSDCLog.i("MSDCFileDeliveryController getInstance");
		// Lazy creation with no locking; every later call returns the same object.
		if (null == fileDeliveryController) {
			fileDeliveryController = new MSDCFileDeliveryController();
		}
		return fileDeliveryController;
	}

	// initialize the FileDelivery service
	public void initializeFileDeliveryService(FileDeliveryInitParams params) {
		Log.i(TAG, "initializeFileDeliveryService");
		MSDCAppManagerImpl.getAppManagerImpInstance().setFdInitParams(params);

		Log.i(TAG, "initializeFileDeliveryService");

		// These update timers are not added to fdAvailableTimer, so cancelAllFdFileAvailableTimer
		// does not cancel them.
		if (MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.fdUpdateMap
				.size() > 0) {
			for (Integer key : MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.fdUpdateMap
					.keySet()) {
				new NotifyTimer(AppInternalConstants.FD_SERVICE_UPDATES_AVAILALE_MSG, 0,
						key);
			}
		}

		Log.i(TAG, "fileDeliveryServiceInitializeConfirmation ");

		// send status notification
		sMsdcEventSender.fileDeliveryServiceInitializeConfirmation();
		return;
	}

	// Terminate the FileDelivery Service and stop all operations
	public void terminateFileDeliveryService(FileDeliveryTerminateParams params) {
		Log.i(TAG, "terminateFD");
		((MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl.getInstance())
				.cleanServiceListFileDelivery();
		this.cancelAllFdFileAvailableTimer();
		return;
	}

	// Start file capture for all files available on a given service.
	public void startFileCapture(int serviceID) {
		Log.i(TAG, "startFDServiceById " + serviceID);
		if (fdServiceModel == null) {
			Log.e(TAG, "fdServiceModel is null.");
			return;
		}

		// If the model returns null for this serviceID, equals throws NullPointerException here;
		// deleteFileFromSDCard checks for that null, but this method does not.
		if (fdServiceModel.getFileDeliveryServiceState(serviceID).equals(
				FDServiceState.STATE_STOPPED)) {
			fdServiceModel.updateServiceState(serviceID,
					FDServiceState.STATE_RUNNING);
			// Clears this service's earlier timers so a restart doesn't stack a second set of
			// notifications.
			cancelFdFileAvailableTimer(serviceID);
			
			// start sending file available callbacks from the stub configuration
			if (MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.fdFileAvailable
					.size() > 0) {
				List<String> myFileList = MSDCAppManagerImpl
						.getAppManagerImpInstance().stubConfig.theConfig.fdFileAvailable
						.get(MSDCAppManagerImpl.getAppManagerImpInstance()
								.getFDServiceIdString(serviceID));
				// Without a file list for this service the method returns with the state already
				// running and no timers scheduled.
				if (myFileList == null){
					return;
                }
        			Log.d(TAG, "startFileCapture File available list size "+myFileList.size());
				for (int i=1; i <= myFileList.size() ; i++) {
					String serviceId = MSDCAppManagerImpl
							.getAppManagerImpInstance().getFDServiceIdString(
									serviceID);
					Log.d(TAG, "startFileCapture serviceIdStr "+serviceId);
					// The interval is unboxed from the config map, so a service with a file list
					// but no interval entry throws NullPointerException here.
					int fileAvailableInterval = MSDCAppManagerImpl
							.getAppManagerImpInstance().stubConfig.theConfig.fdFileAvailableInterval
							.get(serviceId);
					// i starts at 1, so files are spaced one interval apart with none at zero: an
					// interval of 5 with three files gives 5, 10 and 15.
					int timerValue = i * fileAvailableInterval;
					Log.i(TAG, " timerValue : " + timerValue);
					fdAvailableTimer.add(new NotifyTimer(AppInternalConstants.FILE_AVAILABLE_MSG,
							serviceID, timerValue));
				}
			}
		} else {
			// Any state other than stopped, including already running, is reported as service
			// unavailable.
			sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_SERVICE_UNAVAILABLE, "", serviceID);
		}
		
		return;
	}
	public void cancelFdFileAvailableTimer(int serviceId) {
    		Log.i(TAG, "cancelFdFileAvailableTimer  serviceId :" + serviceId );
    		for (int i=0; i < fdAvailableTimer.size(); i++) {
    			NotifyTimer fdTimer = fdAvailableTimer.get(i);
    			if (fdTimer != null) {
    					Log.i(TAG, "Cancel file available notification.");
    					// A serviceId of zero or below matches no timer, so nothing is cancelled.
    					if(serviceId > 0 && fdTimer._id == serviceId)
    						fdTimer.t.cancel();
    	       }
	     }
   }
	
	public void cancelAllFdFileAvailableTimer() {
		Log.i(TAG, "cancelAllFdFileAvailableTimer  ");
		for (int i=0; i < fdAvailableTimer.size(); i++) {
			NotifyTimer fdTimer = fdAvailableTimer.get(i);
			if (fdTimer != null) {
					Log.i(TAG, "Cancel file available notification.");
					fdTimer.t.cancel();
       }
	}
}	
	
	// Start file capture operation for given file on a given service.
	public void startFileCapture(int serviceID, String fileUri) {
		// fileUri is only logged; capture starts for the whole service.
		Log.i(TAG, "startFDServiceById and URI " + serviceID + " , " + fileUri);
		startFileCapture(serviceID);
		return;
	}

	// Stop file capture for all files available on a given service.
	public void stopFileCapture(int serviceID) {
		Log.i(TAG, "stopFDServiceById " + serviceID);

		if (fdServiceModel == null) {
			Log.e(TAG, "fdServiceModel is null.");
			return;
		}
		// From any state other than running, state and timers are left untouched and an error is
		// reported instead.
		if (fdServiceModel.getFileDeliveryServiceState(serviceID).equals(
				FDServiceState.STATE_RUNNING)) {
			fdServiceModel.updateServiceState(serviceID,
					FDServiceState.STATE_STOPPED);
			cancelFdFileAvailableTimer(serviceID);
		} else {
			sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_INITIALIZE, "", serviceID);
		}
		
		return;
	}

	// Stop file capture operation for given file on a given service.
	public void stopFileCapture(int serviceID, String fileUri) {
		Log.i(TAG, "stopFDServiceById and URI " + serviceID + " , " + fileUri);
		// fileUri is only logged; capture stops for the whole service.
		stopFileCapture(serviceID);
		return;
	}

	// Delete file(s) from SD card
	private void deleteFileFromSDCard(int serviceID, String fileUri) {
		if (fdServiceModel == null
				|| fdServiceModel.getFileDeliveryServiceState(serviceID) == null) {
			return;
		}

		// Iterating a copy lets the model's entries be removed inside the loop without disturbing
		// the iteration.
		List<FDFile> fdFiles = new ArrayList<FDFile>(
				fdServiceModel.getAvailableFileList(serviceID));

		for (FDFile f : fdFiles) {
			// A null fileUri matches every file; otherwise compareTo returning zero means the URIs
			// are equal.
			if (fileUri == null || f.getFileInfo().uri.compareTo(fileUri) == 0) {
				File file = new File(f.getFileInfo().downloadedLocation);
				boolean deleted = file.delete();
				// The model entry is removed even when the disk delete fails, so the file stops
				// being listed either way.
				fdServiceModel.removeFileForFileDeliveryService(serviceID, f);
				if (deleted) {
					Log.i(TAG, "deleteFile and URI " + serviceID + " , "
							+ fileUri + " succeeded.");
				} else {
					Log.i(TAG, "deleteFile and URI " + serviceID + " , "
							+ fileUri + " failed.");
				}

				// A specific URI stops at its first match, while the null case goes on through
				// every file.
				if (fileUri != null) {
					break;
				}
			}
		}
		return;
	}

	// Delete specific file on a given service.
	public void deleteFile(int serviceID, String fileUri) {
		Log.i(TAG, "deleteFile serviceId and URI: " + serviceID + " , "
				+ fileUri);

		// Rejecting null here means deleteFileFromSDCard's delete-everything path is reached only
		// through deleteAllCapturedFiles.
		if (fileUri == null) {
			Log.i(TAG, "deleteFile failed serviceId and URI: " + serviceID
					+ " , " + fileUri);
			sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_DELETE_FILE,
					"", serviceID);
			return;
		}

		deleteFileFromSDCard(serviceID, fileUri);
		return;
	}

	// Delete all files captured on a specific service.
	public void deleteAllCapturedFiles(int serviceID) {
		Log.i(TAG, "deleteAllCapturedFiles serviceId: " + serviceID);
		deleteFileFromSDCard(serviceID, null);
		return;
	}

	// Add file delivery event listener
	public void addFileDeliveryEventListener(
			IMSDCFileDeliveryControllerEventListener listener) {
		// getClass is called on listener, so a null listener throws before anything is registered.
		Log.i(TAG,
				"MSDCFileDeliveryController addFileDeliveryEventListener: "
						+ listener.getClass().getCanonicalName());
		sMsdcEventSender.addFileDeliveryEventListener(listener);

	}

	// Remove file delivery event listener
	public void removeFileDeliveryEventListener(
			IMSDCFileDeliveryControllerEventListener listener) {
		Log.i(TAG,
				"MSDCFileDeliveryController removeFileDeliveryEventListener: "
						+ listener.getClass().getCanonicalName());
		sMsdcEventSender.removeFileDeliveryEventListener(listener);
	}
}
