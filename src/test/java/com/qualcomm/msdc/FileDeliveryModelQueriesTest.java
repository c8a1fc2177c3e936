/*
 * Exercises the read side of the file-delivery model after one capture. There are two services, a
 * in the camped group Camp and b in Other, with one file announced for b. The test awaits that
 * file so every query runs against a settled model, then checks lookups for known and unknown
 * handles and group names.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.object.FDServiceState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDeliveryModelQueriesTest {

    @Test
    public void servicesFilesStatesAndGroupLookups() throws Exception {
        Events.start("<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<currentGroupName>Camp</currentGroupName>"
                + "<service><service_id>a</service_id><GroupName>Camp</GroupName></service>"
                + "<service><service_id>b</service_id><GroupName>Other</GroupName></service>"
                + "</fileDeliveryUpdate>"
                + "<fileAvailable><service_id>b</service_id><file_location>x</file_location>"
                + "<fileAvailable_interval>1</fileAvailable_interval></fileAvailable>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCFileDeliveryModel model = manager.getFileDeliveryModel();
        events.initializeFileDelivery(null);
        manager.getFileDeliveryController().startFileCapture(2);
        events.await("file:2:./x");

        assertEquals("[1, 2]", model.getFileDeliveryServiceList().keySet().toString());
        assertEquals("x", model.getAvailableFileList(2).get(0).getFileInfo().downloadedLocation);
        assertTrue(model.getAvailableFileList(1).isEmpty());
        // Handle 9 was never assigned: its file list is empty and its state reads as stopped, with
        // no error.
        assertTrue(model.getAvailableFileList(9).isEmpty());
        assertEquals(FDServiceState.STATE_RUNNING, model.getFileDeliveryServiceState(2));
        assertEquals(FDServiceState.STATE_STOPPED, model.getFileDeliveryServiceState(9));
        // Only handle 2 had capture started, so it is the only running service.
        assertEquals(Arrays.asList(2), model.getRunningFileDeliveryServices());

        assertEquals("Camp", model.getCampedGroup().getGroupName());
        // The first entry of the group list is Other, not the camped group Camp, which is reached
        // through getCampedGroup.
        assertEquals("Other", model.getFileDeliveryGroupList().get(0).getGroupName());
        assertEquals("[2]", model.getFileDeliveryServiceListByGroup("Other").keySet().toString());
        assertEquals("[1]", model.getFileDeliveryServiceListByGroup("Camp").keySet().toString());
        // An unknown group name gives null, while the empty name gives an empty map, so callers
        // must handle both results.
        assertNull(model.getFileDeliveryServiceListByGroup("Unknown"));
        assertTrue(model.getFileDeliveryServiceListByGroup("").isEmpty());
    }
}
