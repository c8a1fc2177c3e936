package com.qualcomm.msdc.controller;

/** Interface for the MSDC Network Controller.
 */
public interface IMSDCNetworkController {

    /** Initialize the network service */
    void initializeNetworkService();

    /** Terminate the network service */
    void terminateNetworkService();

    /** Add a new MSDC Network Event Listener for getting notified about the Network Service API Events */
    public void addNetworkEventListener (IMSDCNetworkControllerEventListener networkEvents);

    /** Remove a previously added network event listener */
    public void removeNetworkEventListener (IMSDCNetworkControllerEventListener networkEvents);

    /** Enable the monitoring of signal level changes from the current network. These notifications will be fired based on
     * the signalThresholdMs parameter specified in enableSignalLevelMonitoring
     */
    void enableSignalLevelMonitoring(int signalThresholdMs);

    /** Disable the monitoring of signal level changes. No notifications will then be fired even if the signal level
     * is changing.
     */
    void disableSignalLevelMonitoring();
}
