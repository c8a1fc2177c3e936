/*
 * Shared test helper. start writes a stub configuration and constructs the application, register
 * hooks one recorder onto the manager and all three controllers, and the initialize helpers bring
 * a service up and wait for its first notification. Every callback is stored in list as a short
 * colon-separated text, which await and the tests compare literally. Waiting means idling the main
 * looper again and again while real time passes. The initialize helpers then clear list, so tests
 * see only the events their own calls cause.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.qualcomm.msdc.controller.IMSDCAppManagerEventListener;
import com.qualcomm.msdc.controller.IMSDCFileDeliveryControllerEventListener;
import com.qualcomm.msdc.controller.IMSDCNetworkControllerEventListener;
import com.qualcomm.msdc.controller.IMSDCStreamingControllerEventListener;
import com.qualcomm.msdc.object.FDFile;
import com.qualcomm.msdc.object.FileDeliveryInitParams;
import com.qualcomm.msdc.object.StreamingInitParams;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Records every event of the four listener kinds as text, and lets real time pass for the timers.
 */
class Events implements IMSDCAppManagerEventListener, IMSDCStreamingControllerEventListener,
        IMSDCFileDeliveryControllerEventListener, IMSDCNetworkControllerEventListener {

    /**
     * Recorded texts in arrival order; only the initialize helpers clear it.
     */
    final List<String> list = new ArrayList<String>();

    /** Constructs the application as the host app does and writes the stub configuration. */
    static void start(String config) throws IOException {
        // Unlike in the parser tests, the file has no XML declaration and is written under
        // msdc_api on external storage; FileWriter truncates, so each call replaces the previous
        // configuration.
        new MSDCApplication(RuntimeEnvironment.getApplication());
        File dir = new File(Environment.getExternalStorageDirectory(), "msdc_api");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "stub_config.xml"))) {
            writer.write("<stubConfig>" + config + "</stubConfig>");
        }
    }

    /** Registers this recorder on the manager and on every controller. */
    Events register() {
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        // All four registrations, so callbacks of every kind land in the same list; returning this
        // lets a test chain the initialize helpers.
        manager.addMSDCEventListener(this);
        manager.getStreamingController().addStreamingEventListener(this);
        manager.getFileDeliveryController().addFileDeliveryEventListener(this);
        manager.getNetworkController().addNetworkEventListener(this);
        return this;
    }

    /** Initializes MSDC as an app does, waits for the confirmation and forgets it. */
    Events initializeMSDC() throws InterruptedException {
        // Null init params, as an app may pass them; list is not cleared first, so an earlier
        // "initialized" would end the wait at once.
        MSDCAppManager.getInstance().initializeMSDC(null);
        await("initialized");
        list.clear();
        return this;
    }

    /** Initializes streaming as an app does, waits for the first list update and forgets the events. */
    Events initializeStreaming(StreamingInitParams params) throws InterruptedException {
        // Cleared before the call so a list update left from earlier cannot end the wait early,
        // and again afterwards so only later events remain.
        list.clear();
        MSDCAppManager.getInstance().getStreamingController().initializeStreamingService(params);
        await("streamingList");
        list.clear();
        return this;
    }

    /** Initializes file delivery as an app does, waits for the first list update and forgets the events. */
    Events initializeFileDelivery(FileDeliveryInitParams params) throws InterruptedException {
        list.clear();
        MSDCAppManager.getInstance().getFileDeliveryController().initializeFileDeliveryService(params);
        await("fdList");
        list.clear();
        return this;
    }

    /** Runs the main looper until the event has been recorded, or fails after ten seconds. */
    void await(String event) throws InterruptedException {
        // Ten seconds of wall-clock time; the loop stops when the text shows up or the time runs
        // out, and the assertion message then lists everything recorded.
        long end = System.currentTimeMillis() + 10000;
        while (!list.contains(event) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(event + " not in " + list, list.contains(event));
    }

    /** Lets real time pass while running the main looper. */
    static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // With zero or negative millis the loop never runs, but the closing idle still runs
        // whatever is due on the main looper.
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    static void idle() {
        // Robolectric keeps main-looper tasks queued until the looper is idled; this runs the ones
        // that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callback texts: for example, streamingServiceStarted(2) records "started:2" and
     * fileAvailable(3, file) records "file:3:" followed by the file's URI; await and the tests
     * match these strings exactly.
     */
    public void initializeMSDCConfirmation() { list.add("initialized"); }
    public void terminateMSDCConfirmation() { list.add("terminated"); }
    public void msdcError(int errorCode, String errorMessage) { list.add("msdcError:" + errorCode + ":" + errorMessage); }

    public void streamingServiceInitializeConfirmation() { list.add("streamingInitialized"); }
    public void streamingServiceListUpdate() { list.add("streamingList"); }
    public void streamingServiceStarted(int serviceHandle) { list.add("started:" + serviceHandle); }
    public void streamingServiceStopped(int serviceHandle) { list.add("stopped:" + serviceHandle); }
    public void streamingServiceStalled(int serviceHandle) { list.add("stalled:" + serviceHandle); }
    public void mpdUpdated(int serviceHandle) { list.add("mpd:" + serviceHandle); }
    /**
     * Errors record code, message and handle; a null handle appears as "null", as in
     * "fdError:40001:caller's:null".
     */
    public void streamingServiceError(int errorCode, String errorMessage, Integer serviceHandle) {
        list.add("streamingError:" + errorCode + ":" + errorMessage + ":" + serviceHandle);
    }
    public void resetStreamingNotification() { list.add("resetStreaming"); }

    public void fileDeliveryServiceInitializeConfirmation() { list.add("fdInitialized"); }
    public void fileDeliveryServiceError(int errorCode, String errorMessage, Integer serviceHandle) {
        list.add("fdError:" + errorCode + ":" + errorMessage + ":" + serviceHandle);
    }
    public void fileDeliveryServiceListUpdate() { list.add("fdList"); }
    public void fileAvailable(int serviceHandle, FDFile fdfile) {
        list.add("file:" + serviceHandle + ":" + fdfile.getFileInfo().uri);
    }
    public void resetFileDeliveryNotification() { list.add("resetFd"); }

    public void networkServiceInitializeConfirmation() { list.add("networkInitialized"); }
    public void broadcastCoverageNotification(int coverageState) { list.add("coverage:" + coverageState); }
    public void signalLevelNotification(int signalLevelState) { list.add("signal:" + signalLevelState); }
    public void networkServiceError(int errorCode, String errorMessage) { list.add("networkError:" + errorCode + ":" + errorMessage); }
}
