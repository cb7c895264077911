package app.parallel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import playback.PlaybackCallback;

/**
 * Runs a set of tasks side by side on the executor's workers and runs the finish callback once,
 * when all of them have finished or, with a wait timeout, when the timeout passes first.
 */
class ParallelRequest {

    private final BaseTask[] tasks;
    private final AtomicInteger finishedCount = new AtomicInteger();
    private final AtomicBoolean callbackDone = new AtomicBoolean();
    private Runnable finishCallback;
    private int waitTimeout;
    private PlaybackCallback executor;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            runFinishCallback();
        }
    };

    ParallelRequest(BaseTask... tasks) {
        this.tasks = tasks;
    }

    void setFinishCallback(Runnable callback) {
        this.finishCallback = callback;
    }

    /** After this many milliseconds the callback runs even if tasks are still running. */
    void setWaitTimeout(int timeout) {
        this.waitTimeout = timeout;
    }

    String getTag() {
        return "ParallelRequest#" + hashCode();
    }

    BaseTask getTask(int index) {
        return index >= 0 && index < tasks.length ? tasks[index] : null;
    }

    /** Gives each task a runner on the executor's workers. */
    void startTasks(PlaybackCallback executor) {
        this.executor = executor;
        if (waitTimeout > 0) {
            executor.getWorkHandler().postDelayed(timeoutRunnable, waitTimeout);
        }
        for (int i = 0; i < tasks.length; i++) {
            ParallelTaskWrapper.obtain(this, i).postTo(executor);
        }
    }

    /** A task reached the given state; when the last one finishes the callback runs. */
    void onTaskStateChanged(int index, int state) {
        if (state == TaskNode.STATE_FINISHED && finishedCount.incrementAndGet() == tasks.length) {
            if (executor != null) {
                executor.getWorkHandler().removeCallbacks(timeoutRunnable);
            }
            runFinishCallback();
        }
    }

    /**
     * The runner's task was claimed by another runner, so it is pointed at a task that no runner
     * has claimed yet, if any is left.
     */
    void runNextIdleTask(ParallelTaskWrapper wrapper) {
        for (int i = 0; i < tasks.length; i++) {
            if (tasks[i].getState() == TaskNode.STATE_INIT) {
                wrapper.retarget(i);
                return;
            }
        }
    }

    private void runFinishCallback() {
        if (callbackDone.compareAndSet(false, true) && finishCallback != null) {
            finishCallback.run();
        }
    }
}
