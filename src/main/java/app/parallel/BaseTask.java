/*
 * Runs a unit of work that moves from init to running to finished. The enqueue and submit methods
 * either put the task in the manager's queue or submit it at once, depending on whether it still
 * has dependency groups and which thread mode applies. onStart and onFinish bracket the run: they
 * record timing and trace info and advance the state. onFinish then wakes threads blocked in
 * awaitFinish, hands control to a named next task or to dependants, and fires the result
 * callbacks. When another task finishes, resolveDependencyList checks the matching TaskDependency;
 * once a whole group has matched, the task either returns itself for inline running or is
 * enqueued.
 */
package app.parallel;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.task.TaskQueue;
import org.velreren.basecore.taskmanager.RunningThread;
import util.log.ExceptionUtils2;
import util.log.IdleTaskScheduler;
import util.log.Logger2;
import util.log.StackTraceFormatter;
import util.trace.TraceLogger;

public abstract class BaseTask extends TaskNode {

    /**
     * Receives the task and its payload. Used for the success callback, which may be posted to the
     * main handler, and for the finish callback, which always runs inline.
     */
    public static abstract class ResultCallback {

        public abstract void onResult(BaseTask task, Object data);
    }


    /**
     * Bit flags: 1 detached, 2 waiting, 8 skipped, 0x10 cancellable. Only the detached and waiting
     * bits are set in this class.
     */
    private int flags2 = 0;
    /**
     * Copy-on-write, so the loop in resolveDependencyList walks a snapshot and clearing the list
     * inside that loop cannot throw ConcurrentModificationException.
     */
    private final List<TaskDependency> dependencies = new CopyOnWriteArrayList<>();
    /**
     * Holds one watchdog per waiting thread, keyed by that thread's id cast to int, so each waiter
     * removes only its own watchdog.
     */
    private final SparseArray<Runnable> timeoutTasks = new SparseArray<>();
    private ResultCallback successCallback;
    private ResultCallback finishCallback;
    private boolean postResult;
    private WeakReference<TaskBase> groupRef;
    private long startCpuTime;
    private StringBuilder traceInfo;
    private long startTime;
    private int pendingDelay;
    private long runThreadId;
    private IdleTaskScheduler finishListener;
    private int order;
    private Object payload;
    /**
     * Volatile so the unlocked INIT checks in enqueue and submit see updates. The switch to
     * finished happens under the monitor, so awaitFinish cannot miss the notifyAll.
     */
    volatile int state;
    private String nextTaskName;
    private int delayTime;
    private LinkedList<BaseTask> dependants;
    private final String logTag = "TManager_Task{Item#" + hashCode() + "}";
    RunningThread threadMode = RunningThread.BACKGROUND_THREAD;
    /**
     * Changed only in debug builds, where onStart uses it to detect a task started twice.
     */
    private final AtomicInteger runCount = new AtomicInteger();

    /**
     * Builds the wait message from the name, id, wait time, state and the scheduler's finished
     * flag, then passes it to StackTraceFormatter together with this package's name.
     */
    private String buildWaitInfo(long waitTime) {

        return StackTraceFormatter.formatStackTrace(
                "Task#wait [" + getName2() + ", " + getId2() + "] " + waitTime + "ms, state=" + this.state + ", finished="
                        + TaskScheduler.isTaskFinished(id)
                        + "\n", BaseTask.class.getPackage().getName());
    }

    /**
     * Returns true if the task is still unfinished when the wait ends. A negative timeout waits
     * until notified and posts a 5-second watchdog that logs. A timeout of 0 also waits until
     * notified, because Object.wait(0) has no limit, but it posts no watchdog and is checked
     * against the slow-wait threshold afterwards.
     */
    public boolean awaitFinish(int timeout) {
        long start = System.currentTimeMillis();
        // A task that waits on itself from its own run thread would never be notified, so the call
        // returns at once, reporting whether the task is still unfinished.
        if (this.runThreadId == Thread.currentThread().getId()) {
            Logger2.logError(logTag, "this task wait might be called inappropriately, wait before self finished ");
            return state != STATE_FINISHED;
        }
        // Locks the same monitor as onFinish, so the state check and the wait cannot interleave
        // with the final notifyAll.
        synchronized (this) {
            if (state != TaskNode.STATE_FINISHED) {
                try {
                    Logger2.logDebug(logTag, "wait for task " + getName2() + " " + getId2());
                    if (timeout < 0) {
                        postWaitTimeout();
                        super.wait();
                    } else {
                        super.wait(timeout);
                    }

                } catch (Exception e) {
                    // An interruption is logged and swallowed, and the return value then simply
                    // reports the current state.
                    ExceptionUtils2.logException(e);
                } finally {
                    // Removes the watchdog this thread registered. This has no effect for timed
                    // waits, which never register one.
                    removeTimeoutCallback();
                    Logger2.logDebug(logTag, "wait finished " + getName2() + " " + getId2());
                }
            }
        }

        // Untimed waits skip this check, since their watchdog already reports long waits.
        if (timeout >= 0) {
            logWaitIfSlow(System.currentTimeMillis() - start);
        }
        return state != STATE_FINISHED;
    }

