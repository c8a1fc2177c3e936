/*
 * Covers switching, stopping and terminating streaming across two services. Switching a handle to
 * itself leaves it started. Switching 1 to 2 first marks 1 as SENT_STOP_SERVICE, then the
 * stopped:1 and started:2 events follow and only 2 is running. A plain stop on 2 ends in STOPPED,
 * and terminate empties the service and group lists.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualcomm.msdc.controller.IMSDCStreamingController;
import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingStopSwitchTest {

    @Test
    public void switchStopAndTerminate() throws Exception {
        // The MPD interval of 5 keeps MPD events out of the list compared at the end, which holds
        // only starts and stops.
        Events.start("<mpd_update_interval>5</mpd_update_interval>"
                + "<service_started_interval>0</service_started_interval>"
                + "<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>a</service_id></service>"
                + "<service><service_id>b</service_id></service></streamingUpdate>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCStreamingController controller = manager.getStreamingController();
        IMSDCStreamingModel model = manager.getStreamingModel();
        events.initializeStreaming(null);
        controller.startStreamingService(1);
        events.await("started:1");
        events.list.clear();

        controller.switchStreamingService(1, 1);
        // The pause gives a switch to the same handle time to show any stop. The state must still
        // be STARTED afterwards.
        Events.pass(200);
        assertEquals(StreamingServiceState.STATE_STARTED, model.getStreamingServiceState(1));

        controller.switchStreamingService(1, 2);
        assertEquals(StreamingServiceState.STATE_SENT_STOP_SERVICE, model.getStreamingServiceState(1));
        events.await("stopped:1");
        events.await("started:2");
        assertEquals(Arrays.asList(2), model.getRunningStreamingServices());

        controller.stopStreamingService(2);
        events.await("stopped:2");
        assertEquals(StreamingServiceState.STATE_STOPPED, model.getStreamingServiceState(2));
        // started:2 is recorded before stopped:1, so the switch brings the new service up before
        // the old one reports stopped.
        assertEquals(Arrays.asList("started:2", "stopped:1", "stopped:2"), events.list);

        controller.terminateStreamingService();
        assertTrue(model.getStreamingServiceList().isEmpty());
        assertTrue(model.getStreamingGroupList().isEmpty());
    }
}
