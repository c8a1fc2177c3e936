/*
 * Turns Android messages from the broadcast middleware connections into calls on the controller
 * event dispatcher, updating the streaming, file-delivery and network models first where a message
 * carries state. handleMessage switches on msg.what, and msg.obj holds a payload whose type
 * depends on the case. The streaming start, stop, stall and MPD cases check the current state of a
 * service in the model under msdcStateLock before changing it or notifying, so confirmations that
 * arrive out of order are logged and dropped. Service-list messages rebuild a model from the
 * request queue. After a reconnect they either reset UI notifications or queue start requests for
 * services that ran before.
 */
package com.qualcomm.msdc.comm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.qualcomm.ltebc.aidl.BroadcastCoverageNotification;
import com.qualcomm.ltebc.aidl.RunningFdServiceInfo;
import com.qualcomm.ltebc.aidl.ServiceErrorNotification;
import com.qualcomm.ltebc.aidl.ServiceInfo;
import com.qualcomm.ltebc.aidl.ServiceStalledNotification;
import com.qualcomm.ltebc.aidl.SignalLevelNotification;
import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.MSDCInternalApplication;
import com.qualcomm.msdc.controller.MSDCControllerEventDispatcher;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.model.MSDCFileDeliveryModelImpl;
import com.qualcomm.msdc.model.MSDCNetworkModelImpl;
import com.qualcomm.msdc.model.MSDCStreamingModelImpl;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDService;
import com.qualcomm.msdc.object.FDServiceState;
import com.qualcomm.msdc.object.StreamingService;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared Handler. The no-argument Handler constructor binds to the calling thread's Looper, so
 * messages run on the thread that first called getInstance.
 */
public class MSDCMessageHandler extends Handler {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static MSDCMessageHandler sHandler = null;
	/**
	 * Target of every UI-facing notification below. It is read from the app manager once, in the
	 * constructor, so a dispatcher set afterwards is not seen.
	 */
	public MSDCControllerEventDispatcher sMsdcEventSender;
	private MSDCStreamingModelImpl streamingServiceModel;
	private MSDCFileDeliveryModelImpl fdServiceModel; 
	/**
	 * Scratch handle shared across calls. The streaming lifecycle cases overwrite it, always while
	 * holding msdcStateLock.
	 */
	private Integer serviceId;
	
	/**
	 * Guards the check-then-update of streaming service states in the lifecycle cases, so no other
	 * code synchronizing on it can change a state between the check and the update.
	 */
	public static Object msdcStateLock = new Object();

	/**
	 * Declared as Handler, so callers post work through sendMessage or obtainMessage rather than
	 * through class-specific methods.
	 */
	public static Handler getInstance() {
		if (sHandler == null)
			sHandler = new MSDCMessageHandler();

		return sHandler;
	}

