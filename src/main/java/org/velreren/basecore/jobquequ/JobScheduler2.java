package org.velreren.basecore.jobquequ;

/**
 * The app-facing way to run work on the job threads (see {@link JobManagerUtils}). Each Runnable
 * is posted under a name, which is what the job monitor reports it as; the returned job's id
 * cancels it while it waits. Delays are in milliseconds; priorities run larger first.
 */
public class JobScheduler2 {

    private static final int PRIORITY = JobManagerUtils.PRIORITY_NORMAL;

    private JobScheduler2() {
    }

    // ---- jobs ------------------------------------------------------------------------------

    public static long addJob(BaseJob<?, ?> job) {
        return JobManagerUtils.addJob(job);
    }

    public static AsyncJob<Object, Object> addJob(Runnable runnable, int priority, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, 0L, null, name);
    }

    public static long postJob(BaseJob<?, ?> job) {
        return JobManagerUtils.addJob(job);
    }

    public static AsyncJob<Object, Object> postJob(Runnable runnable) {
        return JobManagerUtils.postRunnable(runnable, PRIORITY, 0L, null, null);
    }

    public static AsyncJob<Object, Object> postJob(Runnable runnable, String name) {
        return JobManagerUtils.postRunnable(runnable, PRIORITY, 0L, null, name);
    }

    public static AsyncJob<Object, Object> postJob(Runnable runnable, int priority, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, 0L, null, name);
    }

    public static AsyncJob<Object, Object> postJob(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    /** Cancels a job that has not started yet. */
    public static void cancelJob(long jobId) {
        JobManagerUtils.removeJob(jobId);
    }

    /** Re-reads the device's processors and sizes the job threads to them. */
    public static void updateStrategy() {
        JobManagerUtils.resize();
    }

    // ---- runnables, now --------------------------------------------------------------------

    public static AsyncJob<Object, Object> execute(Runnable runnable) {
        return JobManagerUtils.postRunnable(runnable, PRIORITY, 0L, null, null);
    }

    public static AsyncJob<Object, Object> execute(Runnable runnable, String name) {
        return JobManagerUtils.postRunnable(runnable, PRIORITY, 0L, null, name);
    }

    public static AsyncJob<Object, Object> executeAsync(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> j(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> post(Runnable runnable) {
        return execute(runnable, null);
    }

    public static AsyncJob<Object, Object> post(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> post(Runnable runnable, int priority, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, 0L, null, name);
    }

    public static AsyncJob<Object, Object> postNamed(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, int priority, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, 0L, null, name);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    public static AsyncJob<Object, Object> postTask(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    /** Runs runnable after the earlier jobs of groupId, holding it back delayMillis first. */
    public static AsyncJob<Object, Object> postGroupTask(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    public static AsyncJob<Object, Object> runAsync(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> runInBackground(Runnable runnable) {
        return execute(runnable, null);
    }

    public static AsyncJob<Object, Object> runInBackgroundNamed(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> runJobAsync(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> runTask(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> runTaskAsync(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> schedule(Runnable runnable) {
        return execute(runnable, null);
    }

    public static AsyncJob<Object, Object> schedule(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> submit(Runnable runnable, String name) {
        return execute(runnable, name);
    }

    public static AsyncJob<Object, Object> submit(Runnable runnable, int priority, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, 0L, null, name);
    }

    public static AsyncJob<Object, Object> submit(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    /** Runs runnable on a job thread and interrupts it if it runs longer than timeoutMillis. */
    public static AsyncJob<Object, Object> submitWithTimeout(Runnable runnable, long timeoutMillis, String name) {
        return JobManagerUtils.postWithTimeout(runnable, timeoutMillis, name);
    }

    // ---- runnables, later ------------------------------------------------------------------

    public static AsyncJob<Object, Object> postDelayed(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return JobManagerUtils.postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    public static AsyncJob<Object, Object> postDelayed(Runnable runnable, long delayMillis, String name) {
        return JobManagerUtils.postRunnable(runnable, PRIORITY, delayMillis, null, name);
    }

    public static AsyncJob<Object, Object> executeDelayed(Runnable runnable, long delayMillis, String name) {
        return postDelayed(runnable, delayMillis, name);
    }

    public static AsyncJob<Object, Object> runDelayed(Runnable runnable, long delayMillis, String name) {
        return postDelayed(runnable, delayMillis, name);
    }

    public static AsyncJob<Object, Object> scheduleDelayed(Runnable runnable, long delayMillis, String name) {
        return postDelayed(runnable, delayMillis, name);
    }

    public static AsyncJob<Object, Object> submitDelayed(Runnable runnable, long delayMillis, String name) {
        return postDelayed(runnable, delayMillis, name);
    }
}
