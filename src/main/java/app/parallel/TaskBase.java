package app.parallel;

import app.pool.Poolable;
import playback.PlaybackCallback;

/**
 * A unit that an executor runs: one task, or one slot of a parallel request. It remembers when it
 * was handed to the executor, so a task can tell how long it waited.
 */
public abstract class TaskBase implements Runnable, Poolable {

    private BaseTask task;
    private long enqueueTime;

    public TaskBase(BaseTask task) {
        this.task = task;
    }

    /** Wraps one task; the task is told which unit runs it. */
    public static TaskBase of(BaseTask task) {
        TaskBase unit = new SingleTask(task);
        task.setGroup(unit);
        return unit;
    }

    /** Re-initializes a pooled unit for another task. */
    protected void setup(BaseTask task) {
        this.task = task;
        this.enqueueTime = 0;
    }

    /** Hands this unit to the executor, which runs it at once on the calling thread. */
    public void runOn(PlaybackCallback executor) {
        enqueueTime = System.currentTimeMillis();
        executor.onSourceChanged(this);
    }

    /** Hands this unit to the executor to run on its workers. */
    void postTo(PlaybackCallback executor) {
        enqueueTime = System.currentTimeMillis();
        executor.onPlayerEvent(this, 0, 0);
    }

    public long getEnqueueTime() {
        return enqueueTime;
    }

    BaseTask getTask() {
        return task;
    }

    @Override
    public final void run() {
        runTask();
    }

    protected abstract void runTask();

    protected void resetIndex() {
    }

    @Override
    public void reset() {
        this.task = null;
        this.enqueueTime = 0;
        resetIndex();
    }

    @Override
    public String toString() {
        return "TaskBase{" + task + "}";
    }

    private static final class SingleTask extends TaskBase {

        SingleTask(BaseTask task) {
            super(task);
        }

        /** A task that another runner already claimed is not run again. */
        @Override
        protected void runTask() {
            BaseTask task = getTask();
            if (task == null || task.updateState(BaseTask.STATE_RUNNING) >= 0) {
                return;
            }
            task.onStart();
            task.execute();
            task.onFinish();
        }
    }
}
