/*
 * Relays controller events to four listener lists (app manager, streaming, file delivery,
 * network), calling each listener in the order it was added. File-delivery and streaming errors
 * are translated first. getErrorId maps an internal code to an API code through a per-domain id
 * map and passes unknown codes through unchanged. getErrorMsg then looks up that API code's text,
 * and the caller's message is used only when there is none. The maps are filled once in the
 * constructor and only read afterwards. Every public method is synchronized on the dispatcher, so
 * listener callbacks run while that lock is held.
 */
package com.qualcomm.msdc.controller;

import com.qualcomm.msdc.AppConstants;
import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.object.FDFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MSDCControllerEventDispatcher implements
		IMSDCFileDeliveryControllerEventListener,
		IMSDCStreamingControllerEventListener, IMSDCAppManagerEventListener,IMSDCNetworkControllerEventListener {

	// error mapping from model to controller/app
	private Map<Integer, Integer> errorIdMap = new HashMap<Integer, Integer>();
	/**
	 * Keyed by the code exactly as the caller passes it, with no id translation in front;
	 * msdcError is the only reader.
	 */
	private Map<Integer, String> errorMsgMap = new HashMap<Integer, String>();
	/**
	 * Id maps are keyed by internal codes and yield API codes, while the matching message maps are
	 * keyed by those API codes, so the error paths translate before they fetch text.
	 */
	private Map<Integer, Integer> fdErrorIdMap = new HashMap<Integer, Integer>();
	private Map<Integer, String> fdErrorMsgMap = new HashMap<Integer, String>();
	private Map<Integer, Integer> streamingErrorIdMap = new HashMap<Integer, Integer>();
	private Map<Integer, String> streamErrorMsgMap = new HashMap<Integer, String>();
	/**
	 * All field initializers, including the listener lists declared further down, run before this
	 * body, so every map already exists when buildErrorMap fills it.
	 */
	public MSDCControllerEventDispatcher() {
		buildErrorMap();
	}

	// generate error messages so that it makes sense to higher layers
	private void buildErrorMap() {
		// msdcError hands out these texts in place of the caller's message whenever the incoming
		// code has an entry here.
		errorMsgMap.put(AppConstants.ERROR_MSDC_SERVICE_UNAVAILABLE, " ROOT service is not available ");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_INITIALIZE, "Unable to Initialize Root Service");
		// Check for any other scenarios that can result in emnode error
		errorMsgMap
				.put(AppConstants.WARNING_MSDC_REDUCED_FEATURE_SET,
						" Server Version Incompatibility : Few Features are not supported ");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNKNOWN, " MSDC Unknown Error ..");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_LOCATE_PROVISIONING, "Unable to locate Provisioning File");
		errorMsgMap.put(AppConstants.ERROR_MSDC_PROVISIONING_FILE_INCOMPATIBILITY, "Provisioning File Incompatible");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_PARSE_PROVISIONING_FILE, "Unable to parse Provisioing File");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_ALLOCATE_MEMORY, "Unable to allocate memory");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_BIND_PORT, "Unable to Bind Port");
		errorMsgMap.put(AppConstants.ERROR_MSDC_TIME_SYNC, "Time Sync Error");
		errorMsgMap.put(AppConstants.ERROR_MSDC_MODEM_VERSION_INCOMPATIBLE, "Modem Version Incompatible ");
		errorMsgMap.put(AppConstants.ERROR_MSDC_BOOTSTRAP_CONNECTION_FAIL, "Bootstrap Connection Failed");
		errorMsgMap.put(AppConstants.ERROR_MSDC_UNABLE_TO_PARSE_BOOTSTRAP, "Unable to parse BootStrap");
		errorMsgMap.put(AppConstants.WARNING_MSDC_NETWORK_CHANGE_DETECTED, "Warning Network Change Detected");
		//Streming Error
		streamErrorMsgMap.put(AppConstants.ERROR_S_SERVICE_UNAVAILABLE, "Streaming service is not available.");
		streamErrorMsgMap.put(AppConstants.ERROR_S_UNABLE_TO_INITIALIZE, "Unable to Initialize Streaming Service");
		streamErrorMsgMap.put(AppConstants.ERROR_S_SERVICE_CLASS_INITIALIZATION_FAILED, "Service Class Registration Failed");
		// Entries come in pairs: the id put turns an internal code into an API code, and the
		// message put gives that API code its text. An id entry without a matching text would
		// leave listeners with the caller's message.
		streamingErrorIdMap.put(AppInternalConstants.radioConflict, AppConstants.ERROR_S_FREQUENCY_CONFLICT);
		streamErrorMsgMap.put(AppConstants.ERROR_S_FREQUENCY_CONFLICT, "Streaming Service Frequency Conflict Error ");
		streamingErrorIdMap.put(AppInternalConstants.endOfSession, AppConstants.ERROR_S_END_OF_SESSION);
		streamErrorMsgMap.put(AppConstants.ERROR_S_END_OF_SESSION, "Streaming Service End of Session ");
		streamingErrorIdMap.put(AppInternalConstants.concurrentServiceLimitError, AppConstants.ERROR_S_CONCURRENT_SERVICE_LIMIT_REACHED);
		streamErrorMsgMap.put(AppConstants.ERROR_S_CONCURRENT_SERVICE_LIMIT_REACHED, "Concurrent Streaming Service Limit reached");
		streamingErrorIdMap.put(AppInternalConstants.serviceInvalid, AppConstants.ERROR_S_INVALID_SERVICE_ID);
		streamErrorMsgMap.put(AppConstants.ERROR_S_INVALID_SERVICE_ID, "Streaming Service is Invalid ");
		//File Delivery Error 
		fdErrorMsgMap.put(AppConstants.ERROR_FD_UNABLE_TO_INITIALIZE, "Unable to Initialize FileDelivery Service ");
		fdErrorMsgMap.put(AppConstants.ERROR_FD_SERVICE_CLASS_INITIALIZATION_FAILED, "File Delivery Service Class Registration Failed");
		// radioConflict and serviceInvalid also appear in the streaming id map but point to
		// file-delivery codes here, so running a code through the other domain's map would yield
		// the wrong domain's API code.
		fdErrorIdMap.put(AppInternalConstants.radioConflict, AppConstants.WARNING_FD_FREQUENCY_CONFLICT);
		fdErrorMsgMap.put(AppConstants.WARNING_FD_FREQUENCY_CONFLICT, "FD Service Frequency Conflict Warning ");
		fdErrorIdMap.put(AppInternalConstants.bearerNotAvailable, AppConstants.WARNING_FD_STALLED);
		fdErrorMsgMap.put(AppConstants.WARNING_FD_STALLED, "File Delivery Service Temporarily Un Available ");
		fdErrorIdMap.put(AppInternalConstants.serviceInvalid, AppConstants.ERROR_FD_INVALID_SERVICE_ID);
		fdErrorMsgMap.put(AppConstants.ERROR_FD_INVALID_SERVICE_ID, "File Delivery Service is Invalid ");
		fdErrorIdMap.put(AppInternalConstants.serviceInUseByAnotherApp, AppConstants.ERROR_FD_SERVICE_ALREADY_USED_BY_ANOTHER_APP);
		fdErrorMsgMap.put(AppConstants.ERROR_FD_SERVICE_ALREADY_USED_BY_ANOTHER_APP, "Requested file delivery service is already used by another App. Please try after some time.");
		
	}
	/**
	 * ArrayList keeps insertion order and accepts duplicates, so a listener added twice is called
	 * twice per event.
	 */
	private List<IMSDCAppManagerEventListener> _appManagerlisteners = new ArrayList<IMSDCAppManagerEventListener>();
	private List<IMSDCStreamingControllerEventListener> _streamingListeners = new ArrayList<IMSDCStreamingControllerEventListener>();
	private List<IMSDCFileDeliveryControllerEventListener> _fdListeners = new ArrayList<IMSDCFileDeliveryControllerEventListener>();
	private List<IMSDCNetworkControllerEventListener> _networklisteners = new ArrayList<IMSDCNetworkControllerEventListener>();
	/**
	 * A listener that registers or unregisters from inside a callback already holds this reentrant
	 * lock, so the call proceeds and changes the list under the running iterator, which can then
	 * throw ConcurrentModificationException.
	 */
	public synchronized void addMSDCEventListener(
			IMSDCAppManagerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher addMSDCEventListener");
		_appManagerlisteners.add(listener);

	}

	/**
	 * remove uses equals and drops only the first match; removing a listener that was never added
	 * leaves the list unchanged.
	 */
	public synchronized void removeMSDCEventListener(
			IMSDCAppManagerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher removeMSDCEventListener");
		_appManagerlisteners.remove(listener);

	}

	public synchronized void addFileDeliveryEventListener(
			IMSDCFileDeliveryControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher addFileDeliveryEventListener");
		_fdListeners.add(listener);

	}

	public synchronized void removeFileDeliveryEventListener(
			IMSDCFileDeliveryControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher IMSDCFileDeliveryControllerEventListener");
		_fdListeners.remove(listener);

	}

	public synchronized void addStreamingEventListener(
			IMSDCStreamingControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher IMSDCStreamingControllerEventListener");
		_streamingListeners.add(listener);

	}

	public synchronized void removeStreamingEventListener(
			IMSDCStreamingControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher IMSDCStreamingControllerEventListener");
		_streamingListeners.remove(listener);

	}
	
	public synchronized void addNetworkEventListener(
			IMSDCNetworkControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher IMSDCStreamingControllerEventListener");
		_networklisteners.add(listener);

	}

	public synchronized void removeNetworkEventListener(
			IMSDCNetworkControllerEventListener listener) {
		MSDCLog.i("MSDCControllerEventDispatcher IMSDCNetworkControllerEventListener");
		_networklisteners.remove(listener);

	}
	
	
	public synchronized void streamingServiceInitializeConfirmation() {

		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceInitializeConfirmation");
		// No dispatch method catches exceptions, so a listener that throws stops delivery to every
		// listener after it in the list.
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.streamingServiceInitializeConfirmation();

	}

	public synchronized void fileDeliveryServiceInitializeConfirmation() {

		MSDCLog.d("MSDCControllerEventDispatcher fileDeliveryServiceInitializeConfirmation");
		Iterator<IMSDCFileDeliveryControllerEventListener> i = _fdListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.fileDeliveryServiceInitializeConfirmation();

	}

	public synchronized void streamingServiceListUpdate() {

		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceListUpdate");
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.streamingServiceListUpdate();

	}

	public synchronized void streamingServiceStarted(int serviceID) {

		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceStarted");
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.streamingServiceStarted(serviceID);
	}

	public synchronized void streamingServiceStopped(int serviceID) {

		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceStopped");
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.streamingServiceStopped(serviceID);
	}

	public synchronized void streamingServiceStalled(int serviceID) {
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.streamingServiceStalled(serviceID);

	}

	public synchronized void mpdUpdated(int serviceID) {
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext()) {
			MSDCLog.i("mpdUpdated being sent to a listener: "
					+ i.getClass().getCanonicalName());
			i.next()
					.mpdUpdated(serviceID);
		}

	}

	public synchronized void fileDeliveryServiceError(int errorCode,
			String errorMessage, Integer serviceID) {

		MSDCLog.d("MSDCControllerEventDispatcher fileDeliveryServiceError");
		Iterator<IMSDCFileDeliveryControllerEventListener> i = _fdListeners
				.iterator();
		// Example: an internal bearerNotAvailable becomes WARNING_FD_STALLED, whose text is "File
		// Delivery Service Temporarily Un Available ". A code absent from fdErrorIdMap is looked
		// up as given, and msg is null if fdErrorMsgMap has nothing for it.
		String msg = getErrorMsg(getErrorId(errorCode, fdErrorIdMap),fdErrorMsgMap);
		MSDCLog.d("MSDCControllerEventDispatcher fileDeliveryServiceError  error msg "+msg);
		// The mapped text takes priority over errorMessage, so for a mapped code any detail
		// supplied by the caller is dropped.
		if (msg ==null){
			msg = errorMessage;
		}

		// getErrorId is recomputed for each listener and returns the same code every time because
		// nothing changes the map here; listeners get the translated code, not the internal one.
		while (i.hasNext())
			i.next()
					.fileDeliveryServiceError(getErrorId(errorCode, fdErrorIdMap), msg,
							serviceID);

	}

	public synchronized void streamingServiceError(int errorCode,
			String errorMessage, Integer serviceID) {

		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceError : "+errorCode+": service Id"+serviceID);
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();
		// Same order as the file-delivery path but with the streaming maps; for example,
		// endOfSession becomes ERROR_S_END_OF_SESSION with the text "Streaming Service End of
		// Session ".
		String msg = getErrorMsg(getErrorId(errorCode, streamingErrorIdMap),streamErrorMsgMap);
		MSDCLog.d("MSDCControllerEventDispatcher streamingServiceError : "+getErrorId(errorCode, streamingErrorIdMap)+":"+msg);
		// errorMessage survives only when the translated code has no streaming text.
		if (msg ==null){
			msg = errorMessage;
		}
		while (i.hasNext())
			i.next()
					.streamingServiceError(getErrorId(errorCode, streamingErrorIdMap), msg,
							serviceID);

	}
	public synchronized void resetStreamingNotification(){
		
		Iterator<IMSDCStreamingControllerEventListener> i = _streamingListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.resetStreamingNotification();
		
	}
	public synchronized void fileDeliveryServiceListUpdate() {

		MSDCLog.d("MSDCControllerEventDispatcher fileDeliveryServiceListUpdate");
		Iterator<IMSDCFileDeliveryControllerEventListener> i = _fdListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.fileDeliveryServiceListUpdate();

	}

	public synchronized void fileAvailable(int serviceID, FDFile file) {

		MSDCLog.d("MSDCControllerEventDispatcher fileAvailable");
		Iterator<IMSDCFileDeliveryControllerEventListener> i = _fdListeners
				.iterator();

		while (i.hasNext())
			i.next().fileAvailable(serviceID, file);

	}
	public synchronized void resetFileDeliveryNotification(){

		Iterator<IMSDCFileDeliveryControllerEventListener> i = _fdListeners
				.iterator();

		while (i.hasNext())
			i.next()
					.resetFileDeliveryNotification();


	}
	/**
	 * Each event goes only to the list for its own interface, so an app-manager listener never
	 * sees streaming or file-delivery callbacks.
	 */
	public synchronized void initializeMSDCConfirmation() {

		MSDCLog.d("MSDCControllerEventDispatcher initializeMSDCConfirmation");
		Iterator<IMSDCAppManagerEventListener> i = _appManagerlisteners
				.iterator();

		while (i.hasNext())
			i.next()
					.initializeMSDCConfirmation();

	}

	public synchronized void terminateMSDCConfirmation() {

		MSDCLog.d("MSDCControllerEventDispatcher terminateMSDCConfirmation");
		Iterator<IMSDCAppManagerEventListener> i = _appManagerlisteners
				.iterator();

		while (i.hasNext())
			i.next()
					.terminateMSDCConfirmation();

	}

	/**
	 * The while body is the whole if/else, so each listener is advanced exactly once. Code 10002
	 * keeps the caller's message. Every other code is replaced by its errorMsgMap text, and a
	 * code not in the map keeps the caller's message.
	 */
	public synchronized void msdcError(int errorCode, String message) {

		// Unlike the file-delivery and streaming paths, errorCode reaches listeners untranslated;
		// only the message can be swapped.
		MSDCLog.d("MSDCControllerEventDispatcher msdcError");
		Iterator<IMSDCAppManagerEventListener> i = _appManagerlisteners
				.iterator();

		while (i.hasNext())
			if(errorCode==AppConstants.ERROR_MSDC_VERSION_INCOMPATIBLE){
				i.next().msdcError(
					errorCode, message);
		}
        else{
			i.next().msdcError(
					errorCode, errorMsgMap.containsKey(errorCode) ? errorMsgMap.get(errorCode) : message);

		}
	}
	//*********WIFI-MSDC**********************
	public synchronized void networkServiceInitializeConfirmation() {

		Iterator<IMSDCNetworkControllerEventListener> i = _networklisteners
				.iterator();

		while (i.hasNext())
			i.next()
					.networkServiceInitializeConfirmation();

	}

	

	/**
	 * userdata is forwarded unchanged to each network listener, with no logging.
	 */
	public synchronized void signalLevelNotification(int userdata) {
		Iterator<IMSDCNetworkControllerEventListener> i = _networklisteners
				.iterator();

		while (i.hasNext())
			i.next()
					.signalLevelNotification(userdata);

	}
	/**
	 * The code goes through getErrorId with errorIdMap, which returns it as given when there is no
	 * entry. The message is forwarded without any text lookup.
	 */
	public synchronized void networkServiceError(int errorCode, String message) {

		Iterator<IMSDCNetworkControllerEventListener> i = _networklisteners
				.iterator();

		while (i.hasNext())
			i.next().networkServiceError(
					getErrorId(errorCode, errorIdMap), message);
	}
	
	public synchronized void broadcastCoverageNotification(int userdata) {
		Iterator<IMSDCNetworkControllerEventListener> i = _networklisteners
				.iterator();

		while (i.hasNext())
			i.next()
					.broadcastCoverageNotification(userdata);

}
	/**
	 * Returns the mapped API code, or the input itself when there is no entry (an unmapped 7 comes
	 * back as 7), so the result is never null. The parameter hides the field of the same name, so
	 * the lookup uses whichever map the caller passes.
	 */
	private int getErrorId(int msdcInternalErrorCode, Map<Integer, Integer> errorIdMap) {
		Integer msdcApiErrorCode = errorIdMap.get(msdcInternalErrorCode);
		if (msdcApiErrorCode == null) {
			msdcApiErrorCode = msdcInternalErrorCode;
		}
		MSDCLog.d("getErrorId  MSDCAPIErrorCode" + msdcApiErrorCode);
		return msdcApiErrorCode;
	}
    /**
     * Returns null when the id has no text, and both error relays rely on that null to fall back
     * to the caller's message. The parameter shadows the errorMsgMap field.
     */
    private String getErrorMsg(int msdcErrorId, Map<Integer, String> errorMsgMap) {
    	
		return errorMsgMap.get(msdcErrorId);
	}
	
	
}
