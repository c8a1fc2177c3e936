package com.qualcomm.msdc.controller;

/** This has all the streaming events which are supposed to be notified to the application. */
public interface IMSDCStreamingControllerEventListener {

	// MSDC Streaming Service Controller

	/** Generates whenever the streaming service is successfully initialized. */
	public void streamingServiceInitializeConfirmation();

	/** Generates when there is a new list of service available or the service properties have been
	 * updated. */
	public void streamingServiceListUpdate();

	/** Generates when the streaming service has successfully started on the service handle passed. */
	public void streamingServiceStarted(int serviceHandle);

	/** Generates when the running streaming service from the specified service handle is successfully stopped. */
	public void streamingServiceStopped(int serviceHandle);

	/** Generates when the running streaming service from the specified service handle is stalled. */
	public void streamingServiceStalled(int serviceHandle);

	/** Whenever there is updated MPD for the current running session, it generates this notification. */
	public void mpdUpdated(int serviceHandle);

	/** Generates when there is any error in Streaming Controller.
	 * @param errorCode the error code.
	 * @param errorMessage will have some error message string to give additional information.
	 * @param serviceHandle include some service handle for this error or it can be null. */
	public void streamingServiceError (int errorCode, String errorMessage, Integer serviceHandle);

	/** Whenever this event is received, the application should reset all its notifications of streaming service. */
	public void resetStreamingNotification();
}
