/*
 * Verifies that after one request is queued, an AsyncTask the app starts still runs its background
 * work within five seconds.
 */
package com.qualcomm.msdc.comm;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.qualcomm.msdc.MSDCApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    @Test
    public void theQueuesWorkerLeavesTheAppsOwnTasksRunning() throws Exception {
        new MSDCApplication(RuntimeEnvironment.getApplication());
        // Queued before the task below, so any work the add starts is already underway when that
        // task is submitted.
        new MSDCRequestQueue().add(new MSDCRequest());

        final CountDownLatch ran = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                ran.countDown();
                return null;
            }
        }.execute();
        // await returns false if five seconds pass without a countdown, so the test fails instead
        // of hanging.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
