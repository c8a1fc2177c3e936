package com.qualcomm.msdc.controller;

import com.qualcomm.msdc.object.StreamingInitParams;

/** Interface for MSDC Streaming Controller. */
public interface IMSDCStreamingController {

	/** Initialize the streaming service with various parameters specified in {@link StreamingInitParams} object. */
	void initializeStreamingService(StreamingInitParams initParams);

	/** Terminate the streaming service. */
	void terminateStreamingService();

	/** Start streaming service on the service handle passed from the service list. */
	public void startStreamingService(int serviceHandle);

	/** Switch an active streaming service to another service. */
	void switchStreamingService(int fromServiceHandle, int toServiceHandle);

	/** Stop the running streaming service on the service handle passed from the service list. */
	void stopStreamingService(int serviceHandle);

	/** Add a new MSDC Streaming Event Listener for getting notified about the Streaming Service API Events. */
	public void addStreamingEventListener (IMSDCStreamingControllerEventListener streamingEvents);

	/** Remove a previously added streaming service event listener. */
	public void removeStreamingEventListener (IMSDCStreamingControllerEventListener streamingEvents);
}
