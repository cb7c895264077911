/*
 * The base of the task graph, holding name, id, group, priority and the data maps a task carries.
 * Ids come from a shared atomic counter unless passed in, and named nodes are registered with
 * TaskScheduler. putData stores results by index or merges a DataHolder's map. mergeDataFrom
 * copies another node's input data once per source id and, in debug builds, reports key clashes.
 */
package app.parallel;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.playerdata2.DataHolder;

import util.log.Logger2;

public abstract class TaskNode {

    protected String name;
    /**
     * Shared by all nodes; the first automatic id is 1. Explicit ids do not advance it.
     */
    static final AtomicInteger idCounter = new AtomicInteger();

    /**
     * Compared in BaseTask.matchesDependency, where a finishing task in group 0 matches any group.
     */
    int group;

    int priority;
    int flags;

    protected String tag;


    private HashMap<String, Object> mergedData;
    private HashMap<String, Object> inputData;


    protected int id;

    /**
     * In debug builds, a key already present in the merged data or in this node's own input is a
     * conflict; it throws in debug mode and is only logged otherwise.
     */
    synchronized void mergeDataFrom(TaskNode node) {
        if (node == null || node.inputData == null) {
            return;
        }
        if (Logger2.isDebug()) {

            final Set<String> keys = node.inputData.keySet();
            for (String key : keys) {
                String errorMessage = "Task " + node.getName2() + " id: " + node.getId2() + " data key  " + key;

                if (mergedData != null && mergedData.containsKey(key)) {
                    errorMessage = errorMessage + " conflict with other tasks";
                } else if (inputData != null && inputData.containsKey(key)) {
                    errorMessage = errorMessage + " conflict with " + getName2();
                } else {
                    continue;
                }
                if (TaskManager.isDebugMode()) {
                    throw new IllegalArgumentException(errorMessage);
                } else {
                    Logger2.logError("TM_Job", errorMessage);
                }
            }
        }

        if (mergedData == null) {
            mergedData = new HashMap<>();
        }
        // The source id, stored with a null value, marks the node as merged. For example, node 12
        // adds key "12", and a later merge from it skips the copy.
        String key = String.valueOf(node.getId2());
        if (!mergedData.containsKey(key)) {
            mergedData.put(key, null);
            mergedData.putAll(node.inputData);
        }
    }

    /**
     * Distinct bits in rising order, which updateState relies on to move state only forward.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 0x1 << 1;
    public static final int STATE_FINISHED = 0x1 << 2;

    /**
     * this() assigns the automatic id first, so registration uses the real id.
     */
    public TaskNode(String name) {
        this();
        this.name = name;
        TaskScheduler.registerTaskName(this.id, this.name);
    }

    protected void clearData() {
        if (this.inputData != null) {
            inputData.clear();
        }
        if (this.mergedData != null) {
            mergedData.clear();
        }
    }

    public String getName2() {
        return name;
    }

    public int getId2() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Null is ignored. Only the exact DataHolder class is merged; on the first merge, the map from
     * getMap becomes mergedData. Any other value goes under its index as text, so index 3 is
     * stored under "3".
     */
    synchronized void putData(int idx, Object data) {
        if (data == null) {
            return;
        }
        if (data.getClass() == DataHolder.class) {
            if (mergedData == null) {
                mergedData = ((DataHolder) data).getMap();
            } else {
                mergedData.putAll(((DataHolder) data).getMap());
            }
        } else {
            if (mergedData == null) {
                mergedData = new HashMap<>();
            }
            String key = String.valueOf(idx);
            mergedData.put(key, data);
        }
    }

    public TaskNode() {
        name = "";
        id = idCounter.incrementAndGet();
    }

    /**
     * The counter is left untouched and the node is not registered with TaskScheduler.
     */
    public TaskNode(int id) {
        this.name = "";
        this.id = id;
    }

    public TaskNode setName(String name) {
        this.name = name;
        TaskScheduler.registerTaskName(this.id, this.name);
        return this;
    }

    abstract BaseTask resolveDependency(BaseTask task, int notifyId);

    abstract BaseTask resolveDependencyList(BaseTask task, int dependency, List<BaseTask> scheduler);

    /**
     * The value is assigned before the range check, so setPriority(150) leaves the priority at 150
     * and then throws.
     */
    public TaskNode setPriority(int priority) {
        this.priority = priority;
        if (this.priority > 100 || this.priority < -100) {
            throw new IllegalArgumentException("task : " + getName2() + " task priority should be within -100 ~100");
        }
        return this;
    }


}
