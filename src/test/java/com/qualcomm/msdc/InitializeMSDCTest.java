/*
 * Checks that initializeMSDC confirms asynchronously. Half a second in, the flag is still false
 * and no event has arrived. After the initialized event the flag is set, and the configured
 * service_started_interval of 2 has been read into the implementation singleton.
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
public class InitializeMSDCTest {

    @Test
    public void initializeConfirmsAfterOneSecondAndSetsTheFlag() throws Exception {
        Events.start("<service_started_interval>2</service_started_interval>");
        Events events = new Events().register();
        IMSDCAppManager manager = MSDCAppManager.getInstance();

        manager.initializeMSDC(null);
        Events.pass(500);
        assertFalse(manager.isMSDCInitialized());
        assertTrue(events.list.isEmpty());

        events.await("initialized");
        assertTrue(manager.isMSDCInitialized());
        assertEquals(2, MSDCAppManagerImpl.getAppManagerImpInstance().serviceStartedInterval);
        assertEquals(Arrays.asList("initialized"), events.list);
    }
}