	/**
	 * Captures the dispatcher and both model singletons once. All later model reads and writes go
	 * through these references.
	 */
	protected MSDCMessageHandler() {
		sMsdcEventSender = MSDCAppManagerImpl.getAppManagerImpInstance()
				.getsMsdcEventSender();
		streamingServiceModel = (MSDCStreamingModelImpl) MSDCStreamingModelImpl
				.getInstance();
		fdServiceModel = (MSDCFileDeliveryModelImpl) MSDCFileDeliveryModelImpl
				.getInstance();
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		// An Integer handle comes with started, stopped and MPD messages. Other cases carry
		// notification objects, an FDFile, or nothing used. Unknown codes reach the base Handler.
		switch (msg.what) {

		case AppInternalConstants.SERVICE_STARTED_MSG: {
			synchronized (msdcStateLock) {
				serviceId = (Integer) msg.obj;

				MSDCInternalApplication.makeToast("SERVICE_STARTED_MSG: serviceId "
						+ serviceId);
				MSDCLog
						.i("  service Started Msg   : "
								+ streamingServiceModel
										.validateServiceId(serviceId));

				// A service may enter STARTED from SENT_START_SERVICE, STALLED or STOPPED, and
				// only after validateServiceId accepts the handle. For example, handle 5 in
				// STALLED becomes STARTED and is reported, while handle 5 already in STARTED is
				// only logged, so the UI gets no duplicate start.
				if (streamingServiceModel.validateServiceId(serviceId)
						&& (streamingServiceModel.getStreamingServiceState(
								serviceId).equals(
								StreamingServiceState.STATE_SENT_START_SERVICE)
								|| streamingServiceModel
										.getStreamingServiceState(serviceId)
										.equals(
												StreamingServiceState.STATE_STALLED) || streamingServiceModel
								.getStreamingServiceState(serviceId).equals(
										StreamingServiceState.STATE_STOPPED))) {
					streamingServiceModel.updateServiceState(serviceId,
							StreamingServiceState.STATE_STARTED);
					sMsdcEventSender.streamingServiceStarted(serviceId);
				} else {
					MSDCLog.i("Not sending to UI due to invalid state: "
							+ streamingServiceModel
									.getStreamingServiceState(serviceId));
				}

			}
			break;
		}

		case AppInternalConstants.SERVICE_STOPPED_MSG: {
			synchronized (msdcStateLock) {
				serviceId = (Integer) msg.obj;
				MSDCInternalApplication.makeToast("SERVICE_STOPPED_MSG: serviceId "
						+ serviceId);

				// A handle missing from the model's service list is ignored without any log.
				if (streamingServiceModel.getStreamingServiceList().get(
						serviceId) != null) {
					// Only a pending stop (SENT_STOP_SERVICE) or a stalled service becomes
					// STOPPED. A stop arriving for a STARTED service that had no stop request is
					// logged and not reported.
					if (streamingServiceModel.getStreamingServiceState(
							serviceId).equals(
							StreamingServiceState.STATE_SENT_STOP_SERVICE)
							|| streamingServiceModel.getStreamingServiceState(
									serviceId).equals(
									StreamingServiceState.STATE_STALLED)) {
						streamingServiceModel.updateServiceState(serviceId,
								StreamingServiceState.STATE_STOPPED);
						sMsdcEventSender.streamingServiceStopped(serviceId);
					} else {
						MSDCLog.i("Not sending to UI due to invalid state: "
								+ streamingServiceModel
										.getStreamingServiceState(serviceId));
					}
				}
			}
			break;
		}

		case AppInternalConstants.SERVICE_STALLED_MSG: {
			synchronized (msdcStateLock) {

				ServiceStalledNotification stalledNotification = (ServiceStalledNotification) msg.obj;

				serviceId = stalledNotification.getServiceHandle();
				int errorId = stalledNotification.getErrorId();
				String errorMessage = stalledNotification.getErrorMsg();
				MSDCInternalApplication.makeToast("SERVICE_STALLED_MSG: serviceId "
						+ serviceId);

				// Error details are logged and shown only when errorId is positive and a message
				// is present. Zero or a null message counts as a plain stall.
				if (errorId > 0 && errorMessage != null) {
					MSDCLog.i("SERVICE_STALLED_MSG : errorId " + errorId + ":"
							+ errorMessage);
					MSDCInternalApplication.makeToast("SERVICE_STALLED_MSG: errorId "
							+ errorId + ":" + errorMessage);
				}

				// Only a service that is starting or already started can stall. A stall for a
				// STOPPED or already STALLED service is logged only.
				if (streamingServiceModel.getStreamingServiceState(serviceId)
						.equals(
								StreamingServiceState.STATE_SENT_START_SERVICE)
						|| streamingServiceModel.getStreamingServiceState(
								serviceId).equals(
								StreamingServiceState.STATE_STARTED)) {
					// The model becomes STALLED before any notification, even on the path that
					// reports a streaming error instead of a stall.
					streamingServiceModel.updateServiceState(serviceId,
							StreamingServiceState.STATE_STALLED);

					if (errorId > 0 && errorMessage != null) {

						switch (errorId) {

						// errors reported to the UI as streaming errors instead of a stall
						case AppInternalConstants.radioConflict:
						case AppInternalConstants.endOfSession: {
							MSDCLog
									.i("SERVICE_STALLED_MSG sending streamingServiceError: errorId "
											+ errorId + ":" + errorMessage);
							sMsdcEventSender.streamingServiceError(errorId,
									errorMessage, serviceId);
							break;
						}
						// Any other positive errorId that has a message is reported as an ordinary
						// stall and drops the error text.
						default: {
							MSDCLog.i("calling streamingServiceStalled serviceId :" + serviceId);
							sMsdcEventSender.streamingServiceStalled(serviceId);
							break;
						}
						}
					} else {
						MSDCLog.i("calling streamingServiceStalled serviceId :" + serviceId);
						sMsdcEventSender.streamingServiceStalled(serviceId);
					}
				} else {
					MSDCLog.i("Not sending to UI due to invalid state: "
							+ streamingServiceModel
									.getStreamingServiceState(serviceId));
				}
			}
			break;
		}

		case AppInternalConstants.MPD_UPDATED_MSG: {
			synchronized (msdcStateLock) {
				serviceId = (Integer) msg.obj;

				MSDCInternalApplication.makeToast("MPD_UPDATED_MSG: serviceId " + serviceId);
				// MPD changes reach the UI only while the service is STARTED or STALLED. The model
				// state is left unchanged.
				if (streamingServiceModel.getStreamingServiceState(serviceId)
						.equals(StreamingServiceState.STATE_STARTED)
						|| streamingServiceModel
								.getStreamingServiceState(serviceId)
								.equals(StreamingServiceState.STATE_STALLED)) {
					sMsdcEventSender.mpdUpdated(serviceId);
				} else {
					MSDCLog.i("Not sending to UI due to invalid state: "
							+ streamingServiceModel
									.getStreamingServiceState(serviceId));
				}
			}
			break;
		}

		case AppInternalConstants.STREAMING_SERVICE_UPDATES_AVAILABLE_MSG: {
			MSDCInternalApplication.makeToast("STREAMING_SERVICE_UPDATES_AVAILABLE_MSG");

			// Rebuilds the streaming model. After a reconnect it may also reset UI notifications
			// or queue restarts; see updateStreamingModel.
			updateStreamingModel();

			break;
		}

		case AppInternalConstants.STREAMING_MODEL_UPDATED_MSG: {

			MSDCInternalApplication
					.makeToast("STREAMING_MODEL_UPDATED_MSG: " + msg.obj);
			// Notification only: msg.obj appears in the toast but is not read otherwise.
			sMsdcEventSender.streamingServiceListUpdate();

			break;
		}

		case AppInternalConstants.STREAMING_ERROR_MSG: {

			ServiceErrorNotification streamingErrNotification = (ServiceErrorNotification) msg.obj;

			MSDCInternalApplication
					.makeToast("STREAMING_ERROR_MSG: serviceId "
							+ streamingErrNotification.getServiceHandle()
							+ " errorId: " + streamingErrNotification.getErrorId());
			// The UI gets a fixed message text, not one taken from the notification.
			sMsdcEventSender.streamingServiceError(streamingErrNotification
					.getErrorId(), "Streaming Service Unavailable",
					streamingErrNotification.getServiceHandle());

			break;
		}

		case AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG:
		// Both message codes carry a BroadcastCoverageNotification and are handled the same way.
		case AppInternalConstants.NETWORK_BROADCAST_COVERAGE_NOTIFICATION: {
			
			BroadcastCoverageNotification broadcastCoverageNotification = (BroadcastCoverageNotification) msg.obj;

			MSDCInternalApplication
					.makeToast("BROADCAST_COVERAGE_NOTIFICATION_MSG "
							+ (broadcastCoverageNotification.getState() == AppConstants.IN_COVERAGE ? "IN"
									: "OUT"));

			// The coverage state is stored in the network model before the dispatcher is called.
			MSDCNetworkModelImpl.getInstance().setBroastCastState(
					broadcastCoverageNotification.getState());
			
			sMsdcEventSender.broadcastCoverageNotification(broadcastCoverageNotification.getState());
			
			break;
		}

		case AppInternalConstants.FILE_AVAILABLE_MSG: {

			MSDCInternalApplication.makeToast("FILE_AVAILABLE_MSG");
			// The same FDFile object is added to the model under its own service handle and then
			// passed to the dispatcher.
			fdServiceModel.addFileForFileDeliveryService(((FDFile)msg.obj).getServiceHandle(), (FDFile)msg.obj);
			sMsdcEventSender.fileAvailable(((FDFile)msg.obj).getServiceHandle(), (FDFile)msg.obj);
			break;
		}

		case AppInternalConstants.FD_ERROR_MSG: {
			
			ServiceErrorNotification fdErrNotification = (ServiceErrorNotification) msg.obj;

			MSDCInternalApplication
					.makeToast("FD_ERROR_MSG: serviceId "
							+ fdErrNotification.getServiceHandle()
							+ " errorId: " + fdErrNotification.getErrorId());
			
			// Only serviceInUseByAnotherApp changes the model state. Every error, that one
			// included, is then forwarded to the UI.
			switch(fdErrNotification.getErrorId()){
			// this error leaves the file delivery service stopped
			case AppInternalConstants.serviceInUseByAnotherApp:
				fdServiceModel.updateServiceState(fdErrNotification.getServiceHandle(), FDServiceState.STATE_STOPPED);
			}	
			sMsdcEventSender.fileDeliveryServiceError(fdErrNotification
					.getErrorId(), fdErrNotification.getErrorMsg(), fdErrNotification.getServiceHandle());
			
			
			break;
		}

		case AppInternalConstants.FD_SERVICE_UPDATES_AVAILALE_MSG: {
			MSDCInternalApplication.makeToast("FD_SERVICE_UPDATES_AVAILALE_MSG");
			updateFDModel();
			
			break;
		}

		case AppInternalConstants.FD_MODEL_UPDATED: {
			MSDCInternalApplication.makeToast("FD_MODEL_UPDATED: " + msg.obj);
			sMsdcEventSender.fileDeliveryServiceListUpdate();
			break;
		}

		case AppInternalConstants.STREAMING_SERVICE_CONNECTED: {
			
			MSDCInternalApplication.makeToast("STREAMING_SERVICE_CONNECTED");
			// The confirmation is sent before the model is rebuilt from the request queue.
			sMsdcEventSender.streamingServiceInitializeConfirmation();
			updateStreamingModel();
			break;
		}

		case AppInternalConstants.STREAMING_SERVICE_DISCONNECTED: {
			
			MSDCInternalApplication.makeToast("STREAMING_SERVICE_DICONNECTED");
			// The service id is null because the loss affects the whole streaming connection, not
			// one handle.
			sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_SERVICE_UNAVAILABLE, "Streaming service is not available", null);
			break;
		}

		// streaming service connection failed
		case AppInternalConstants.STREAMING_SERVICE_REGISTER_FAILED: {
			sMsdcEventSender.streamingServiceError(AppConstants.ERROR_S_UNABLE_TO_INITIALIZE, "Unable to Initialize Streaming Service", null);
			break;
		}

		case AppInternalConstants.FD_SERVICE_CONNECTED: {
			MSDCInternalApplication.makeToast("FD_SERVICE_CONNECTED");
			// Same order as streaming: the confirmation comes first, then the rebuild of the file
			// delivery model.
			sMsdcEventSender.fileDeliveryServiceInitializeConfirmation();
			updateFDModel();
			break;
		}

		case AppInternalConstants.FD_SERVICE_DISCONNECTED: {
			MSDCInternalApplication.makeToast("FD_SERVICE_DICONNECTED");
			sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_SERVICE_UNAVAILABLE, "File Delivery Service Unavailable ", null);
			break;
		}

