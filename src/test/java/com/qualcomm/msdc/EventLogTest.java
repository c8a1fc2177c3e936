/*
 * Checks that makeToast writes a timestamped line to the event log buffer and shows a toast only
 * as the two static MSDCLog flags allow.
 */
package com.qualcomm.msdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualcomm.msdc.logger.MSDCLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @Test
    public void makeToastWritesTheEventLogAndShowsAToastOnlyWhenEnabled() {
        new MSDCApplication(RuntimeEnvironment.getApplication());

        MSDCInternalApplication.makeToast("FIRST_EVENT");
        String log = MSDCLog.getEventLogBuffer().toString();
        // Expected line: a bracketed dd/dd/yyyy date, an hour of one or two digits with minutes,
        // seconds and any suffix, then the event and a line break; right after construction,
        // logging is on and toasts are off.
        assertTrue(log, log.matches("\\[\\d\\d/\\d\\d/\\d{4}\\] \\d{1,2}:\\d\\d:\\d\\d\\S* FIRST_EVENT\\R"));
        assertNull(ShadowToast.getLatestToast());

        // With logging off and toasts on, the buffer stays unchanged and the toast carries the
        // event text.
        MSDCLog.isEventLogEnabled = false;
        MSDCLog.isToastEnabled = true;
        MSDCInternalApplication.makeToast("SECOND_EVENT");
        assertEquals(log, MSDCLog.getEventLogBuffer().toString());
        assertEquals("SECOND_EVENT", ShadowToast.getTextOfLatestToast());
    }
}
