/*
 * Checks that the implementation drops notifications that don't fit the service's current state,
 * injecting them by calling setupNotification directly on MSDCAppManagerImpl. In the stopped
 * state, none of the four kinds produces an event, changes the state or schedules its follow-ups.
 * Once the service has started, a stopped notification without a stop request is dropped as well.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingStateGuardTest {

    @Test
    public void notificationsOutsideTheirStatesAreDroppedAndEndTheirChains() throws Exception {
        Events.start("<mpd_update_interval>1</mpd_update_interval>"
                + "<service_started_interval>0</service_started_interval>"
                + "<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>a</service_id></service></streamingUpdate>"
                + "<mobilityNotifications><serviceStalled>"
                + "<numberOfStalledNotifications>2</numberOfStalledNotifications>"
                + "<serviceStalledInterval>1</serviceStalledInterval>"
                + "<serviceStalledDuration>0</serviceStalledDuration>"
                + "</serviceStalled></mobilityNotifications>");
        Events events = new Events().register().initializeMSDC();
        MSDCAppManagerImpl manager = MSDCAppManagerImpl.getAppManagerImpInstance();
        IMSDCStreamingModel model = manager.getStreamingModel();
        events.initializeStreaming(null);

        // Stopped: started, stopped, stall and MPD are all dropped, and no stall or MPD follows.
        manager.setupNotification(1, 1, 0);
        manager.setupNotification(2, 1, 0);
        manager.setupNotification(3, 1, 0);
        manager.setupNotification(4, 1, 0);
        // 1.5 seconds is past the one-second stall and MPD intervals, so any follow-up that had
        // been scheduled would already be in the list.
        Events.pass(1500);
        assertEquals(Arrays.asList(), events.list);
        assertEquals(StreamingServiceState.STATE_STOPPED, model.getStreamingServiceState(1));
        // After the dropped stall, the stall count in stubConfig is still the configured 2.
        assertEquals(2, manager.stubConfig.theConfig.serviceStalledNotification.numberOfStalledNotifications);

        // Started: a stopped notification without a stop request is dropped.
        manager.getStreamingController().startStreamingService(1);
        events.await("started:1");
        // This is the stopped notification. No stop was requested, so the state stays STARTED and
        // no stopped:1 event is added.
        manager.setupNotification(2, 1, 0);
        assertEquals(StreamingServiceState.STATE_STARTED, model.getStreamingServiceState(1));
        assertEquals(Arrays.asList("started:1"), events.list);
    }
}
