/*
 * Checks that each timed fileDeliveryUpdate rebuilds the file-delivery model. The update at time 0
 * gives handles 1 and 2 and camps on G1. The update at time 1 drops a, keeps b and adds c.
 * Initialization reports fdInitialized at once, and each update is signalled by an fdList event
 * that the test awaits before reading the model. A capture started on b between the two updates
 * shows that service state survives the rebuild.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.object.FDServiceState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDeliveryInitTest {

    @Test
    public void eachConfiguredUpdateRebuildsTheModelAndKeepsStates() throws Exception {
        Events.start("<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<currentGroupName>G1</currentGroupName>"
                + "<service><service_id>a</service_id><GroupName>G1</GroupName></service>"
                + "<service><service_id>b</service_id><GroupName>G2</GroupName></service>"
                + "</fileDeliveryUpdate>"
                + "<fileDeliveryUpdate><update_time_from_start>1</update_time_from_start>"
                + "<service><service_id>c</service_id><GroupName>G2</GroupName></service>"
                + "<service><service_id>b</service_id><GroupName>G2</GroupName></service>"
                + "</fileDeliveryUpdate>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCFileDeliveryModel model = manager.getFileDeliveryModel();

        // The controller is called directly, not through Events, so the immediate fdInitialized
        // event can be checked before the first fdList.
        manager.getFileDeliveryController().initializeFileDeliveryService(null);
        assertEquals(Arrays.asList("fdInitialized"), events.list);
        events.await("fdList");
        assertEquals("[1, 2]", model.getFileDeliveryServiceList().keySet().toString());
        assertEquals("G1", model.getCampedGroup().getGroupName());
        manager.getFileDeliveryController().startFileCapture(2);

        events.list.clear();
        events.await("fdList");
        // "a" is gone, "b" keeps its handle and its running state, "c" takes the next handle.
        assertEquals("[2, 3]", model.getFileDeliveryServiceList().keySet().toString());
        assertEquals(FDServiceState.STATE_RUNNING, model.getFileDeliveryServiceState(2));
        assertEquals(FDServiceState.STATE_STOPPED, model.getFileDeliveryServiceState(3));
        // The second update names no current group, so the camped group's name is null.
        assertEquals(null, model.getCampedGroup().getGroupName());
        // Both remaining services are in G2 and listed in the order of the second update: the new
        // c (handle 3) before b (handle 2).
        assertEquals(Arrays.asList(3, 2), model.getFileDeliveryGroupList().get(0).getServiceHandleList());
    }
}
