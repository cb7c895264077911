/*
 * A singleton that connects the task system to an executor built from PlayerConfig settings. Tasks
 * are enqueued into a Gradient queue, submitted straight to the executor, or wrapped in a
 * ParallelRequest that runs a Runnable after them. The constructor reads timeout, thread count and
 * executor delay from the settings. runNextTask polls the shared TaskQueue for a ready task and
 * submits it on the main thread or enqueues it elsewhere.
 */
package app.parallel;

import android.os.Handler;
import android.os.Looper;

import app.pool.DebugHelper;
import app.executor.ExecutorFactory;
import app.playerconfig.PlayerConfig;
import app.task.TaskQueue;
import playback.PlaybackCallback;
import util.log.Logger2;

public class TaskManager {

    private Gradient taskQueue;
    private Handler mainHandler;
    private int threadCount = 10;
    private PlaybackCallback executor;
    /**
     * Read by BaseTask and TaskNode to throw rather than log on debug-time errors.
     */
    static boolean debugMode = true;
    private boolean uiEnabled;
    private boolean backgroundEnabled;
    private int timeoutMs = 2000;
    private static PlayerConfig settings;

    /**
     * Built once, when InstanceHolder is first initialized on the first call.
     */
    public static TaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PlayerConfig getSettings() {
        if (settings == null) {
            settings = new PlayerConfig();
        }
        return settings;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public void enqueue(BaseTask task) {
        this.taskQueue.enqueue(task);
    }

    /**
     * An empty hook; BaseTask passes 1 when a task starts and 2 when it finishes.
     */
    public void onTaskStateChanged(BaseTask task2Submit, int state) {

    }

    /**
     * Run info is gathered first, and only when called on the main thread, so the executor
     * receives a task that already carries its trace header.
     */
    public void submitNow(BaseTask task) {
        if (task == null) {
            return;
        }
        task.buildRunInfo();
        this.executor.onDataReady(task);
    }

    /**
     * With no dependencies given, nothing is scheduled and the runnable never runs.
     */
    void runAfterWithTimeout(Runnable task, int timeout, BaseTask... depends) {
        if (depends != null && depends.length > 0) {
            ParallelRequest request = new ParallelRequest(depends);
            request.setFinishCallback(task);
            request.setWaitTimeout(timeout);
            request.startTasks(executor);
        }
    }

    void runAfterTasks(Runnable task, BaseTask... depends) {
        if (depends != null && depends.length > 0) {
            ParallelRequest request = new ParallelRequest(depends);
            request.setFinishCallback(task);
            request.startTasks(executor);
        }
    }

    public void runSyncImmediately(BaseTask task) {
        // && binds tighter than ||, so the dependency check applies only in debug builds while the
        // delay check always applies. For example, a delay of 100 throws even in release.
        if (Logger2.isDebug() && task.hasDependants() || task.getDelayTime() != 0) {
            throw new IllegalStateException("call <enqueue> instead as u have dependant task or time delay");
        }
        TaskScheduler.prepareTask(task);
        TaskBase group = TaskBase.of(task);
        group.runOn(executor);

    }

    /**
     * Resets the delay because the task is dispatched now. On the main thread it is submitted
     * directly, elsewhere it is enqueued; an empty queue pauses the executor.
     */
    public void runNextTask() {
        BaseTask next = TaskQueue.getInstance().pollReady(false);
        if (next != null) {
            if (next instanceof BizWhitelist) {
                ((BizWhitelist) next).setLimit(settings.getLimit());
            }
            next.setDelayTime(0);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                submitNow(next);
            } else {
                this.enqueue(next);
            }
        } else {
            executor.onPause();
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public PlaybackCallback getExecutor() {
        return executor;
    }

    public Handler getBackgroundHandler() {
        return executor.getWorkHandler();
    }

    public boolean isUiEnabled() {
        return uiEnabled;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    static class InstanceHolder {
        public static final TaskManager INSTANCE = new TaskManager();
    }

    /**
     * getSettings must run first, since it creates the static settings that every following line
     * reads. The queue is built last and receives this instance.
     */
    private TaskManager() {
        this.getSettings();
        this.timeoutMs = settings.getTimeoutMillis();
        this.threadCount = settings.getMaxRetries();
        this.executor = ExecutorFactory.create(settings.getDelay());
        this.mainHandler = executor.getMainHandler();
        if (settings.isEnabled()) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugHelper.start();
                }
            }, 5000);
        }
        taskQueue = new Gradient(this);
    }

    public void startWorkers(int tasks) {
        this.taskQueue.schedule(tasks, this.timeoutMs, true);
    }
}
