package app.parallel;

import app.task.TaskQueue;

/**
 * The task manager's intake. A task whose dependencies are not met waits in the queue; a task
 * with a delay is posted after it; any other task goes to the executor now. It also runs a queued
 * task on demand, for a caller that needs it done before it goes on.
 */
class Gradient {

    private final TaskManager manager;

    Gradient(TaskManager manager) {
        this.manager = manager;
    }

    void enqueue(final BaseTask task) {
        if (task == null) {
            return;
        }
        if (!task.dependenciesReady()) {
            TaskQueue.getInstance().add(task);
            return;
        }
        int delay = task.getDelayTime();
        if (delay > 0) {
            manager.getExecutor().getWorkHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.setDelayTime(0);
                    manager.submitNow(task);
                }
            }, delay);
            return;
        }
        manager.submitNow(task);
    }

    /**
     * Makes sure the task of this id has run before returning. A queued task is taken out and,
     * with runIfQueued, run here on the calling thread; a running task is waited for, at most
     * timeoutMs. An id that is neither queued nor running (finished, or never given) returns at
     * once.
     */
    void schedule(int taskId, int timeoutMs, boolean runIfQueued) {
        BaseTask queued = TaskQueue.getInstance().findById(taskId);
        if (queued != null && runIfQueued) {
            TaskQueue.getInstance().remove(queued);
            queued.clearDependencies();
            queued.setDelayTime(0);
            manager.runSyncImmediately(queued);
            return;
        }
        BaseTask running = TaskScheduler.getRunningTask(taskId);
        if (running != null) {
            running.awaitFinish(timeoutMs);
        }
    }
}
