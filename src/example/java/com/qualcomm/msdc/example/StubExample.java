/*
 * Runs the whole library end to end as a host app would, under Robolectric. It installs the
 * shipped stub configuration and registers itself as listener on the manager and its three
 * controllers. It then walks through initialization, streaming, file delivery, network coverage
 * and termination in turn. Every callback becomes a text line in events, and await pumps the main
 * looper until an exact text such as "streamingServiceStarted 3" has arrived, so each step begins
 * only after the previous one has been notified. Model answers are printed between steps rather
 * than asserted, and only a missing event fails the run.
 */
package com.qualcomm.msdc.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.qualcomm.ltebc.aidl.GroupItem;
import com.qualcomm.msdc.IMSDCAppManager;
import com.qualcomm.msdc.MSDCAppManager;
import com.qualcomm.msdc.MSDCApplication;
import com.qualcomm.msdc.controller.IMSDCAppManagerEventListener;
import com.qualcomm.msdc.controller.IMSDCFileDeliveryController;
import com.qualcomm.msdc.controller.IMSDCFileDeliveryControllerEventListener;
import com.qualcomm.msdc.controller.IMSDCNetworkControllerEventListener;
import com.qualcomm.msdc.controller.IMSDCStreamingController;
import com.qualcomm.msdc.controller.IMSDCStreamingControllerEventListener;
import com.qualcomm.msdc.model.IMSDCFileDeliveryModel;
import com.qualcomm.msdc.model.IMSDCStreamingModel;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.MSDCAppManagerInitParams;
import com.qualcomm.msdc.object.StreamingInitParams;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example host app: drives every job of the library from the shipped msdc_api/stub_config.xml under
 * Robolectric and prints each event and the model answers. Run it with: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class StubExample implements IMSDCAppManagerEventListener, IMSDCStreamingControllerEventListener,
        IMSDCFileDeliveryControllerEventListener, IMSDCNetworkControllerEventListener {

    /**
     * Every callback's text, never cleared, so an await on a text already seen returns at once;
     * the handle and state suffixes keep the awaited texts distinct, for example the start of the
     * first and of the second service.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * URIs from fileAvailable in arrival order; deleteFile later takes the first one, so at least
     * one file must have arrived during the capture wait or get(0) throws
     * IndexOutOfBoundsException.
     */
    private final List<String> fileUris = new ArrayList<String>();

    @Test
    public void run() throws Exception {
        // The host app's part: construct the application and put the configuration in place.
        new MSDCApplication(RuntimeEnvironment.getApplication());
        // The configuration goes under msdc_api on the Robolectric external storage; the source
        // path below is relative, so the run must start in the directory that holds
        // msdc_api/stub_config.xml.
        File dir = new File(Environment.getExternalStorageDirectory(), "msdc_api");
        dir.mkdirs();
        // REPLACE_EXISTING keeps a rerun from failing with FileAlreadyExistsException when an
        // earlier copy is still there.
        Files.copy(new File("msdc_api/stub_config.xml").toPath(), new File(dir, "stub_config.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        IMSDCAppManager manager = MSDCAppManager.getInstance();
        IMSDCStreamingController streaming = manager.getStreamingController();
        IMSDCFileDeliveryController fileDelivery = manager.getFileDeliveryController();
        // Listeners go on before any initialize call, so no confirmation can be dispatched before
        // this object is able to record it.
        manager.addMSDCEventListener(this);
        streaming.addStreamingEventListener(this);
        fileDelivery.addFileDeliveryEventListener(this);
        manager.getNetworkController().addNetworkEventListener(this);
        print("API version " + manager.getAPIVersion());

        // The confirmation comes back through the listener, not as a return value, so the next
        // step waits for it.
        manager.initializeMSDC(new MSDCAppManagerInitParams());
        await("initializeMSDCConfirmation");
        print("isMSDCInitialized " + manager.isMSDCInitialized());

        // Streaming: no class filter, so the class-less "news" opens the list for "match".
        streaming.initializeStreamingService(new StreamingInitParams());
        await("streamingServiceListUpdate");
        IMSDCStreamingModel streamingModel = manager.getStreamingModel();
        // Copied into a list so that handles can be picked by position; get(0) and get(1) below
        // need the configuration to yield at least two streaming services.
        List<Integer> handles = new ArrayList<Integer>(streamingModel.getStreamingServiceList().keySet());
        for (int handle : handles) {
            print("  service " + handle + " " + streamingModel.getStreamingServiceList().get(handle).getServiceInfo().serviceId
                    + " " + streamingModel.getPlaybackUrl(handle) + " " + streamingModel.getStreamingServiceState(handle));
        }
        print("  camped group " + describe(streamingModel.getCampedGroup()));
        for (GroupItem group : streamingModel.getStreamingGroupList()) {
            print("  group " + describe(group));
        }
        print("  services of City " + streamingModel.getStreamingServiceListByGroup("City").keySet());

        int first = handles.get(0);
        int second = handles.get(1);
        streaming.startStreamingService(first);
        // Each awaited text carries the handle, for example "streamingServiceStarted 5" for handle
        // 5, so the events of the two services are told apart.
        await("streamingServiceStarted " + first);
        print("  running " + streamingModel.getRunningStreamingServices());
        await("streamingServiceStalled " + first);
        await("mpdUpdated " + first);
        // Keeps the main looper running for 1.5 s of real time, so work posted for the running
        // service is processed before the switch.
        pass(1500);
        // The service is first switched to itself; any events this causes are printed. The real
        // switch that follows is awaited as a stop of first and then a start of second.
        streaming.switchStreamingService(first, first);
        streaming.switchStreamingService(first, second);
        await("streamingServiceStopped " + first);
        await("streamingServiceStarted " + second);
        streaming.stopStreamingService(second);
        await("streamingServiceStopped " + second);
        print("  running " + streamingModel.getRunningStreamingServices());

        // File delivery: the "press" class admits the magazine service.
        FileDeliveryInitParams fdParams = new FileDeliveryInitParams();
        fdParams.serviceClassNames = Arrays.asList("press");
        fileDelivery.initializeFileDeliveryService(fdParams);
        await("fileDeliveryServiceListUpdate");
        IMSDCFileDeliveryModel fdModel = manager.getFileDeliveryModel();
        // Takes whichever handle the map's iterator yields first; with an empty list, next()
        // throws NoSuchElementException.
        int magazine = fdModel.getFileDeliveryServiceList().keySet().iterator().next();
        print("  service " + magazine + " " + fdModel.getFileDeliveryServiceState(magazine)
                + ", camped group " + describe(fdModel.getCampedGroup()));
        fileDelivery.startFileCapture(magazine);
        print("  running " + fdModel.getRunningFileDeliveryServices());
        // A second start of a running capture, and further down a null deleteFile and a second
        // stopFileCapture, exercise repeated or empty requests; any error events they raise appear
        // in the printed log.
        fileDelivery.startFileCapture(magazine);
        // 3.5 s of looper time for files to be announced; fileAvailable fills fileUris as they
        // come in.
        pass(3500);
        print("  files " + uris(fdModel.getAvailableFileList(magazine)));
        // Deletes one file by its URI, then prints the list again to show the effect.
        fileDelivery.deleteFile(magazine, fileUris.get(0));
        print("  files after deleteFile " + uris(fdModel.getAvailableFileList(magazine)));
        fileDelivery.deleteFile(magazine, null);
        fileDelivery.deleteAllCapturedFiles(magazine);
        print("  files after deleteAllCapturedFiles " + uris(fdModel.getAvailableFileList(magazine)));
        fileDelivery.stopFileCapture(magazine);
        fileDelivery.stopFileCapture(magazine);
        print("  state " + fdModel.getFileDeliveryServiceState(magazine));

        // Network: one out-of-coverage cycle.
        manager.getNetworkController().initializeNetworkService();
        // The coverage cycle is awaited as state 1 and then state 0, and the network model's value
        // is printed after each.
        await("broadcastCoverageNotification 1");
        print("  coverage " + manager.getNetworkModel().getBroadcastCoverage());
        await("broadcastCoverageNotification 0");
        print("  coverage " + manager.getNetworkModel().getBroadcastCoverage());

        // After the termination confirmation, the sizes of both service lists are printed to show
        // what termination leaves in the models.
        manager.terminateMSDC();
        await("terminateMSDCConfirmation");
        print("isMSDCInitialized " + manager.isMSDCInitialized());
        print("streaming services " + streamingModel.getStreamingServiceList().size()
                + ", file delivery services " + fdModel.getFileDeliveryServiceList().size());
    }

    /**
     * One-line text of a group, its name followed by its service handle list, used for both the
     * camped group and the listed groups.
     */
    private static String describe(GroupItem group) {
        return group.getGroupName() + " " + group.getServiceHandleList();
    }

    /**
     * Maps the captured files to their URIs, in list order, for printing.
     */
    private static List<String> uris(List<FDFile> files) {
        List<String> uris = new ArrayList<String>();
        for (FDFile file : files) {
            uris.add(file.getFileInfo().uri);
        }
        return uris;
    }

    /**
     * Single entry point for all callbacks: it records the text for await and echoes it to stdout.
     */
    private void event(String event) {
        events.add(event);
        print("event: " + event);
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Runs the main looper, where the library's timers post, until the event has arrived. */
    private void await(String event) throws InterruptedException {
        // 15 s of wall-clock time; when it runs out, an AssertionError naming the missing text
        // ends the run.
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains(event)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + event);
            }
            // Each round idles the main looper and sleeps 10 ms, so posted callbacks are delivered
            // between checks.
            pass(10);
        }
    }

    /**
     * The do-while idles the main looper at least once, even for a zero or negative duration, then
     * keeps idling every 10 ms until the wall-clock time has passed.
     */
    private static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Listener callbacks: each turns into event text with its arguments appended after spaces, for
     * example streamingServiceStopped(4) records "streamingServiceStopped 4"; await compares
     * against these exact strings.
     */
    public void initializeMSDCConfirmation() { event("initializeMSDCConfirmation"); }
    public void terminateMSDCConfirmation() { event("terminateMSDCConfirmation"); }
    public void msdcError(int errorCode, String errorMessage) { event("msdcError " + errorCode + " " + errorMessage); }

    public void streamingServiceInitializeConfirmation() { event("streamingServiceInitializeConfirmation"); }
    public void streamingServiceListUpdate() { event("streamingServiceListUpdate"); }
    public void streamingServiceStarted(int serviceHandle) { event("streamingServiceStarted " + serviceHandle); }
    public void streamingServiceStopped(int serviceHandle) { event("streamingServiceStopped " + serviceHandle); }
    public void streamingServiceStalled(int serviceHandle) { event("streamingServiceStalled " + serviceHandle); }
    public void mpdUpdated(int serviceHandle) { event("mpdUpdated " + serviceHandle); }
    /**
     * The message is put in quotes so an empty or spaced message stays readable; a null handle
     * prints as "null".
     */
    public void streamingServiceError(int errorCode, String errorMessage, Integer serviceHandle) {
        event("streamingServiceError " + errorCode + " '" + errorMessage + "' " + serviceHandle);
    }
    public void resetStreamingNotification() { event("resetStreamingNotification"); }

    public void fileDeliveryServiceInitializeConfirmation() { event("fileDeliveryServiceInitializeConfirmation"); }
    public void fileDeliveryServiceError(int errorCode, String errorMessage, Integer serviceHandle) {
        event("fileDeliveryServiceError " + errorCode + " '" + errorMessage + "' " + serviceHandle);
    }
    public void fileDeliveryServiceListUpdate() { event("fileDeliveryServiceListUpdate"); }
    /**
     * The URI is stored before the event is recorded, so by the time await sees the event,
     * fileUris already holds it.
     */
    public void fileAvailable(int serviceHandle, FDFile fdfile) {
        fileUris.add(fdfile.getFileInfo().uri);
        event("fileAvailable " + serviceHandle + " " + fdfile.getFileInfo().uri);
    }
    public void resetFileDeliveryNotification() { event("resetFileDeliveryNotification"); }

    public void networkServiceInitializeConfirmation() { event("networkServiceInitializeConfirmation"); }
    public void broadcastCoverageNotification(int coverageState) { event("broadcastCoverageNotification " + coverageState); }
    public void signalLevelNotification(int signalLevelState) { event("signalLevelNotification " + signalLevelState); }
    public void networkServiceError(int errorCode, String errorMessage) { event("networkServiceError " + errorCode + " " + errorMessage); }
}
