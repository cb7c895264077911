package app.parallel;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.LinkedList;
import java.util.List;

import app.task.TaskQueue;

/**
 * Bookkeeping of the task manager: which task ids have finished, the name and group of each id,
 * and the tasks that are running. A finished id releases the queued tasks that wait for it.
 */
public final class TaskScheduler {

    private static final SparseBooleanArray finished = new SparseBooleanArray();
    private static final SparseArray<String> names = new SparseArray<>();
    private static final SparseIntArray groups = new SparseIntArray();
    private static final SparseArray<BaseTask> running = new SparseArray<>();

    private TaskScheduler() {
    }

    static void registerTaskName(int id, String name) {
        synchronized (names) {
            names.put(id, name);
        }
    }

    /** Marks the task as running, so that a wait for its id finds it. */
    static void prepareTask(BaseTask task) {
        synchronized (running) {
            running.put(task.getId2(), task);
            groups.put(task.getId2(), task.group);
        }
    }

    /** The running task of that id, or null. */
    static BaseTask getRunningTask(int id) {
        synchronized (running) {
            return running.get(id);
        }
    }

    static void releaseTask(BaseTask task) {
        synchronized (running) {
            if (running.get(task.getId2()) == task) {
                running.remove(task.getId2());
            }
        }
    }

    static boolean isTaskFinished(int id) {
        synchronized (finished) {
            return finished.get(id);
        }
    }

    /** True when every id has finished. */
    static boolean checkDependency(int[] ids) {
        if (ids == null) {
            return true;
        }
        synchronized (finished) {
            for (int id : ids) {
                if (!finished.get(id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An id that is no task (an event) or a task of the default group satisfies any group;
     * otherwise the id's group must be the waiting task's group.
     */
    static boolean matchesGroup(int notifyId, int defaultGroup, int group) {
        int notifyGroup;
        synchronized (running) {
            notifyGroup = groups.get(notifyId, defaultGroup);
        }
        return notifyGroup == defaultGroup || notifyGroup == group;
    }

    /**
     * Records the id as finished and offers it to every queued task; a task that becomes ready to
     * run inline is run at once.
     */
    static void notifyTaskFinished(BaseTask task, int id) {
        LinkedList<TaskNode> waiting = new LinkedList<>();
        for (BaseTask queued : TaskQueue.getInstance().snapshot()) {
            if (queued.hasDependants()) {
                waiting.add(queued);
            }
        }
        notifyDependants(waiting, task, id, null);
    }

    /**
     * Records the id as finished and offers it to the given tasks. With a list, the tasks to run
     * are collected in it; without, each is queued or run inline as its thread mode says.
     */
    static void notifyDependants(LinkedList<TaskNode> dependants, BaseTask task, int id, List<BaseTask> runSyncList) {
        synchronized (finished) {
            finished.put(id, true);
        }
        for (TaskNode node : dependants) {
            BaseTask ready = runSyncList != null
                    ? node.resolveDependencyList(task, id, runSyncList)
                    : node.resolveDependency(task, id);
            if (ready != null) {
                TaskManager.getInstance().runSyncImmediately(ready);
            }
        }
    }

    /**
     * Drops the names kept for finished tasks. Returns true when something was dropped.
     */
    public static boolean cleanUp() {
        boolean cleaned = false;
        synchronized (names) {
            for (int i = names.size() - 1; i >= 0; i--) {
                if (isTaskFinished(names.keyAt(i)) && getRunningTask(names.keyAt(i)) == null) {
                    names.removeAt(i);
                    cleaned = true;
                }
            }
        }
        return cleaned;
    }
}
