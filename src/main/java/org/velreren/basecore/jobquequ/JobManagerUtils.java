package org.velreren.basecore.jobquequ;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's job threads. Jobs and Runnables wait in one priority queue (larger priority first,
 * then first come first served); a delay holds a job back before it is queued; jobs that share a
 * group id run one after another in the order they were posted. Every posted job gets an id by
 * which removeJob takes it out of the queue.
 */
public class JobManagerUtils {

    private static final String TAG = "JobManagerUtils";

    public static final int PRIORITY_NORMAL = 500;

    /** Group of the jobs posted with postSerial. */
    private static final String SERIAL_GROUP = "JobManagerUtils.serial";

    private static final AtomicLong sJobIds = new AtomicLong(1);
    private static final AtomicLong sSequence = new AtomicLong();
    private static final Map<Long, Task> sTasks = new ConcurrentHashMap<>();
    private static final Map<String, ArrayDeque<Task>> sGroups = new ConcurrentHashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static volatile ThreadPoolExecutor sExecutor;
    private static volatile ScheduledExecutorService sTimer;

    // ---- setup -----------------------------------------------------------------------------

    /** Starts the job threads. Posting starts them too; this only does it ahead of time. */
    public static void init() {
        executor().prestartAllCoreThreads();
    }

    /** Sizes the pool to the processors the device has now. */
    static void resize() {
        int size = poolSize();
        ThreadPoolExecutor executor = executor();
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
            executor.setCorePoolSize(size);
        } else {
            executor.setCorePoolSize(size);
            executor.setMaximumPoolSize(size);
        }
    }

    private static int poolSize() {
        return Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 6));
    }

    private static ThreadPoolExecutor executor() {
        ThreadPoolExecutor executor = sExecutor;
        if (executor == null) {
            synchronized (JobManagerUtils.class) {
                executor = sExecutor;
                if (executor == null) {
                    int size = poolSize();
                    final AtomicInteger count = new AtomicInteger();
                    executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>(), r -> {
                                Thread t = new Thread(r, "JobThread-" + count.incrementAndGet());
                                t.setDaemon(true);
                                return t;
                            });
                    executor.allowCoreThreadTimeOut(true);
                    sExecutor = executor;
                }
            }
        }
        return executor;
    }

    private static ScheduledExecutorService timer() {
        ScheduledExecutorService timer = sTimer;
        if (timer == null) {
            synchronized (JobManagerUtils.class) {
                timer = sTimer;
                if (timer == null) {
                    timer = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "JobTimer");
                        t.setDaemon(true);
                        return t;
                    });
                    sTimer = timer;
                }
            }
        }
        return timer;
    }

    // ---- jobs ------------------------------------------------------------------------------

    /** Queues job; returns its id. */
    public static long addJob(BaseJob<?, ?> job) {
        int priority = job instanceof AsyncJob ? ((AsyncJob<?, ?>) job).getPriority() : PRIORITY_NORMAL;
        return enqueue(job, priority, 0L, job.groupId);
    }

    /** As addJob; the job's thread runs at background priority. */
    public static long addJobInBackground(BaseJob<?, ?> job) {
        if (job.getThreadPriority() == 0) {
            job.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        return addJob(job);
    }

    /** Takes the job out of the queue; a job already running runs to its end. */
    public static void removeJob(long jobId) {
        Task task = sTasks.remove(jobId);
        if (task == null) {
            return;
        }
        task.cancelled = true;
        ScheduledFuture<?> delayed = task.delayed;
        if (delayed != null) {
            delayed.cancel(false);
        }
        boolean removed = executor().remove(task);
        if (task.group != null) {
            synchronized (sGroups) {
                ArrayDeque<Task> queue = sGroups.get(task.group);
                if (removed) {
                    next(task);
                } else if (queue != null) {
                    queue.remove(task);
                }
            }
        }
        if (!task.job.isCancel) {
            task.job.cancel();
        }
    }

    // ---- runnables -------------------------------------------------------------------------

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable) {
        return postRunnable(runnable, PRIORITY_NORMAL, 0L, null, null);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, String name) {
        return postRunnable(runnable, PRIORITY_NORMAL, 0L, null, name);
    }

    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, int priority, String name) {
        return postRunnable(runnable, priority, 0L, null, name);
    }

    /**
     * Queues runnable with priority after delayMillis; with a non-empty groupId it runs after the
     * group's earlier jobs. Returns the job, or null for a null runnable.
     */
    public static AsyncJob<Object, Object> postRunnable(Runnable runnable, int priority, long delayMillis,
                                                        String groupId, String name) {
        if (runnable == null) {
            return null;
        }
        RunnableJob job = new RunnableJob(runnable, name);
        job.priority(priority);
        enqueue(job, priority, delayMillis, groupId);
        return job;
    }

    public static AsyncJob<Object, Object> post(Runnable runnable, int priority, long delayMillis, String groupId, String name) {
        return postRunnable(runnable, priority, delayMillis, groupId, name);
    }

    public static AsyncJob<Object, Object> postDelayed(Runnable runnable, long delayMillis, String name) {
        return postRunnable(runnable, PRIORITY_NORMAL, delayMillis, null, name);
    }

    public static AsyncJob<Object, Object> postPriority(Runnable runnable, int priority, String name) {
        return postRunnable(runnable, priority, 0L, null, name);
    }

    /** Runs runnable after every earlier postSerial job has finished. */
    public static AsyncJob<Object, Object> postSerial(Runnable runnable, String name) {
        return postRunnable(runnable, PRIORITY_NORMAL, 0L, SERIAL_GROUP, name);
    }

    /** Runs runnable on a job thread, interrupting it if it still runs after timeoutMillis. */
    static AsyncJob<Object, Object> postWithTimeout(Runnable runnable, final long timeoutMillis, String name) {
        if (runnable == null) {
            return null;
        }
        RunnableJob job = new RunnableJob(runnable, name);
        job.timeoutMillis = timeoutMillis;
        enqueue(job, PRIORITY_NORMAL, 0L, null);
        return job;
    }

    /** Whether jobId is still queued or running. */
    static boolean isQueued(long jobId) {
        return sTasks.containsKey(jobId);
    }

    // ---- machinery -------------------------------------------------------------------------

    private static long enqueue(BaseJob<?, ?> job, int priority, long delayMillis, String groupId) {
        long id = sJobIds.getAndIncrement();
        job.jobId = id;
        if (job.getJobName() == null && job.jobTag != null) {
            job.setJobName(job.jobTag);
        }
        job.onAdded();
        final Task task = new Task(job, priority, TextUtils.isEmpty(groupId) ? null : groupId);
        sTasks.put(id, task);
        if (delayMillis > 0) {
            task.delayed = timer().schedule(() -> dispatch(task), delayMillis, TimeUnit.MILLISECONDS);
        } else {
            dispatch(task);
        }
        return id;
    }

    private static void dispatch(Task task) {
        if (task.cancelled) {
            return;
        }
        if (task.group == null) {
            executor().execute(task);
            return;
        }
        synchronized (sGroups) {
            ArrayDeque<Task> queue = sGroups.get(task.group);
            if (queue == null) {
                queue = new ArrayDeque<>();
                sGroups.put(task.group, queue);
            }
            queue.addLast(task);
            if (queue.size() == 1) {
                executor().execute(task);
            }
        }
    }

    /** After a grouped task ends, starts the next task of its group. */
    private static void next(Task finished) {
        synchronized (sGroups) {
            ArrayDeque<Task> queue = sGroups.get(finished.group);
            if (queue == null) {
                return;
            }
            queue.remove(finished);
            Task next = queue.peekFirst();
            if (next == null) {
                sGroups.remove(finished.group);
            } else {
                executor().execute(next);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void run(final Task task) {
        final BaseJob job = task.job;
        if (task.cancelled || job.isCancel) {
            return;
        }
        int threadPriority = job.getThreadPriority();
        if (threadPriority != 0) {
            try {
                Process.setThreadPriority(threadPriority);
            } catch (Throwable ignored) {
                // not allowed here
            }
        }
        ScheduledFuture<?> watchdog = null;
        if (job instanceof RunnableJob && ((RunnableJob) job).timeoutMillis > 0) {
            final Thread worker = Thread.currentThread();
            watchdog = timer().schedule(() -> {
                synchronized (task) {
                    if (task.running) {
                        Log.w(TAG, "job " + job.getJobName() + " timed out, interrupting");
                        worker.interrupt();
                    }
                }
            }, ((RunnableJob) job).timeoutMillis, TimeUnit.MILLISECONDS);
        }
        task.running = true;
        Object result = null;
        boolean failed = false;
        try {
            int limit = Math.max(1, job.getRetryLimit());
            for (int run = 1; ; run++) {
                job.onExcute();
                try {
                    result = job.onRun(job.params);
                    failed = false;
                    break;
                } catch (Throwable t) {
                    failed = true;
                    Log.w(TAG, "job " + job.getJobName() + " failed (run " + run + ")", t);
                    if (run >= limit || job.isCancel || !job.shouldReRunOnThrowable(t)) {
                        break;
                    }
                }
            }
        } finally {
            synchronized (task) {
                task.running = false;
            }
            if (watchdog != null) {
                watchdog.cancel(false);
            }
            Thread.interrupted();
            if (threadPriority != 0) {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                } catch (Throwable ignored) {
                    // not allowed here
                }
            }
            job.onComplete();
            sTasks.remove(job.jobId);
        }
        if (failed && !job.isPostResult()) {
            return;
        }
        final Object delivered = failed ? null : result;
        if (job.ensureToMain && Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(() -> job.onCallback(delivered));
        } else {
            job.onCallback(delivered);
        }
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final BaseJob<?, ?> job;
        final int priority;
        final long sequence = sSequence.getAndIncrement();
        final String group;
        volatile boolean cancelled;
        volatile boolean running;
        volatile ScheduledFuture<?> delayed;

        Task(BaseJob<?, ?> job, int priority, String group) {
            this.job = job;
            this.priority = priority;
            this.group = group;
        }

        @Override
        public void run() {
            try {
                JobManagerUtils.run(this);
            } finally {
                if (group != null) {
                    next(this);
                }
            }
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    /** The job that a posted Runnable becomes. */
    private static final class RunnableJob extends AsyncJob<Object, Object> {
        private final Runnable runnable;
        long timeoutMillis;

        RunnableJob(Runnable runnable, String name) {
            super(Object.class);
            this.runnable = runnable;
            this.retryTimes = 1;
            setJobName(name);
            jobTag(name);
        }

        @Override
        public Object onRun(Object... params) {
            runnable.run();
            return null;
        }
    }
}
