/*
 * Covers stopping capture, deleting captured files and terminating file delivery. Three real
 * files, f1 to f3, are created under external storage so that deletion can be seen on disk. Before
 * any start, both stop and delete report errors. After a start, capture is stopped once the second
 * file is announced. The checks that follow show which files each delete removed and that the
 * pending third announcement never comes.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.qualcomm.msdc.controller.IMSDCFileDeliveryController;
import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.object.FDServiceState;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStopAndDeleteTest {

    @Test
    public void stopDeleteAndTerminate() throws Exception {
        // The files must exist before capture, because the deletes are checked by whether the
        // files vanish from disk.
        File dir = new File(Environment.getExternalStorageDirectory(), "files");
        dir.mkdirs();
        File[] files = {new File(dir, "f1"), new File(dir, "f2"), new File(dir, "f3")};
        for (File file : files) {
            file.createNewFile();
        }
        // The location holds the absolute directory, so each announcement reads ./ followed by
        // that path, which is how the awaits below build them.
        Events.start("<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>a</service_id></service></fileDeliveryUpdate>"
                + "<fileAvailable><service_id>a</service_id><file_location>" + dir + "/f$</file_location>"
                + "<start_index_number>1</start_index_number><end_index_number>3</end_index_number>"
                + "<fileAvailable_interval>1</fileAvailable_interval></fileAvailable>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCFileDeliveryController controller = manager.getFileDeliveryController();
        IMSDCFileDeliveryModel model = manager.getFileDeliveryModel();
        events.initializeFileDelivery(null);

        // On a handle that was never started, stop reports 40000 and delete reports 40002, in call
        // order.
        controller.stopFileCapture(1);
        controller.deleteFile(1, null);
        assertEquals(Arrays.asList("fdError:40000:Unable to Initialize FileDelivery Service :1", "fdError:40002::1"),
                events.list);

        controller.startFileCapture(1);
        // Waiting for f2 means f1 and f2 have been announced and f3 is still pending when capture
        // stops.
        events.await("file:1:./" + files[1]);
        controller.stopFileCapture(1);
        assertEquals(FDServiceState.STATE_STOPPED, model.getFileDeliveryServiceState(1));

        // Deleting by location removes only f1, both from disk and from the available list, and
        // leaves f2.
        controller.deleteFile(1, "./" + files[0]);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertEquals(1, model.getAvailableFileList(1).size());
        // Removes every remaining captured file, here only f2, and empties the available list.
        controller.deleteAllCapturedFiles(1);
        assertFalse(files[1].exists());
        assertTrue(model.getAvailableFileList(1).isEmpty());

        // The third file's timer was cancelled by the stop.
        Events.pass(1500);
        // f3 was created by the test, not by capture, so it still exists. The missing event is
        // what shows its timer never fired.
        assertTrue(files[2].exists());
        assertFalse(events.list.contains("file:1:./" + files[2]));

        // With a null argument, termination removes every service from the model.
        controller.terminateFileDeliveryService(null);
        assertTrue(model.getFileDeliveryServiceList().isEmpty());
    }
}
