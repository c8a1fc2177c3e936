/*
 * Binds to the file delivery service and readies it for use. On connect it resolves an app
 * instance id, read from a private file or else created by the service and written back to that
 * file. It then registers a callback with up to three attempts, applies the service class filter
 * and the reception reporting opt-in, and posts the connected message to the shared handler. The
 * callback stub forwards each service event to that same handler as a message. messageHandler is
 * assigned only in onServiceConnected, so the disconnect path relies on an earlier connect, and
 * deregisterCallback relies on the instance id stored during connect.
 */
package com.qualcomm.msdc.comm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.DeregisterFdApp;
import com.qualcomm.ltebc.aidl.FileAvailableNotification;
import com.qualcomm.ltebc.aidl.ILTEFileDeliveryService;
import com.qualcomm.ltebc.aidl.ILTEFileDeliveryServiceCallback;
import com.qualcomm.ltebc.aidl.RegisterFdApp;
import com.qualcomm.ltebc.aidl.ServiceErrorNotification;
import com.qualcomm.ltebc.aidl.ServiceUpdatesAvailable;
import com.qualcomm.ltebc.aidl.SetOptIn;
import com.qualcomm.ltebc.aidl.SetServiceClassFilter;
import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.MSDCApplication;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDFileId;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Connection to the file delivery service. On connect it registers under a persisted app instance
 * id, then applies the class filter and opt-in. Results go to MSDCMessageHandler.
 */
public class RemoteFDServiceConnection implements ServiceConnection {

	/**
	 * Binder proxy set on connect and cleared on disconnect; null checks on it gate the id
	 * creation step in getAppInstanceId and the call in deregisterCallback.
	 */
	public ILTEFileDeliveryService remoteFDService;
	/**
	 * One-element array that the service fills through createAppInstanceId as an out parameter;
	 * element 0 keeps its last value across connects.
	 */
	private String[] appInstanceId = { "" };
	/**
	 * Taken from MSDCMessageHandler on each connect; it stays null until the first
	 * onServiceConnected.
	 */
	private Handler messageHandler;

