package org.velreren.basecore.jobquequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The job threads that the base library's background work runs on: serial jobs keep their order,
 * and a job taken out before its delay ends never runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobManagerUtilsTest {

    @Test
    public void serialJobsRunOneAfterAnotherInOrder() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(10);
        for (int i = 0; i < 10; i++) {
            final int n = i;
            JobManagerUtils.postSerial(() -> {
                // The first jobs take longest, so any overlap would reorder the list.
                try {
                    Thread.sleep(10 - n);
                } catch (InterruptedException ignored) {
                }
                order.add(n);
                done.countDown();
            }, "serial-" + i);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), order);
    }

    @Test
    public void removingAQueuedGroupJobLetsTheNextJobOfTheGroupRun() throws Exception {
        // Every job thread is kept busy, so the group's first job waits in the executor's queue.
        final CountDownLatch release = new CountDownLatch(1);
        try {
            for (int i = 0; i < 8; i++) {
                JobManagerUtils.postRunnable(() -> {
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }, "blocker-" + i);
            }
            final CountDownLatch secondRan = new CountDownLatch(1);
            AsyncJob<Object, Object> first = JobManagerUtils.postRunnable(() -> {
            }, JobManagerUtils.PRIORITY_NORMAL, 0L, "removed-group", "first");
            JobManagerUtils.postRunnable(secondRan::countDown, JobManagerUtils.PRIORITY_NORMAL, 0L,
                    "removed-group", "second");
            JobManagerUtils.removeJob(first.getJobId());
            release.countDown();
            assertTrue(secondRan.await(5, TimeUnit.SECONDS));
        } finally {
            release.countDown();
        }
    }

    @Test
    public void aRemovedDelayedJobNeverRuns() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        AsyncJob<Object, Object> job = JobManagerUtils.postDelayed(ran::countDown, 200, "removed");
        JobManagerUtils.removeJob(job.getJobId());
        assertFalse(ran.await(500, TimeUnit.MILLISECONDS));
    }
}
