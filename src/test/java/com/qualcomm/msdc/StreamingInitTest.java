/*
 * Checks that each timed streamingUpdate rebuilds the streaming model while keeping the handles of
 * services that remain. The update at time 0 gives a handle 1 in the camped group G1 and b handle
 * 2 in G2. The update at time 1 drops a, keeps b under handle 2 with a new mpd_uri, adds c as
 * handle 3 and camps on G2. Each rebuild is signalled by a streamingList event, which is awaited
 * before the model is read.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.model.IMSDCStreamingModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamingInitTest {

    @Test
    public void eachConfiguredUpdateRebuildsTheModelAndKeepsHandles() throws Exception {
        Events.start("<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<currentGroupName>G1</currentGroupName>"
                + "<service><service_id>a</service_id><mpd_uri>a.mpd</mpd_uri><GroupName>G1</GroupName></service>"
                + "<service><service_id>b</service_id><mpd_uri>b.mpd</mpd_uri><GroupName>G2</GroupName></service>"
                + "</streamingUpdate>"
                + "<streamingUpdate><update_time_from_start>1</update_time_from_start>"
                + "<currentGroupName>G2</currentGroupName>"
                + "<service><service_id>c</service_id><mpd_uri>c.mpd</mpd_uri><GroupName>G1</GroupName></service>"
                + "<service><service_id>b</service_id><mpd_uri>b2.mpd</mpd_uri><GroupName>G2</GroupName></service>"
                + "</streamingUpdate>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCStreamingModel model = manager.getStreamingModel();

        manager.getStreamingController().initializeStreamingService(null);
        assertEquals(Arrays.asList("streamingInitialized"), events.list);
        events.await("streamingList");
        assertEquals("[1, 2]", model.getStreamingServiceList().keySet().toString());
        assertEquals("G1", model.getCampedGroup().getGroupName());
        // The camped group holds only the services of the camped group. The group list holds the
        // rest, here G2 alone.
        assertEquals(Arrays.asList(1), model.getCampedGroup().getServiceHandleList());
        assertEquals("G2", model.getStreamingGroupList().get(0).getGroupName());

        events.list.clear();
        events.await("streamingList");
        // "a" is gone, "b" keeps handle 2 with its new URI, and "c" takes the next handle.
        assertEquals("[2, 3]", model.getStreamingServiceList().keySet().toString());
        assertEquals("b2.mpd", model.getPlaybackUrl(2));
        assertEquals("c.mpd", model.getPlaybackUrl(3));
        // Camping moves to G2 with the second update. b is now in the camped group, and the new c,
        // in G1, is the only entry in the group list.
        assertEquals("G2", model.getCampedGroup().getGroupName());
        assertEquals(Arrays.asList(2), model.getCampedGroup().getServiceHandleList());
        assertEquals(Arrays.asList(3), model.getStreamingGroupList().get(0).getServiceHandleList());
    }
}
