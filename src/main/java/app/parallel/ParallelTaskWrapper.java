/*
 * Runs one slot of a ParallelRequest's task list as a TaskBase. runTask looks up the task at
 * taskIndex and checks it through updateState(2). Depending on the result, it either runs the
 * task's onStart, execute and onFinish and then reports state 4 to the group, or asks the group
 * for the next idle task. retarget can move the wrapper to another index while it runs, and the
 * volatile fields carry that change across threads. Instances come from obtain, and reset clears
 * their fields.
 */
package app.parallel;

import app.pool.ObjectPool;
import util.trace.TraceLogger;

@SuppressWarnings({"WeakerAccess", "unused"})
class ParallelTaskWrapper extends TaskBase {
    private ParallelRequest group;
    private volatile int taskIndex;
    // Set by retarget so the next pass accepts a task whose state check returns 2; cleared as soon
    // as a task starts.
    private volatile boolean takenRun;
    private String groupKey;
    private final boolean loggable;
    private final String tag = "TM_ParallelTaskWrapper";


    public ParallelTaskWrapper(ParallelRequest stateChangeListener, int taskIndex) {
        super(null);
        this.taskIndex = taskIndex;
        this.group = stateChangeListener;
        this.groupKey = stateChangeListener.getTag();
        // Read only at construction, and init leaves it alone, so a pooled instance keeps the
        // logging setting it was built with.
        loggable = TaskManager.getSettings() != null && TaskManager.getSettings().isLogEnabled();
    }

    public static ParallelTaskWrapper obtain(ParallelRequest stateChangeListener, int taskIndex) {
        // Reuses a pooled instance when one is available and rebinds it through init; otherwise
        // builds a new one.
        ParallelTaskWrapper task = ObjectPool.obtain(ParallelTaskWrapper.class);
        if (task == null) {
            return new ParallelTaskWrapper(stateChangeListener, taskIndex);
        }
        task.init(stateChangeListener, taskIndex);
        return task;
    }

    @Override
    public void reset() {
        super.reset();
        this.group = null;
        this.taskIndex = 0;
        this.takenRun = false;
        this.groupKey = null;
    }

    @Override
    protected void resetIndex() {
        taskIndex = 0;
    }

    @Override
    protected void runTask() {
        int oldIndex;
        // retarget() may switch the index while a task runs; keep going until it stays the same
        do {
            oldIndex = taskIndex;
            BaseTask task = this.group.getTask(oldIndex);
            int stateCheck = task.updateState(2);
            if (loggable) {
                TraceLogger.e(this.tag, " ", task.getName2() + " in wrapper stateCheck = " + stateCheck + ", takenRun = " + takenRun + ", taskIndex = " + taskIndex + ", groupKey = " + groupKey);
            }
            // Runs the task when the check is negative, or when it is 2 right after a retarget.
            // For example, after retarget(3) with task 3 reporting 2, takenRun lets it run once
            // and is then cleared.
            if (stateCheck < 0 || (takenRun && stateCheck == 2)) {
                takenRun = false;
                task.setGroup(this);
                task.onStart();
                task.execute();
                task.onFinish();
                // Reports completion for the index read at the start of this pass, not the
                // possibly retargeted current one.
                this.group.onTaskStateChanged(oldIndex, 4);
            } else {
                // The task could not be claimed, so the group is asked for another idle task; the
                // loop repeats only if taskIndex changed meanwhile.
                this.group.runNextIdleTask(this);
                if (loggable) {
                    TraceLogger.e(this.tag, " running state was changed , before run : task might be executed more than once", " groupKey = " + groupKey);
                }
            }
        } while (oldIndex != taskIndex);
    }

    // Points the wrapper at a new index and flags it so runTask accepts that task even when its
    // state check returns 2.
    public void retarget(int taskIndex) {
        this.taskIndex = taskIndex;
        this.takenRun = true;
        if (loggable) {
            TraceLogger.e(this.tag, " launchD task>>> index is changed taskIndex = " + taskIndex + " groupKey = " + groupKey);
        }
    }

    public void init(ParallelRequest stateChangeListener, int taskIndex) {
        // Rebinds a pooled instance like the constructor does; takenRun is not touched here.
        super.setup(null);
        this.taskIndex = taskIndex;
        this.group = stateChangeListener;
        this.groupKey = stateChangeListener.getTag();
    }

    @Override
    public String toString() {
        String info = "";
        // Copied to a local so a concurrent reset that nulls the field cannot hit between the null
        // check and the call.
        ParallelRequest group = this.group;
        if (group != null) {
            TaskNode task = group.getTask(taskIndex);
            if (task != null) {
                info = task.getName2() + " " + task.getId2();
            }
        }
        return info + super.toString();
    }
}