		// file delivery service connection failed
		case AppInternalConstants.FD_SERVICE_REGISTER_FAILED: {
			sMsdcEventSender.fileDeliveryServiceError(AppConstants.ERROR_FD_UNABLE_TO_INITIALIZE, "Unable to initialize File Delivery service ", null);
			break;
		}

		case AppInternalConstants.NETWORK_SERVICE_CONNECTED: {
			MSDCInternalApplication.makeToast("NETWORK_SERVICE_CONNECTED");
			sMsdcEventSender
					.networkServiceInitializeConfirmation();
			break;
		}

		case AppInternalConstants.NETWORK_SERVICE_DISCONNECTED: {
			MSDCInternalApplication.makeToast("NETWORK_SERVICE_DISCONNECTED");
			sMsdcEventSender.networkServiceError(
					AppConstants.ERROR_NW_SERVICE_UNAVAILABLE,
					"Network service is not available");
			break;
		}

		// network service connection failed
		case AppInternalConstants.NETWORK_SERVICE_REGISTER_FAILED: {
			sMsdcEventSender
					.networkServiceError(
							AppConstants.ERROR_NW_UNABLE_TO_INITIALIZE,
							"Unable to Initialize Network Service");
			break;
		}

		case AppInternalConstants.ROOT_SERVICE_CONNECTED: {
			MSDCInternalApplication.makeToast("ROOT_SERVICE_CONNECTED");
			// Confirms initialization only. No model is touched.
			sMsdcEventSender.initializeMSDCConfirmation();
			break;
		}

