/*
 * Exercises the read side of the streaming model after service b is started: handle lookups,
 * playback URLs, states and group queries, including the default each one returns for an unknown
 * handle or group. service_started_interval is set to 0, the shortest delay before started:2. b is
 * listed under both Other and Camp to show a service that belongs to two groups.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.object.StreamingServiceState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingModelQueriesTest {

    @Test
    public void servicesStatesUrlsAndGroupLookups() throws Exception {
        Events.start("<service_started_interval>0</service_started_interval>"
                + "<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<currentGroupName>Camp</currentGroupName>"
                + "<service><service_id>a</service_id><mpd_uri>a.mpd</mpd_uri><GroupName>Camp</GroupName></service>"
                + "<service><service_id>b</service_id><mpd_uri>b.mpd</mpd_uri><GroupName>Other</GroupName>"
                + "<GroupName>Camp</GroupName></service></streamingUpdate>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCStreamingModel model = manager.getStreamingModel();
        events.initializeStreaming(null);
        manager.getStreamingController().startStreamingService(2);
        events.await("started:2");

        assertEquals("[1, 2]", model.getStreamingServiceList().keySet().toString());
        // Only b was asked to start, so it is the only running service.
        assertEquals(Arrays.asList(2), model.getRunningStreamingServices());
        assertEquals("a.mpd", model.getPlaybackUrl(1));
        // An unknown handle has no URL and yields the empty string, not null.
        assertEquals("", model.getPlaybackUrl(9));
        assertEquals(StreamingServiceState.STATE_STOPPED, model.getStreamingServiceState(1));
        assertEquals(StreamingServiceState.STATE_STARTED, model.getStreamingServiceState(2));
        // An unknown handle reads as a pending start.
        assertEquals(StreamingServiceState.STATE_SENT_START_SERVICE, model.getStreamingServiceState(9));

        assertEquals("Camp", model.getCampedGroup().getGroupName());
        // b is in Camp as well as Other, so the camped group lists both handles, and Other still
        // appears in the group list with handle 2.
        assertEquals(Arrays.asList(1, 2), model.getCampedGroup().getServiceHandleList());
        assertEquals(1, model.getStreamingGroupList().size());
        assertEquals("Other", model.getStreamingGroupList().get(0).getGroupName());
        assertEquals("[2]", model.getStreamingServiceListByGroup("Other").keySet().toString());
        assertEquals("[1, 2]", model.getStreamingServiceListByGroup("Camp").keySet().toString());
        // Unlike the file-delivery model, an empty or null group name returns null here, the same
        // as an unknown name.
        assertNull(model.getStreamingServiceListByGroup("Unknown"));
        assertNull(model.getStreamingServiceListByGroup(""));
        assertNull(model.getStreamingServiceListByGroup(null));
    }
}
