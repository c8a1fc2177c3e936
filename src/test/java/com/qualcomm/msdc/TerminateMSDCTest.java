/*
 * Checks that terminateMSDC tears down a fully active setup: a started streaming service with MPD
 * updates, a running file capture and an out-of-coverage cycle. Termination is asynchronous. The
 * initialized flag stays true until the terminated event, after which the flag is false and both
 * service lists are empty.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerminateMSDCTest {

    @Test
    public void terminateCancelsTimersClearsModelsAndConfirms() throws Exception {
        Events.start("<mpd_update_interval>1</mpd_update_interval>"
                + "<service_started_interval>0</service_started_interval>"
                + "<streamingUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>s1</service_id></service></streamingUpdate>"
                + "<fileDeliveryUpdate><update_time_from_start>0</update_time_from_start>"
                + "<service><service_id>f1</service_id></service></fileDeliveryUpdate>"
                + "<fileAvailable><service_id>f1</service_id><file_location>a</file_location>"
                + "<fileAvailable_interval>1</fileAvailable_interval></fileAvailable>"
                + "<mobilityNotifications><outOfCoverage><numberOfOutOfCoverageNotifications>1</numberOfOutOfCoverageNotifications>"
                + "<outOfCoverageInterval>1</outOfCoverageInterval></outOfCoverage></mobilityNotifications>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();
        // The initialization calls chain because each one returns the same Events.
        events.initializeStreaming(null).initializeFileDelivery(null);
        manager.getStreamingController().startStreamingService(1);
        manager.getFileDeliveryController().startFileCapture(1);
        manager.getNetworkController().initializeNetworkService();
        events.await("started:1");
        // Clearing after started:1 leaves only the events from termination on.
        events.list.clear();

        manager.terminateMSDC();
        assertTrue(manager.isMSDCInitialized());
        events.await("terminated");
        assertFalse(manager.isMSDCInitialized());
        assertTrue(manager.getStreamingModel().getStreamingServiceList().isEmpty());
        assertTrue(manager.getFileDeliveryModel().getFileDeliveryServiceList().isEmpty());

        // The MPD, file-available and coverage timers were cancelled: nothing follows.
        Events.pass(1500);
        // The MPD, file-available and coverage timers each have a one-second interval, so 1.5
        // seconds would have let any of them fire. Only terminated may appear.
        assertEquals(Arrays.asList("terminated"), events.list);
    }
}
