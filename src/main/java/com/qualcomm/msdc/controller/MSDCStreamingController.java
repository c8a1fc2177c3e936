/*
 * Simulates the streaming controller by updating per-service states in the streaming model and
 * scheduling NotifyTimer notifications instead of contacting a real service. Configuration, the
 * event dispatcher and the current timers all live on the MSDCAppManagerImpl singleton. Its field
 * initializers read that singleton when getInstance first builds this object, so the app manager
 * must be ready by then. Start assigns the shared started and stalled timer fields. Stop cancels
 * the MPD update timer and any stalled timer for that service, then schedules a stopped
 * notification. Switch chains start and stop.
 */
package com.qualcomm.msdc.controller;

import android.util.Log;

import com.qualcomm.msdc.AppInternalConstants;
import com.qualcomm.msdc.MSDCAppManagerImpl;
import com.qualcomm.msdc.NotifyTimer;
import com.qualcomm.msdc.logger.MSDCLog;
import com.qualcomm.msdc.model.MSDCStreamingModelImpl;
import com.qualcomm.msdc.object.StreamingInitParams;
import com.qualcomm.msdc.object.StreamingServiceState;

public class MSDCStreamingController implements IMSDCStreamingController {

    /**
     * Read once when the controller is built; start, switch and stop return early with an error
     * log if it is null.
     */
    private MSDCStreamingModelImpl streamingServiceModel = (MSDCStreamingModelImpl) MSDCStreamingModelImpl.getInstance();

    private static final String TAG = "MSDC_API_STUB";

    private static int streamingSrvHandle = 1;



    //////// Event Sender////////////
    private MSDCControllerEventDispatcher sMsdcEventSender = MSDCAppManagerImpl.getAppManagerImpInstance()
            .getsMsdcEventSender();

    public MSDCControllerEventDispatcher getsMsdcEventSender() {
        return sMsdcEventSender;
    }

    // singleton object
    private static MSDCStreamingController streamingController = null;

    /**
     * This API is used to initialize the streaming service.
     *
     * @param params configuration parameters to initialize the service.
     */

    public void initializeStreamingService(StreamingInitParams params) {

        // Stores the parameters on the app manager before any timer starts, and confirms
        // initialization only after every update timer has been scheduled.
        Log.i(TAG, "initializeStreamingService");

        //Store initial config parameters
        MSDCAppManagerImpl.getAppManagerImpInstance().setStreamingInitParams(params);

        // Start a timer for each configured streaming update
        if (MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.streamingUpdateMap.size() > 0) {
            // Each key of streamingUpdateMap becomes the interval argument of its own timer with
            // id 0, and the map values are not read; keys {5, 10}, for example, give two timers,
            // one per key.
            for (Integer key : MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.streamingUpdateMap.keySet()) {
                // The timer is not kept in any field, so stopStreamingService does not cancel it.
                new NotifyTimer(AppInternalConstants.STREAMING_SERVICE_UPDATES_AVAILABLE_MSG, 0, key.intValue());
            }
        }

        // Confirm streaming init . Response only
        Log.i(TAG, " streamingServiceInitializeConfirmation ");
        sMsdcEventSender.streamingServiceInitializeConfirmation();

    }


    /**
     * This API is used to terminate the streaming service.
     */
    public void terminateStreamingService() {

        // Only clears the model's streaming service list; no timers are cancelled and no
        // confirmation event is sent.
        Log.i(TAG, "terminateStreaming");

        ((MSDCStreamingModelImpl) MSDCStreamingModelImpl.getInstance()).cleanServiceListStreaming();
    }

    public void startStreamingService(int serviceId) {

        Log.i(TAG, "startStreamingService: " + serviceId);
        if (streamingServiceModel == null) {
            Log.e(TAG, "streamingServiceModel is null.");
            return;
        }

        streamingServiceModel.updateServiceState(serviceId, StreamingServiceState.STATE_SENT_START_SERVICE);

        // Called before the new timers below are assigned, so whatever it cancels for this service
        // cannot include them.
        MSDCAppManagerImpl.getAppManagerImpInstance().cancelAllTimers(serviceId);
        // serviceStartedTimer is one shared field, so starting a second service replaces the
        // reference to the first service's started timer.
        MSDCAppManagerImpl.getAppManagerImpInstance().serviceStartedTimer = new NotifyTimer(AppInternalConstants.SERVICE_STARTED_MSG, serviceId,
                MSDCAppManagerImpl.getAppManagerImpInstance().serviceStartedInterval);

        Log.i(TAG, "startStreamingService: Number of configured stalled notifications is " + MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.numberOfStalledNotifications);

        // A count of zero or less skips the stalled timer; the count itself is not passed on, only
        // serviceStalledInterval.
        if (MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.numberOfStalledNotifications > 0) {

            MSDCAppManagerImpl.getAppManagerImpInstance().serviceStalledTimer = new NotifyTimer(AppInternalConstants.SERVICE_STALLED_MSG, serviceId,
                    MSDCAppManagerImpl.getAppManagerImpInstance().stubConfig.theConfig.serviceStalledNotification.serviceStalledInterval);
        }
    }


