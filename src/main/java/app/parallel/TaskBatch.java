/*
 * Builds a list of BaseTasks through chained add calls. execute then copies them into an array and
 * hands them to TaskManager in a single submission, along with the completion callback.
 */
package app.parallel;

import java.util.LinkedList;

/**
 * 按添加的顺序收集任务，调用 {@link #execute()} 时一并提交，全部完成后执行回调。
 */
public class TaskBatch {
    private final LinkedList<BaseTask> tasks = new LinkedList<>();
    private int delay;
    private boolean ignoreErrors;
    private Runnable callback;

    public TaskBatch() {
    }

    public TaskBatch add(BaseTask task) {
        tasks.add(task);
        return this;
    }

    public TaskBatch addAll(LinkedList<BaseTask> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            this.tasks.addAll(tasks);
        }
        return this;
    }

    public void execute() {
        if (!tasks.isEmpty()) {
            BaseTask[] tasks = new BaseTask[this.tasks.size()];
            int index = 0;
            for (BaseTask task : this.tasks) {
                // Each task's result callback is cleared and given the batch's ignoreErrors flag
                // before submission.
                task.setResultCallback(null, ignoreErrors);
                tasks[index++] = task;
            }

            // A nonzero delay selects the timeout variant and passes the delay along with the
            // tasks.
            if (delay != 0) {
                TaskManager.getInstance().runAfterWithTimeout(callback, delay, tasks);
            } else {
                TaskManager.getInstance().runAfterTasks(callback, tasks);
            }
        } else {
            // With no tasks, the callback, if set, runs immediately on the calling thread.
            if (callback != null) {
                callback.run();
            }
        }
    }

    public TaskBatch setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }
}