	@Override
	public void onServiceConnected(ComponentName name, IBinder boundService) {
		remoteFDService = ILTEFileDeliveryService.Stub
				.asInterface(boundService);
		MSDCLog.i("FDService Connected");
		// Starting at -1 makes the retry loop run, and it leaves a failure result if a
		// RemoteException comes before any register call returns.
		int mFdRegisterResult = -1;
		messageHandler = MSDCMessageHandler.getInstance();

		try {
			// Must run before register, because RegisterFdApp reads the sFdAppInstanceId that this
			// call sets.
			getAppInstanceId();
			MSDCLog.i("Application.sFdAppInstanceId "
					+ MSDCInternalApplication.sFdAppInstanceId);
			Integer registerTimeToLive = null;
			// Stays empty when wakeup notification is unset or false; when it is true this holds
			// the app's package name.
			String enableWakeupNotification = "";
			if (MSDCInternalApplication.fileDeliveryInitParams != null) {
				registerTimeToLive = MSDCInternalApplication.fileDeliveryInitParams.regTimeToLive;
				if (MSDCInternalApplication.fileDeliveryInitParams.enableWakeupNotification != null) {
					if (MSDCInternalApplication.fileDeliveryInitParams.enableWakeupNotification) {
						Context context = MSDCApplication.getAppContext();
						ApplicationInfo appInfo = context
								.getApplicationInfo();
						enableWakeupNotification = appInfo.packageName;
					}
				}
			}

			// Calls register until it returns 0, at most three times, sleeping 100 ms after each
			// non-zero result. For example, results 5, 5, 0 stop after the third call with
			// success, while 5, 5, 5 end with 5 and the register-failed message. A RemoteException
			// leaves the loop with the last result.
			for (int i = 0; (mFdRegisterResult != 0) && (i < 3); i++) {// Max
																		// 3
																		// Times
																		// Reg
																		// Retry.
				MSDCLog.i(" Register retry  attempt : " + (i + 1));
				mFdRegisterResult = remoteFDService.register(
						new RegisterFdApp(
								MSDCInternalApplication.sFdAppInstanceId,
								registerTimeToLive, enableWakeupNotification),
						mFDCallback);
				if (mFdRegisterResult != 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (RemoteException e) {
			MSDCLog.e("onServiceCrashed");
		}

		// Only a 0 result goes on to the filter and opt-in steps; any other value, including the
		// initial -1, posts FD_SERVICE_REGISTER_FAILED.
		if (mFdRegisterResult == 0) {
			// Register succeed
			MSDCLog.i("FD_SERVICE_REGISTER_SUCCESS");
			try {
				if (remoteFDService != null) {
					if (MSDCInternalApplication.fileDeliveryInitParams != null) {
						List<String> listServiceClasses = null;
						// A null class list skips the filter step and goes straight on to opt-in.
						if (MSDCInternalApplication.fileDeliveryInitParams.serviceClassNames != null) {
							listServiceClasses = MSDCInternalApplication.fileDeliveryInitParams.serviceClassNames;
							MSDCLog.i("MSDCController initializeFileDeliveryService: "
									+ Arrays.toString(listServiceClasses
											.toArray()));
							int result = remoteFDService
									.setServiceClassFilter(new SetServiceClassFilter(
											MSDCInternalApplication.sFdAppInstanceId,
											listServiceClasses));
							// A rejected filter undoes the registration and reports 40007. The
							// return skips opt-in and the connected message.
							if (result != 0) {
								MSDCLog.i(" Calling FD DeRegister ");
								deregisterCallback(null);
								MSDCAppManagerImpl
										.getAppManagerImpInstance()
										.getsMsdcEventSender()
										.fileDeliveryServiceError(
												AppConstants.ERROR_FD_SERVICE_CLASS_INITIALIZATION_FAILED,
												"File Delivery Service Class Registration Failed",
												0);
								MSDCLog.i("File Delivery Service Class Registration Failed");
								return;
							}
						}
					}
					if (MSDCInternalApplication.mSDCAppManagerInitParams != null) {
						// Opt-in is sent only when it is explicitly set; a null Boolean sends
						// nothing, and the result of setOptIn is not checked.
						Boolean optIn = MSDCInternalApplication.mSDCAppManagerInitParams.receptionReportingOptIn;
						if (optIn != null) {
							MSDCLog.i("MSDCController initializeFileDeliveryService: setOptIn "
									+ optIn);
							remoteFDService
									.setOptIn(new SetOptIn(
											MSDCInternalApplication.sFdAppInstanceId,
											optIn));
						}
					} else {
						MSDCLog.i(" MSDCInternalApplication.mSDCAppManagerInitParams is NULL ");
					}
					// The captured file list is requested before FD_SERVICE_CONNECTED is posted.
					MSDCAppManagerImpl.getAppManagerImpInstance()
							.getMsdcRequestQueue().getCapturedFileList();
					MSDCAppManagerImpl.getAppManagerImpInstance()
							.setFdServiceDisconnected(true);
					// FD service connected
					messageHandler.sendMessage(messageHandler
							.obtainMessage(AppInternalConstants.FD_SERVICE_CONNECTED));
					MSDCLog.i(" onServiceConnected : FD_SERVICE_CONNECTED ");
				}
			} catch (RemoteException e) {
				// A RemoteException anywhere in this block skips the remaining steps, so no
				// connected message is posted.
				e.printStackTrace();
			}
		} else {
			MSDCLog.i("FD_SERVICE_REGISTER_FAILED");
			messageHandler.sendMessage(messageHandler
					.obtainMessage(AppInternalConstants.FD_SERVICE_REGISTER_FAILED));
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		// With the proxy cleared, deregisterCallback returns false and getAppInstanceId skips
		// creation until the next connect.
		remoteFDService = null;
		MSDCAppManagerImpl.getAppManagerImpInstance().setFdServiceDisconnected(
				true);
		MSDCLog.i("FDService Disconnected");
		// FD service disconnected
		messageHandler.sendMessage(messageHandler
				.obtainMessage(AppInternalConstants.FD_SERVICE_DISCONNECTED));
	}

	/**
	 * Loads sFdAppInstanceId from the first line of appInstanceIdFile.txt. A missing file leaves
	 * data empty, and readLine on an empty file gives null; either case, or a set create-new flag,
	 * makes the service create a new id that overwrites the file.
	 */
	private void getAppInstanceId() {
		String data = "";
		FileInputStream fin;
		try {
			fin = MSDCApplication.getAppContext().openFileInput(
					"appInstanceIdFile.txt");
			InputStreamReader in = new InputStreamReader(fin);
			BufferedReader br = new BufferedReader(in);
			data = br.readLine();
			br.close();
			MSDCInternalApplication.sFdAppInstanceId = data;
			MSDCLog.i("getAppInstanceId data = " + data);
		} catch (FileNotFoundException e1) {
			MSDCLog.i("appInstanceIdFile.txt does not exist.");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Without a binder no id is created, and sFdAppInstanceId keeps whatever the file
		// supplied.
		if (remoteFDService != null) {
			if (data == null || data.isEmpty()
					|| (MSDCInternalApplication.getsCreateNewAppInstanceId() != null
							&& MSDCInternalApplication
									.getsCreateNewAppInstanceId())) {
				try {
					MSDCLog.i("Creating a new appInstanceId");
					remoteFDService.createAppInstanceId(
							AppInternalConstants.appId, appInstanceId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// If createAppInstanceId threw, element 0 still holds its previous value, and that
				// value is stored and written to the file.
				MSDCLog.i("appInstanceId " + appInstanceId[0]);

				MSDCInternalApplication.sFdAppInstanceId = appInstanceId[0];
				FileOutputStream fos;
				try {
					fos = MSDCApplication.getAppContext().openFileOutput(
							"appInstanceIdFile.txt", Context.MODE_PRIVATE);
					// The file holds only the id bytes with no line terminator, which readLine
					// returns whole on the next read.
					fos.write(MSDCInternalApplication.sFdAppInstanceId
							.getBytes());
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * These run on binder threads; each one only hands its data to the message handler.
	 */
	private ILTEFileDeliveryServiceCallback mFDCallback = new ILTEFileDeliveryServiceCallback.Stub() {

		@Override
		public void fileAvailable(FileAvailableNotification info)
				throws RemoteException {
			MSDCLog.i("fileAvailable");
			// Each available file takes the next id from the FDFileId singleton before it is
			// posted as the message object.
			FDFile objFile = new FDFile(FDFileId.getInstance()
					.incrementFileId(), info.getFileInfo(),
					info.getServiceHandle());
			// File available
			messageHandler.sendMessage(messageHandler.obtainMessage(
					AppInternalConstants.FILE_AVAILABLE_MSG, objFile));
		}

		@Override
		public void serviceUpdatesAvailable(ServiceUpdatesAvailable serviceInfo)
				throws RemoteException {

			// The update payload is dropped; only the message code is posted.
			MSDCLog.i("serviceUpdatesAvailable FD");
			// Service updates available
			messageHandler
					.sendMessage(messageHandler
							.obtainMessage(AppInternalConstants.FD_SERVICE_UPDATES_AVAILALE_MSG));
		}

		@Override
		public void broadcastCoverageNotification(
				BroadcastCoverageNotification bcNotification)
				throws RemoteException {

			MSDCLog.i("broadcastCoverageNotification FD");
			// Broadcast coverage change
			messageHandler.sendMessage(messageHandler.obtainMessage(
					AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG, bcNotification));

		}

		@Override
		public void serviceError(ServiceErrorNotification errorInfo)
				throws RemoteException {
			MSDCLog.i("serviceError FD_ERROR_MSG");
			// FD error
			messageHandler.sendMessage(messageHandler.obtainMessage(
					AppInternalConstants.FD_ERROR_MSG, errorInfo));
		}
	};

	/**
	 * Deregisters using the stored instance id and the callback passed to register. Returns true
	 * only when the call completes without a RemoteException, and false when there is no binder or
	 * the call throws. The filter-failure path passes null for the time to live.
	 */
	public boolean deregisterCallback(Integer registerTimeToLive) {
		if (remoteFDService != null) {
			try {
				remoteFDService.deregister(new DeregisterFdApp(
						MSDCInternalApplication.sFdAppInstanceId,
						registerTimeToLive), mFDCallback);
				MSDCLog.i("deregisterCallback");
				return true;
			} catch (RemoteException e) {
				MSDCLog.e("Exception in deregisterCallback");
			}
		}
		return false;
	}
}