    public void switchStreamingService(int fromServiceId, int toServiceId) {

        Log.i(TAG, "switchStreamingService fromServiceId " + fromServiceId + " toServiceId " + toServiceId);
        if (streamingServiceModel == null) {
            Log.e(TAG, "streamingServiceModel is null.");
            return;
        }
        // Equal ids do nothing but log. The new service starts before the old one stops: stop
        // cancels a stalled timer only when its _id equals the stopped id, so the stalled timer
        // just created for toServiceId survives, while mpdUpdateTimer is cancelled whatever its
        // service.
        if (fromServiceId != toServiceId) {
            streamingServiceModel.updateServiceState(toServiceId, StreamingServiceState.STATE_SENT_START_SERVICE);
            startStreamingService(toServiceId);
            Log.i(TAG, "switchStreamingService: stopping service" + fromServiceId);
            stopStreamingService(fromServiceId);

        } else {
            Log.i(TAG, "switchStreamingService fromServiceId " + fromServiceId + " and toServiceId " + toServiceId + " are equal so request was not sent.");
        }
    }

    /**
     * This API is used to stop an existing streaming service.
     *
     * @param serviceId
     */
    public void stopStreamingService(int serviceId) {

        Log.i(TAG, "stopStreamingService: " + serviceId);

        if (streamingServiceModel == null) {
            Log.e(TAG, "streamingServiceModel is null.");
            return;
        }
        // State first, then timers: the MPD update timer is cancelled for any serviceId, the
        // stalled timer only when it belongs to this service, and the stopped notification is
        // scheduled with a third argument of 1.
        streamingServiceModel.updateServiceState(serviceId, StreamingServiceState.STATE_SENT_STOP_SERVICE);

        /////////Cancel mpdUpdateTimer
        if (MSDCAppManagerImpl.getAppManagerImpInstance().mpdUpdateTimer != null) {

            Log.i(TAG, "Cancel Mpd Update notification.");
            MSDCAppManagerImpl.getAppManagerImpInstance().mpdUpdateTimer.t.cancel();
        }

        ////// Cancel serviceStalledTimer
        if (MSDCAppManagerImpl.getAppManagerImpInstance().serviceStalledTimer != null && MSDCAppManagerImpl.getAppManagerImpInstance().serviceStalledTimer._id == serviceId) {

            Log.i(TAG, "Cancel serviceStalledTimer notification.");
            MSDCAppManagerImpl.getAppManagerImpInstance().serviceStalledTimer.t.cancel();
        }

        ///////Send Stopped
        new NotifyTimer(AppInternalConstants.SERVICE_STOPPED_MSG, serviceId, 1);
        
    }


    /**
     * This API is used to add Streaming Event Listeners.
     *
     * @param listener
     */

    public void addStreamingEventListener(IMSDCStreamingControllerEventListener listener) {
        // A null listener throws here before reaching the dispatcher; an anonymous listener class
        // has no canonical name and is logged as null.
        MSDCLog.i("IMSDCStreamingControllerEventListener addStreamingEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.addStreamingEventListener(listener);
    }

    public void removeStreamingEventListener(IMSDCStreamingControllerEventListener listener) {
        MSDCLog.i("IMSDCStreamingControllerEventListener removeStreamingEventListener: " + listener.getClass().getCanonicalName());
        sMsdcEventSender.removeStreamingEventListener(listener);
    }

    /**
     * Static method to get the streaming controller instance
     *
     * @return instance
     */
    public static MSDCStreamingController getInstance() {
        // Creates the controller on the first call and returns that same object afterwards.
        MSDCLog.i("MSDCStreamingController getInstance");
        if (streamingController == null) {
            streamingController = new MSDCStreamingController();
        }

        return streamingController;
    }

}
