package com.qualcomm.msdc.controller;

/** This has all the callbacks of the MSDC Network Controller methods.
 */
public interface IMSDCNetworkControllerEventListener {

	// MSDC network Controller

	/** Generates whenever Network service is successfully initialized */
	public void networkServiceInitializeConfirmation();

	/** Whenever there is any Broadcast Coverage Notification in MSDC Network Service, it will generate this */
	public void broadcastCoverageNotification(int coverageState);

	/** Whenever the signal level changes it will generate this callback */
	public void signalLevelNotification(int signalLevelState);

	/** Whenever there is any error in MSDC Network Controller, it will generate this call back to intimate that error */
	public void networkServiceError (int errorCode, String errorMessage);


}