    private void logWaitIfSlow(long waitTime) {
        // Logs every wait in debug builds; otherwise it logs only when the wait reached the
        // settings value, which is compared here as a millisecond threshold.
        if (Logger2.isDebug() || waitTime >= TaskManager.getSettings().getLastUpdateTime()) {
            String info = buildWaitInfo(waitTime);
            Logger2.logDebug(logTag, info);
            TraceLogger.log(info);
        }
    }

    private void postWaitTimeout() {

        // The message is built on the waiting thread before waiting starts, with the fixed 5000 ms
        // figure that matches the post delay below.
        String info = buildWaitInfo(5000L);

        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(logTag, info);
                TraceLogger.log(info);
                TraceLogger.report(2);
            }
        };
        // Keyed by the current thread so that removeTimeoutCallback, which runs on the same thread
        // after the wait, finds this runnable.
        timeoutTasks.put((int) Thread.currentThread().getId(), timeoutTask);
        TaskManager.getInstance().getBackgroundHandler().postDelayed(timeoutTask, 5000);
    }

    private void removeTimeoutCallback() {
        Runnable timeoutTask = timeoutTasks.get((int) Thread.currentThread().getId());
        if (timeoutTask != null) {
            TaskManager.getInstance().getBackgroundHandler().removeCallbacks(timeoutTask);
            timeoutTasks.remove((int) Thread.currentThread().getId());
        }
    }

    /**
     * Takes effect only in the init state. It writes the priority field directly, because
     * setPriority would reject Integer.MAX_VALUE as outside -100..100.
     */
    public void enqueueFirst() {
        if (state == TaskNode.STATE_INIT) {
            priority = Integer.MAX_VALUE;
            TaskManager.getInstance().enqueue(BaseTask.this);
        }
    }


    /**
     * Detached tasks get the lowest allowed priority, and resolveDependencyList never hands them
     * back for inline running; they are always queued.
     */
    public BaseTask setDetached() {
        this.flags2 |= 1;
        setTaskPriority(-100);
        return this;
    }

    /**
     * Does nothing once the task has started, because onStart moves the state off init.
     */
    public void enqueue() {
        if (state == TaskNode.STATE_INIT) {
            TaskManager.getInstance().enqueue(BaseTask.this);
        }
    }


    /**
     * Invoked by onFinish. If postResult is set, the success callback is posted to the main
     * handler and runs later; otherwise it runs here. The finish callback always runs on the
     * finishing thread, after the success callback when that one runs inline.
     */
    private void notifyCallbacks() {
        if (this.successCallback != null) {
            if (this.postResult) {
                TaskManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BaseTask.this.successCallback.onResult(BaseTask.this, payload);
                    }
                });

            } else {
                this.successCallback.onResult(this, payload);
            }
        }

        if (this.finishCallback != null) {
            this.finishCallback.onResult(this, payload);
        }
    }


    protected void onFinish() {
        // State and notifyAll come first and under the lock, so threads in awaitFinish wake even
        // if a later step throws.
        synchronized (this) {
            state = STATE_FINISHED;
            super.notifyAll();
        }

        long now = System.currentTimeMillis();

        if (TaskHub.isMainThread()) {


            // traceInfo exists only if buildRunInfo ran on the main thread; the CPU figure uses
            // the thread time captured in onStart.
            if (traceInfo != null) {
                traceInfo.append("cost=").append(now - startTime).append(";\t");
                traceInfo.append("costCpu=").append(SystemClock.currentThreadTimeMillis() - startCpuTime).append(";\t");
                traceInfo.append("ui=").append(this.isMainThread()).append(";\t");
                traceInfo.append("run=").append(threadMode);
                Logger2.logDebug(logTag, traceInfo);
            }
        } else {
            TraceLogger.mark("Task#after run[" + name + ", " + id + "], cost=" + (now - startTime));

        }

        if (TaskHub.isPaused()) {
            TraceLogger.trace("TMTrace", name, id, state, runThreadId, startTime, now, tag, dependenciesReady());
        }

        // State code 2 marks the finish, matching the 1 that onStart reports.
        TaskManager.getInstance().onTaskStateChanged(this, 2);
        // Without a next task name, control passes to dependants. A null dependants list means the
        // scheduler is told by id; an empty list notifies nobody.
        if (this.nextTaskName == null) {
            if (this.dependants == null) {
                TaskScheduler.notifyTaskFinished(this, id);
            } else if (!this.dependants.isEmpty()) {
                // Copied into a TaskNode list because that is the element type notifyDependants
                // accepts.
                LinkedList<TaskNode> dependants = new LinkedList<>();
                for (BaseTask dependant : this.dependants) {
                    dependants.add(dependant);
                }
                TaskScheduler.notifyDependants(dependants, this, getId2(), null);
            }
        } else {
            // With a next task name, the task carrying that tag is taken from the queue and run
            // immediately; if none is queued, nothing runs.
            BaseTask task = TaskQueue.getInstance().pollByTag(this.nextTaskName);
            if (task != null) {
                TaskManager.getInstance().runSyncImmediately(task);
            }
        }
        // Queue removal, release and callbacks all happen before clearData, so inline callbacks
        // still see this task's merged data.
        TaskQueue.getInstance().remove(this);
        TaskScheduler.releaseTask(this);
        notifyCallbacks();

        clearData();
    }

    @Override
    protected void clearData() {
        super.clearData();
        if (this.dependants != null) {
            dependants.clear();
            this.dependants = null;
        }
        if (this.finishListener != null) {
            this.finishListener.release();
            this.finishListener = null;
        }
    }

    public BaseTask() {
        super();
    }

    public BaseTask(int id) {
        super(id);
    }

    public BaseTask(String name) {
        super(name);
    }


    public abstract void execute();

    /**
     * For example, name "load" and id 7 give "load#7". The default empty name yields "#7", because
     * only a null name falls back to Object's form.
     */
    @Override
    public String toString() {
        if (this.name != null) {
            return this.name + "#" + this.getId2();
        }
        return super.toString();
    }


    @Override
    BaseTask resolveDependency(BaseTask task, int notifyId) {
        return resolveDependencyList(task, notifyId, null);
    }

    public BaseTask setTaskName(String name) {
        super.setName(name);
        return this;
    }

    /**
     * In debug builds, a second start without decrementRunCount dumps the trace and throws.
     */
    protected void onStart() {
        if (Logger2.isDebug()) {
            if (runCount.incrementAndGet() > 1) {
                TraceLogger.dump();
                throw new IllegalStateException("task twice :::" + getName2() + " " + getId2() + " ref: " + this);
            }
        }

        startTime = System.currentTimeMillis();

        if (TaskHub.isMainThread()) {

            if (traceInfo != null) {
                this.startCpuTime = SystemClock.currentThreadTimeMillis();
                traceInfo.append("startTime=").append(startTime).append(";\t");
                traceInfo.append("startThreadTime=").append(startCpuTime).append(";\t");
                if (this.finishCallback != null) {
                    traceInfo.append("parallel=").append(finishCallback).append(";\t");
                }

                // The group is held weakly, so the enqueue span is 0 once the group is gone or its
                // enqueue time is unset.
                final TaskBase group = this.getGroup();
                final long startTime = group != null ? group.getEnqueueTime() : 0;
                final long enqueueSpan = (startTime > 0) ? System.currentTimeMillis() - startTime : 0;

                traceInfo.append("enqueueTime=").append(enqueueSpan).append(";\t");
            }
        } else {
            TraceLogger.mark("Task#before run[" + name + ", " + id + "]");
        }


        // Recording the run thread lets awaitFinish detect a wait made from inside the task
        // itself.
        this.state = STATE_RUNNING;
        runThreadId = Thread.currentThread().getId();
        TaskManager.getInstance().onTaskStateChanged(this, 1);
    }


    public void setFinishCallback(ResultCallback callback) {
        this.finishCallback = callback;
    }


    /**
     * Hands TaskHub.checkState a flag saying whether a different callback was already set. The
     * callback is replaced afterwards either way.
     */
    public BaseTask setResultCallback(ResultCallback callback, boolean postResult) {
        TaskHub.checkState(this.successCallback != null && this.successCallback != callback, "task result might be overridden " + this.getName2());
        this.successCallback = callback;
        this.postResult = postResult;
        return this;
    }

    /**
     * With dependency groups left, the task switches to background-sync mode and is queued, so it
     * can run inline when the last dependency resolves. Without them, it goes straight to the
     * executor in its current mode.
     */
    public void submitBackgroundSync() {
        if (state == TaskNode.STATE_INIT) {
            if (hasDependants()) {
                switchThreadAndEnqueue(RunningThread.BACKGROUND_THREAD_SYNC);
            } else {
                TaskManager.getInstance().submitNow(this);
            }
        }
    }

    /**
     * Same as submitBackgroundSync, except that a call made on the main thread picks UI-sync mode.
     */
    public void submitSyncAuto() {
        if (state == TaskNode.STATE_INIT) {
            if (hasDependants()) {
                switchThreadAndEnqueue(isMainThread() ? RunningThread.UI_THREAD_SYNC : RunningThread.BACKGROUND_THREAD_SYNC);
            } else {
                TaskManager.getInstance().submitNow(this);
            }
        }
    }

    /**
     * The new mode stays on the task for every later dispatch.
     */
    private void switchThreadAndEnqueue(RunningThread threadMode) {
        this.threadMode = threadMode;
        TaskManager.getInstance().enqueue(this);
    }

    public void runOnUiThread() {
        if (state == TaskNode.STATE_INIT) {
            switchThreadAndEnqueue(RunningThread.UI_THREAD);
        }
    }

    /**
     * Background-sync always qualifies; UI-sync qualifies only on the main thread. For example, a
     * UI-sync task whose last dependency finishes on a worker thread gets false and is queued.
     */
    private boolean shouldRunSync(BaseTask next) {

        RunningThread threadMode = next.getThreadMode();

        boolean shouldExecuteInline = false;
        if (threadMode == RunningThread.UI_THREAD_SYNC) {
            if (isMainThread()) {
                shouldExecuteInline = true;
            }
        } else if (threadMode == RunningThread.BACKGROUND_THREAD_SYNC) {
            shouldExecuteInline = true;
        }
        return shouldExecuteInline;
    }

    @Override
    BaseTask resolveDependencyList(BaseTask task, int notifyId, List<BaseTask> runSyncList) {
        if (!matchesDependency(task, notifyId)) {
            return null;
        }
        for (TaskDependency taskDependency : dependencies) {
            // markMatched records the id even in groups that are not yet complete, so partial
            // progress persists between calls.
            if (taskDependency == null || !taskDependency.markMatched(notifyId)) {
                continue;
            }
            // Clearing the groups makes later notifications fall straight through the loop, so the
            // task is released at most once per set of dependencies.
            dependencies.clear();
            if (this.id <= 0) {
                if (Logger2.isDebug()) {
                    if (TaskManager.debugMode) {
                        throw new IllegalStateException("this task should have task id , as it has some depenant tasks  " + this.getName2());
                    }
                }
            }
            // A task flagged as waiting is neither run nor queued here, although its groups have
            // already been cleared.
            if (isWaiting()) {
                return null;
            }
            if (TaskHub.isMainThread()) {
                Logger2.logDebug(logTag, notifyId + " on dependant meet " + getName2() + " " + getId2());
            }

            // Removed from the queue before the state check, so a task that has already started is
            // also dropped from it.
            TaskQueue.getInstance().removeById(this.id);
            if (this.state != STATE_INIT) {
                return null;
            }

            if (shouldRunSync(this) && pendingDelay == 0 && !this.isDetached()) {
                return this;
            } else {
                // A pending delay becomes the task's delay before it is queued.
                if (pendingDelay != 0) {
                    delayTime = pendingDelay;
                }
                if (runSyncList != null) {
                    runSyncList.add(this);
                } else {
                    TaskManager.getInstance().enqueue(this);
                }
                return null;
            }
        }
        return null;
    }

    int getState() {
        return state;
    }

    public RunningThread getThreadMode() {
        return threadMode;
    }

    public String getNextTaskName() {
        return nextTaskName;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    /**
     * Checks the dependency groups themselves, not the dependants list.
     */
    boolean hasDependants() {
        if (dependencies.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * True when there are no groups, or when any single group's ids pass
     * TaskScheduler.checkDependency.
     */
    public boolean dependenciesReady() {

        if (hasDependants()) {
            for (TaskDependency dependencyNode : dependencies) {
                if (TaskScheduler.checkDependency(dependencyNode.ids)) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    /**
     * A finishing task in group 0 matches any task, otherwise the groups must be equal; with no
     * task, the scheduler decides from notifyId.
     */
    private boolean matchesDependency(BaseTask task, int notifyId) {
        if (task != null) {
            if (task.group == 0 || task.group == this.group) {
                return true;
            }
            return false;
        } else {
            return TaskScheduler.matchesGroup(notifyId, 0,
                    this.group);
        }
    }

    /**
     * Joins all groups' ids in list order and keeps duplicates. For example, groups [1,2] and [3]
     * give [1,2,3]. A single group yields its own array, and no groups yield null.
     */
    int[] collectDependIds() {
        if (dependencies.isEmpty()) {
            return null;
        }
        int[] ids = null;
        for (TaskDependency dependency : dependencies) {
            if (ids == null) {
                ids = dependency.ids;
            } else {
                int[] all = new int[ids.length + dependency.ids.length];
                System.arraycopy(ids, 0, all, 0, ids.length);
                System.arraycopy(dependency.ids, 0, all, ids.length,
                        dependency.ids.length);
                ids = all;
            }
        }

        return ids;
    }

    public void setOnFinishListener(IdleTaskScheduler ITaskScheduler) {
        this.finishListener = ITaskScheduler;
    }

    TaskBase getGroup() {
        return this.groupRef != null ? this.groupRef.get() : null;
    }

    void setGroup(TaskBase group) {
        this.groupRef = new WeakReference<>(group);
    }

    public int getOrder() {
        return order;
    }

    public boolean isDetached() {
        return (flags2 & 1) > 0;
    }

    boolean isSkipped() {
        return (flags2 & 8) > 0;
    }

    public boolean isCancellable() {
        return (flags2 & 0x10) > 0;
    }


    /**
     * Builds the trace text once, only on the main thread; onStart and onFinish append to it
     * later.
     */
    void buildRunInfo() {
        if (TaskHub.isMainThread()) {
            if (traceInfo == null) {
                traceInfo = new StringBuilder();
                traceInfo.append("TaskRunInfo").append(";\t");
                traceInfo.append("name=").append(name).append(";\t");
                traceInfo.append("provideName=").append(getProvideName()).append(";\t");
                traceInfo.append("taskId=").append(id).append(";\t");
                if (this.delayTime > 0) {
                    traceInfo.append("delayTime=").append(delayTime).append(";\t");
                }

                int[] ids = collectDependIds();
                if (ids != null && ids.length > 0) {
                    traceInfo.append("depends=").append("[");
                    int count = 0;
                    for (int id : ids) {
                        count++;
                        traceInfo.append(id);
                        // The separator goes between ids only, so ids 4 and 9 print as "[4,9]".
                        if (count != ids.length) {
                            traceInfo.append(",");
                        }
                    }
                    traceInfo.append("]").append(";\t");
                }
            }
        }
    }

    public BaseTask clearDetached() {
        // Clears only the flag; the priority of -100 set by setDetached remains.
        flags2 &= ~1;
        return this;
    }

    public BaseTask setTaskPriority(int i) {
        super.setPriority(i);
        return this;
    }

    void setWaitFlag(boolean waiting) {
        if (waiting) {
            flags2 = flags2 | 2;
        } else {
            flags2 = flags2 & ~2;
        }
    }

    private boolean isWaiting() {
        return (flags2 & 2) > 0;
    }

    void clearDependencies() {
        if (this.dependencies != null) {
            dependencies.clear();
        }
    }

    /**
     * Because init 0 < running 2 < finished 4, the state only moves forward. It returns -1 when it
     * advances; otherwise it returns the unchanged current state, so asking a running task for
     * running gives 2.
     */
    int updateState(int state) {
        synchronized (this) {
            if (state > this.state) {
                this.state = state;
                return -1;
            }
            return this.state;
        }
    }

    /**
     * Undoes onStart's debug increment so the same task can be started again without tripping the
     * double-run check.
     */
    void decrementRunCount() {
        if (Logger2.isDebug()) {
            runCount.decrementAndGet();
        }
    }

    /**
     * TextUtils.isEmpty covers both null and the default empty name, falling back to Object's
     * class-and-hash form.
     */
    String getProvideName() {
        return TextUtils.isEmpty(name) ? super.toString() : name;
    }
}
