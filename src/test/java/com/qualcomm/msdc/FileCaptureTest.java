/*
 * Drives file capture end to end: a configuration with two file-delivery services is loaded, MSDC
 * and file delivery are initialized, and capture is started on handle 1 and then on handle 2. A
 * second start on a running handle yields error 40001 and no new file. A location with $ and an
 * index range expands into one announced file per index. The model's available list stores each
 * location without the "./" prefix that the notifications carry.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.controller.IMSDCFileDeliveryController;
import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FDServiceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCaptureTest {

    @Test
    public void captureAnnouncesEachConfiguredFileOneIntervalApart() throws Exception {
        // Handles follow service order, so a is 1 and b is 2. For a, the $ in d/f$.txt takes each
        // index from 1 to 3, giving d/f1.txt, d/f2.txt and d/f3.txt. b has no index range and
        // yields only one.txt.
        Events.start("<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>a</service_id></service>"
                + "<service><service_id>b</service_id></service></fileDeliveryUpdate>"
                + "<fileAvailable><service_id>a</service_id><file_location>d/f$.txt</file_location>"
                + "<start_index_number>1</start_index_number><end_index_number>3</end_index_number>"
                + "<fileAvailable_interval>1</fileAvailable_interval></fileAvailable>"
                + "<fileAvailable><service_id>b</service_id><file_location>one.txt</file_location>"
                + "<fileAvailable_interval>1</fileAvailable_interval></fileAvailable>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCFileDeliveryController controller = manager.getFileDeliveryController();
        IMSDCFileDeliveryModel model = manager.getFileDeliveryModel();
        events.initializeFileDelivery(null);

        controller.startFileCapture(1);
        assertEquals(FDServiceState.STATE_RUNNING, model.getFileDeliveryServiceState(1));
        // Starting an already running handle is rejected, and the 40001 error is the only event
        // recorded. The list is then cleared so the file checks below start empty.
        controller.startFileCapture(1);
        assertEquals(Arrays.asList("fdError:40001::1"), events.list);
        events.list.clear();
        events.await("file:1:./d/f1.txt");
        assertEquals(Arrays.asList("file:1:./d/f1.txt"), events.list);
        events.await("file:1:./d/f3.txt");
        // Awaiting f3 collects all three files in index order, so f2 arrived between the two
        // awaits.
        assertEquals(Arrays.asList("file:1:./d/f1.txt", "file:1:./d/f2.txt", "file:1:./d/f3.txt"), events.list);
        List<String> locations = new ArrayList<String>();
        for (FDFile file : model.getAvailableFileList(1)) {
            locations.add(file.getFileInfo().downloadedLocation);
        }
        assertEquals(Arrays.asList("d/f1.txt", "d/f2.txt", "d/f3.txt"), locations);

        // The two-argument form is given the same ./-prefixed location that the notification for
        // handle 2 carries.
        controller.startFileCapture(2, "./one.txt");
        events.await("file:2:./one.txt");
        assertEquals(1, model.getAvailableFileList(2).size());
    }
}
