/*
 * Runs background and delayed tasks through one process-wide IThreadPool that callers may replace
 * with setThreadPool. Until then, a DefaultThreadPool backed by a ScheduledThreadPoolExecutor is
 * used. The from argument is handed to the pool, and the default pool ignores it.
 */
package org.velreren.video.router.utils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import keep.KeepAnnotation;

@KeepAnnotation
public class ThreadUtils {

    private static IThreadPool sThreadPool = new DefaultThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable r,String from) {
        sThreadPool.execute(r,from);
    }

    public static void execute(Runnable r, long delayMills, String from) {
        sThreadPool.execute(r, delayMills,from);
    }

    /**
     * Null is ignored, so execute always has a pool to call.
     */
    public static void setThreadPool(IThreadPool threadPool) {
        if (threadPool != null) {
            sThreadPool = threadPool;
        }
    }

    @KeepAnnotation
    public interface IThreadPool {
        void execute(Runnable r, String from);

        void execute(Runnable r, long delayMills, String from);
    }

    @KeepAnnotation
    public static class DefaultThreadPool implements IThreadPool {
        /**
         * Numbers the worker threads, so they are named "DefaultThreadPool#1",
         * "DefaultThreadPool#2" and so on.
         */
        private final AtomicInteger index = new AtomicInteger(1);
        private final ScheduledThreadPoolExecutor mExecutor =
                new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "DefaultThreadPool#" + index.getAndIncrement());
                    }
                }, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        Logger2.warn("DefaultThreadPool", "rejectedExecution");
                    }
                });

        @Override
        public void execute(Runnable r, String from) {
            mExecutor.execute(r);
        }

        @Override
        public void execute(Runnable r, long delayMills, String from) {
            // Runs r once, after delayMills milliseconds.
            mExecutor.schedule(r, delayMills, TimeUnit.MILLISECONDS);
        }
    }
}