		case AppInternalConstants.ROOT_SERVICE_DISCONNECTED: {
			MSDCInternalApplication.makeToast("ROOT_SERVICE_DISCONNECTED");
			sMsdcEventSender.msdcError(AppConstants.ERROR_MSDC_SERVICE_UNAVAILABLE,
					"ROOT service is not available");
			break;
		}

		case AppInternalConstants.ERROR_MSDC_MSG: {

			MSDCInternalApplication.makeToast("ERROR_MSDC_MSG");

			ServiceErrorNotification msdcErrNotification = (ServiceErrorNotification) msg.obj;
			MSDCLog.i("  ERROR_MSDC_MSG  : "
					+ msdcErrNotification.getErrorId() + " : "
					+ msdcErrNotification.getErrorMsg());
			// Error id and text are forwarded unchanged.
			sMsdcEventSender.msdcError(msdcErrNotification.getErrorId(),
					msdcErrNotification.getErrorMsg());
			break;
		}
		
		case AppInternalConstants.NETWORK_SIGNAL_LEVEL_NOTIFICATION:{
			SignalLevelNotification signalLevelNotification =(SignalLevelNotification)msg.obj;
			MSDCInternalApplication.makeToast("NETWORK_SIGNAL_LEVEL_NOTIFICATION ");
			// Both the signal level and the excess SNR are stored, but only the level is reported
			// to the UI.
			MSDCNetworkModelImpl.getInstance().setSignalLevel(signalLevelNotification.getSignalLevel());
			MSDCNetworkModelImpl.getInstance().setExcessSNR(signalLevelNotification.getExcessSNR());
			sMsdcEventSender.signalLevelNotification(signalLevelNotification.getSignalLevel());
			break;
		}
		default: {
			// The base Handler implementation does nothing, so unknown codes are dropped.
			super.handleMessage(msg);
		}

		}

	}

	
	/**
	 * Rebuilds the streaming model from the request queue's service list and returns true only
	 * when that list is non-null. A null list leaves the model unchanged. When the streaming
	 * connection was marked disconnected, the new list is first checked against the old model. A
	 * reset result clears UI notifications; otherwise restarts are queued. The flag is then
	 * cleared, so this runs once per reconnect.
	 */
	@SuppressLint("UseSparseArrays")
	private boolean updateStreamingModel() {

		MSDCLog.i("updateStreamingModel");
		boolean updateSuccessful = false;

		List<ServiceInfo> serviceList = MSDCAppManagerImpl
				.getAppManagerImpInstance().getMsdcRequestQueue()
				.getStreamingServices();
		//Validate here
		if(MSDCAppManagerImpl.getAppManagerImpInstance().isStreamingServiceDisconnected()){
		
			// The check runs before updateStreamingServiceList replaces the model, so it compares
			// against the states from before the disconnect.
			boolean resetNotification = streamingServiceModel.validateStreamingCorruption(serviceList);
			MSDCLog.i("updateStreamingModel  resetNotification :"+resetNotification);
			if(resetNotification){
				sMsdcEventSender.resetStreamingNotification();	
			}else{
				MSDCLog.i("updateStreamingModel validateStreamingStateStartService ..");
				// This must come before the rebuild below, which resets every service to STOPPED
				// and would erase the running and stalled set it reads.
				validateStreamingStateStartService(serviceList);
				
			}
			MSDCAppManagerImpl.getAppManagerImpInstance().setStreamingServiceDisconnected(false);
		}
		
		// Keyed by service handle. If two entries share a handle, the later one wins.
		Map<Integer, StreamingService> streamingServiceMap = new HashMap<Integer, StreamingService>();

		if (serviceList != null) {

			int serviceListSize = serviceList.size();

			for (int i = 0; i < serviceListSize; ++i) {
				ServiceInfo sInfo = serviceList.get(i);
				String mpdURL = sInfo.mpdUri;

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					sInfo.mpdUri = mpdURL.replaceFirst("http", "httplive");
				}
				// Every service enters the new model as STOPPED, whatever its earlier state.
				streamingServiceMap
						.put(sInfo.serviceHandle, new StreamingService(sInfo,
								StreamingServiceState.STATE_STOPPED));
			}

			streamingServiceModel
					.updateStreamingServiceList(streamingServiceMap);
			updateSuccessful = true;
		}

		return updateSuccessful;
	}
	
	

	/**
	 * Queues a START_STREAMING_SERVICE request for each service in the new list that the old model had
	 * running or stalled. Services missing from the new list are not restarted. The list must not
	 * be null.
	 */
	private void validateStreamingStateStartService(List<ServiceInfo> stremingServiceListfromMSP){
		
		// Read from the model before the rebuild replaces it. An empty or null result queues
		// nothing.
		List<Integer> modelRunningStremingServices = streamingServiceModel.getRunningOrStalledStreamingServices();
		
		if(modelRunningStremingServices == null || modelRunningStremingServices.size() == 0)
			return ;
		
		MSDCLog.i("validateStreamingStateStartService  modelRunningStremingServices :"+modelRunningStremingServices.size());
		// Example: the old model ran handles {3, 7} and the new list holds [3, 5]. Only 3 gets a
		// START request; 7 is gone and 5 was not running.
		for(int i=0; i<stremingServiceListfromMSP.size(); i++){
			
			ServiceInfo serviceInfo = stremingServiceListfromMSP.get(i);
			if(modelRunningStremingServices.contains(serviceInfo.serviceHandle)){
				MSDCLog.i("validateStreamingStateStartService streaming service is not running hence starting .. ");
				MSDCRequestQueue _requestQueue =MSDCAppManagerImpl.getAppManagerImpInstance().getMsdcRequestQueue();
				MSDCRequest req =new MSDCRequest();
				// start streaming service request
				req.setAction(AppInternalConstants.START_STREAMING_SERVICE);
				req.setServiceId(serviceInfo.serviceHandle);
				_requestQueue.add(req);
			}
		}
		
	
	}
	
	
	/**
	 * Rebuilds the file delivery model from the request queue's list and returns true only for a
	 * non-null list. On the first update after a disconnect, it either resets UI notifications or
	 * snapshots the running FD services and queues capture restarts. The disconnected flag is then
	 * cleared.
	 */
	@SuppressLint("UseSparseArrays")
	private boolean updateFDModel() {

		MSDCLog.i("updateFDModel");
		boolean updateSuccessful = false;

		List<ServiceInfo> serviceList = MSDCAppManagerImpl
				.getAppManagerImpInstance().getMsdcRequestQueue()
				.getFileDeliveryServices();
		//Validate here 
		if(MSDCAppManagerImpl.getAppManagerImpInstance().isFdServiceDisconnected()){
		
			boolean resetNotification = fdServiceModel.validateFdCorruption(serviceList);
			MSDCLog.i("updateFDModel  resetNotification :"+resetNotification);
			if(resetNotification){
				sMsdcEventSender.resetFileDeliveryNotification();	
			}else{
				// The snapshot must be saved before updateFileDeliveryServiceList replaces the
				// model, because validateFDStateStartCapture reads this stored list, not the live
				// model.
				MSDCAppManagerImpl.getAppManagerImpInstance().setPreviousModelRunningFdServices(MSDCAppManagerImpl.getAppManagerImpInstance().getFileDeliveryModel().getRunningFileDeliveryServices());
				MSDCAppManagerImpl.getAppManagerImpInstance().getMsdcRequestQueue().getRunningFdServices();
				validateFDStateStartCapture(serviceList);
				
			}
			MSDCAppManagerImpl.getAppManagerImpInstance().setFdServiceDisconnected(false);
		}
		
		
		// Keyed by service handle, as in the streaming rebuild.
		Map<Integer,FDService> fdServiceMap= new HashMap<Integer, FDService>();
		
		if(serviceList != null){
			
			int serviceListSize = serviceList.size();
			
			for(int i=0; i<serviceListSize ; ++i){
				ServiceInfo sInfo = serviceList.get(i);
				// Each rebuilt service starts with an empty file list and no running info, so
				// capture state is kept only through the snapshots taken above.
				fdServiceMap.put(sInfo.serviceHandle, new FDService(sInfo, FDServiceState.STATE_STOPPED, new ArrayList<FDFile>()));
			}
			
			// Replaces the whole service list, so services missing from the new list drop out of
			// the model.
			fdServiceModel.updateFileDeliveryServiceList(fdServiceMap);
			updateSuccessful = true;
			
		}
		

		return updateSuccessful;
	}
	
	
	/**
	 * For each service in the new list that was running before the disconnect, queues one
	 * START_FD_SERVICE capture request per saved running entry. For example, three saved URIs give three
	 * requests. Services with no saved entries get none.
	 */
	private void validateFDStateStartCapture(List<ServiceInfo> fdServiceListfromMSP){
		MSDCLog.i("validateFDStateStartCapture ");
		// The handle list saved in updateFDModel just before this call.
		List<Integer> modelRunningFdServices = MSDCAppManagerImpl.getAppManagerImpInstance().getPreviousModelRunningFdServices();
		
		if(fdServiceListfromMSP == null ||modelRunningFdServices == null || modelRunningFdServices.size() == 0)
			return ;
		
		MSDCLog.i("validateFDStateStartCapture  modelRunningFdServices :"+modelRunningFdServices.size());
		
		MSDCLog.i("validateFDStateStartCapture  fdServiceListfromMSP :"+fdServiceListfromMSP.size());
		
		for(int i=0; i<fdServiceListfromMSP.size(); i++){
			
			ServiceInfo serviceInfo = fdServiceListfromMSP.get(i);
			MSDCLog.i("validateFDStateStartCapture  modelRunningFdServices.contains(serviceInfo.serviceHandle :"+modelRunningFdServices.contains(serviceInfo.serviceHandle)); 
			if(modelRunningFdServices.contains(serviceInfo.serviceHandle)){
				
				MSDCRequestQueue _requestQueue =MSDCAppManagerImpl.getAppManagerImpInstance().getMsdcRequestQueue();
				MSDCLog.i("validateFDStateStartCapture FD service is not running hence starting .. ");
				// The saved service map supplies the running entries for each handle. A missing
				// map, a missing entry or an empty running list queues nothing for that service.
				Map<Integer,FDService> previousserviceMapModel = MSDCAppManagerImpl.getAppManagerImpInstance().getPreviousserviceMapModel();
				if(previousserviceMapModel != null){
					MSDCLog.i("validateFDStateStartCapture FD Model Service Map size :  "+previousserviceMapModel.size());
				}
				
				FDService fdService = previousserviceMapModel != null ? previousserviceMapModel.get(serviceInfo.serviceHandle) : null;
				
				if(fdService != null && fdService.getRunningFdServiceInfo() != null && fdService.getRunningFdServiceInfo().size() > 0){
				      
					MSDCLog.i("validateFDStateStartCapture  getRunningFdServiceInfo  size"+fdService.getRunningFdServiceInfo().size());
					
					// Requests are queued in list order, all for the same service handle.
					for(int index=0 ; index< fdService.getRunningFdServiceInfo().size(); index++ ){
						MSDCRequest req =new MSDCRequest();
						// start file delivery capture request
						req.setAction(AppInternalConstants.START_FD_SERVICE);
						req.setServiceId(serviceInfo.serviceHandle);
						RunningFdServiceInfo serviceUriInfo = fdService.getRunningFdServiceInfo().get(index);
						// A null entry still queues a request, with its file URI left null.
						if(serviceUriInfo != null){
							MSDCLog.i("validateFDStateStartCapture FD service file uri . "+serviceUriInfo.getUri());
							req.setFileUri(serviceUriInfo.getUri());	
						}else{
							MSDCLog.i("validateFDStateStartCapture FD serviceUriInfo is NULL ");
						}
						_requestQueue.add(req);
					}
					
					
				}
				
			}
		}
		
	
	}
		

	

}
