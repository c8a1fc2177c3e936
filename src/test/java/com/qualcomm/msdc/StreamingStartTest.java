/*
 * Follows one streaming service through its notification chain. A start request puts the handle in
 * SENT_START_SERVICE, and the started event moves it to STARTED. MPD updates then repeat every
 * configured second, and the stall chain takes the service to STALLED and back. With two stalls
 * two seconds apart and a one-second stall duration, five seconds is enough for the whole chain to
 * finish.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingStartTest {

    @Test
    public void startThenMpdUpdatesAndTheConfiguredStallChain() throws Exception {
        Events.start("<mpd_update_interval>1</mpd_update_interval>"
                + "<service_started_interval>1</service_started_interval>"
                + "<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>a</service_id></service></streamingUpdate>"
                + "<mobilityNotifications><serviceStalled>"
                + "<numberOfStalledNotifications>2</numberOfStalledNotifications>"
                + "<serviceStalledInterval>2</serviceStalledInterval>"
                + "<serviceStalledDuration>1</serviceStalledDuration>"
                + "</serviceStalled></mobilityNotifications>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        events.initializeStreaming(null);

        manager.getStreamingController().startStreamingService(1);
        // The state changes on the request itself, before any notification. STARTED follows only
        // with the started:1 event.
        assertEquals(StreamingServiceState.STATE_SENT_START_SERVICE, manager.getStreamingModel().getStreamingServiceState(1));
        events.await("started:1");
        assertEquals(StreamingServiceState.STATE_STARTED, manager.getStreamingModel().getStreamingServiceState(1));
        events.await("mpd:1");
        events.await("stalled:1");
        assertEquals(StreamingServiceState.STATE_STALLED, manager.getStreamingModel().getStreamingServiceState(1));

        // Two stalls, each followed by a started notification one second later, and then no more.
        Events.pass(5000);
        // MPD events keep coming through the stalls, so they are filtered out to compare only the
        // order of starts and stalls.
        List<String> startsAndStalls = new ArrayList<String>();
        for (String event : events.list) {
            if (!event.equals("mpd:1")) {
                startsAndStalls.add(event);
            }
        }
        assertEquals(Arrays.asList("started:1", "stalled:1", "started:1", "stalled:1", "started:1"), startsAndStalls);
        // An MPD event after the last started event shows that MPD updates go on once the stall
        // chain has ended.
        assertTrue(events.list.lastIndexOf("mpd:1") > events.list.lastIndexOf("started:1"));
    }
}
