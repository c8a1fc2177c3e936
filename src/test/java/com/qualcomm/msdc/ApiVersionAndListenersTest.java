/*
 * Checks the reported API version. It also checks that a listener removed from the manager and
 * from all three controllers gets no callbacks, while one left registered hears every
 * confirmation. All four initialize calls take null parameters or none, over an empty stub
 * configuration.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import com.qualcomm.msdc.controller.IMSDCStreamingController;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiVersionAndListenersTest {

    @Test
    public void versionAndListenerRegistration() throws Exception {
        Events.start("");
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        assertEquals("20.02.00", manager.getAPIVersion());

        // Two recorders go onto every dispatcher, and the second one is then taken off each of
        // them.
        Events kept = new Events().register();
        Events removed = new Events().register();
        IMSDCStreamingController streaming = manager.getStreamingController();
        manager.removeMSDCEventListener(removed);
        streaming.removeStreamingEventListener(removed);
        manager.getFileDeliveryController().removeFileDeliveryEventListener(removed);
        manager.getNetworkController().removeNetworkEventListener(removed);

        manager.initializeMSDC(null);
        streaming.initializeStreamingService(null);
        manager.getFileDeliveryController().initializeFileDeliveryService(null);
        manager.getNetworkController().initializeNetworkService();
        // Waits only for the MSDC confirmation; the exact-list check then requires the three
        // service confirmations to have arrived before it and nothing else to have been recorded.
        kept.await("initialized");

        assertEquals(Arrays.asList("streamingInitialized", "fdInitialized", "networkInitialized", "initialized"),
                kept.list);
        assertEquals(Arrays.asList(), removed.list);
    }
}
