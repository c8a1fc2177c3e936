/*
 * Checks the configured out-of-coverage cycles: two notifications, an interval of 1 and a duration
 * of 1. Initializing the network service reports networkInitialized at once. It then alternates
 * coverage:1 and coverage:0 events, and the model's broadcast coverage follows each one. After two
 * full cycles no more events arrive, and coverage is left at 0.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void initializeRunsTheConfiguredOutOfCoverageCycles() throws Exception {
        Events.start("<mobilityNotifications><outOfCoverage>"
                + "<numberOfOutOfCoverageNotifications>2</numberOfOutOfCoverageNotifications>"
                + "<outOfCoverageInterval>1</outOfCoverageInterval>"
                + "<outOfCoverageDuration>1</outOfCoverageDuration>"
                + "</outOfCoverage></mobilityNotifications>");
        Events events = new Events().register().initializeMSDC();
        IMSDCAppManager manager = MSDCAppManager.getInstance();

        manager.getNetworkController().initializeNetworkService();
        assertEquals(Arrays.asList("networkInitialized"), events.list);
        events.await("coverage:1");
        assertEquals(1, manager.getNetworkModel().getBroadcastCoverage());
        events.await("coverage:0");
        assertEquals(0, manager.getNetworkModel().getBroadcastCoverage());

        // Another 3.5 seconds runs past the end of the second cycle, so the list must hold exactly
        // two pairs and nothing after them.
        Events.pass(3500);
        assertEquals(Arrays.asList("networkInitialized", "coverage:1", "coverage:0", "coverage:1", "coverage:0"),
                events.list);
        assertEquals(0, manager.getNetworkModel().getBroadcastCoverage());
    }
}
