package app.parallel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The task manager that startup drives: a task run at once runs on the calling thread and ends
 * finished, a task with a delay may not be run at once, and a main-thread task waits for the main
 * looper. A plain Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskManagerTest {

    private static final class RecordingTask extends BaseTask {
        int runs;
        Thread thread;

        @Override
        public void execute() {
            runs++;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void runsAtOnceOnTheCallingThread() {
        RecordingTask task = new RecordingTask();
        TaskManager.getInstance().runSyncImmediately(task);

        assertEquals(1, task.runs);
        assertSame(Thread.currentThread(), task.thread);
        assertEquals(TaskNode.STATE_FINISHED, task.getState());
        // A finished task is not waited for.
        assertFalse(task.awaitFinish(0));
    }

    @Test
    public void aDelayedTaskIsNotRunAtOnce() {
        RecordingTask task = new RecordingTask();
        task.setDelayTime(100);
        try {
            TaskManager.getInstance().runSyncImmediately(task);
            fail("a task with a delay must be enqueued");
        } catch (IllegalStateException expected) {
            assertEquals(0, task.runs);
        }
    }

    @Test
    public void aUiTaskRunsWhenTheMainLooperRuns() {
        RecordingTask task = new RecordingTask();
        task.runOnUiThread();
        assertEquals(0, task.runs);

        ShadowLooper.idleMainLooper();
        assertEquals(1, task.runs);
        assertSame(Looper.getMainLooper().getThread(), task.thread);
        assertTrue(task.getState() == TaskNode.STATE_FINISHED);
    }
}
