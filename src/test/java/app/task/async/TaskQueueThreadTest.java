package app.task.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The shared task queue: a task whose work throws is failed, and the queue goes on with the next
 * task. A plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskQueueThreadTest {

    @Test
    public void aThrowingTaskIsFailedAndLaterTasksStillRun() throws Exception {
        TaskQueueThread thread = new TaskQueueThread();
        thread.setDaemon(true);
        thread.start();
        final int[] failedCode = {0};
        thread.enqueue(new AsyncTask2((code, data) -> failedCode[0] = code) {
            @Override
            protected void doWork() {
                throw new IllegalStateException("work failed");
            }
        });
        final CountDownLatch ran = new CountDownLatch(1);
        thread.enqueue(new AsyncTask2(null) {
            @Override
            protected void doWork() {
                ran.countDown();
            }
        });

        assertTrue(ran.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, failedCode[0]);
    }
}
