package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.parallel.BaseTask;
import app.parallel.TaskNode;
import org.velreren.basecore.taskmanager.RunningThread;

/**
 * Tasks that wait to run: those whose dependencies are not met yet, and those left for an idle
 * moment. Tasks are kept in the order they came; polling takes the highest priority first.
 */
public final class TaskQueue {

    private static final TaskQueue INSTANCE = new TaskQueue();

    private final List<BaseTask> tasks = new ArrayList<>();

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void add(BaseTask task) {
        synchronized (tasks) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
    }

    /**
     * Takes out the highest-priority task that has not started and whose dependencies are met;
     * with uiOnly, only a task meant for the main thread. Returns null when none is ready.
     */
    public BaseTask pollReady(boolean uiOnly) {
        synchronized (tasks) {
            BaseTask best = null;
            for (BaseTask task : tasks) {
                if (!task.dependenciesReady()) {
                    continue;
                }
                if (uiOnly && task.getThreadMode() != RunningThread.UI_THREAD
                        && task.getThreadMode() != RunningThread.UI_THREAD_SYNC) {
                    continue;
                }
                if (best == null || task.getPriority() > best.getPriority()) {
                    best = task;
                }
            }
            if (best != null) {
                tasks.remove(best);
            }
            return best;
        }
    }

    /** Takes out the first task of that name, or returns null. */
    public BaseTask pollByTag(String name) {
        if (name == null) {
            return null;
        }
        synchronized (tasks) {
            Iterator<BaseTask> it = tasks.iterator();
            while (it.hasNext()) {
                BaseTask task = it.next();
                if (name.equals(task.getName2())) {
                    it.remove();
                    return task;
                }
            }
        }
        return null;
    }

    /** Returns the queued task with that id without taking it out, or null. */
    public BaseTask findById(int id) {
        synchronized (tasks) {
            for (BaseTask task : tasks) {
                if (task.getId2() == id) {
                    return task;
                }
            }
        }
        return null;
    }

    public void remove(BaseTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    public void removeById(int id) {
        synchronized (tasks) {
            Iterator<BaseTask> it = tasks.iterator();
            while (it.hasNext()) {
                TaskNode task = it.next();
                if (task.getId2() == id) {
                    it.remove();
                }
            }
        }
    }

    /** The queued tasks, copied. */
    public List<BaseTask> snapshot() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }
}
