package com.qualcomm.msdc.controller;

import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.NotifyTimer;
import com.qualcomm.msdc.comm.MSDCRequestQueue;
import com.qualcomm.msdc.logger.MSDCLog;

/**
 * Singleton front for the network service. Listener registration is passed to the event dispatcher
 * shared through MSDCAppManagerImpl.
 */
public class MSDCNetworkController implements IMSDCNetworkController {

    // One and only instance of Network Controller.
    private static MSDCNetworkController networkController = null;

    /**
     * Field initializers run when the single instance is constructed. MSDCAppManagerImpl must
     * already be set up by then. The dispatcher and request queue are captured once and never
     * re-read.
     */
    private MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl.getAppManagerImpInstance()
            .getsMsdcEventSender();

    public MSDCControllerEventDispatcher getsMsdcEventSender() {
        return sMsdcEventSender;
    }

    // Ref to the Request Queue
    private MSDCRequestQueue _requestQueue = MSDCAppManagerImpl
            .getAppManagerImpInstance().getMsdcRequestQueue();

    private MSDCNetworkController() {
    }

    /**
     * This method is static and will always return the same instance
     * of Network Controller object.
     *
     * @return the Network Controller instance
     */
    public static MSDCNetworkController getInstance() {

        MSDCLog.i("MSDCNetworkController getInstance");
        // Created lazily. The first call also fixes the dispatcher and queue that this instance
        // will use.
        if (networkController == null) {

            networkController = new MSDCNetworkController();

        }

        return networkController;

    }


    /**
     * This API sends a Network service Initialize Confirmation and,
     * if configured, starts the out of coverage notifications.
     */

    public void initializeNetworkService() {

        MSDCLog.i("initializeNetworkService ");

        /**
         * Invoke Event Initialize confirmation event
         */
        sMsdcEventSender.networkServiceInitializeConfirmation();

        // The confirmation goes out before any out-of-coverage timer is created. A count of zero
        // or less starts no timer and leaves outOfCoverageTimer as it was.
        if ( MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications >0 ){

            MSDCLog.i("initializeNetworkService logs 1 :"+MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.numberOfOutOfCoverageNotifications
                +":"+MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.outOfCoverageNotification.outOfCoverageInterval);
            /**
             * Timer Settings:
             * action = coverage notification; id = the coverage state it reports, OUT first.
             * seconds = Interval between notifications.
             */
             MSDCAppManagerImpl.getAppManagerImpInstance().outOfCoverageTimer = new NotifyTimer(AppInternalConstants.BROADCAST_COVERAGE_NOTIFICATION_MSG, MSDCAppManagerImpl.OUT_COVERAGE,MSDCAppManagerImpl.getAppManagerImpInstance()
                     .stubConfig.theConfig.outOfCoverageNotification.outOfCoverageInterval);

        }

    }

    /**
     * This API terminates the network service. Currently it only logs the request.
     */
    public void terminateNetworkService() {

        MSDCLog.i("terminateNetworkService");

    }

    public void enableSignalLevelMonitoring(int periodicity) {

        // TODO implement
        MSDCLog.i("enableSignalLevelMonitoring: " + periodicity);
    }

    public void disableSignalLevelMonitoring() {

        // TODO implement

        MSDCLog.i("disableSignalLevelMonitoring: ");
    }

    public void addNetworkEventListener(IMSDCNetworkControllerEventListener listener) {

        // The listener must be non-null, because getClass() throws NullPointerException before
        // anything is registered.
        MSDCLog.i("IMSDCNetworkControllerEventListener addNetworkEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.addNetworkEventListener(listener);

    }

    public void removeNetworkEventListener(IMSDCNetworkControllerEventListener listener) {

        // Same non-null precondition as addNetworkEventListener.
        MSDCLog.i("IMSDCNetworkControllerEventListener removeNetworkEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.removeNetworkEventListener(listener);

    }

}
