/*
 * Holds one shared download executor built when the class is initialized, plus the factory that
 * names its threads. The pool has no core threads, an effectively unbounded maximum and a
 * SynchronousQueue, so each task goes to an idle thread or starts a new one, and idle threads end
 * after 60 seconds. Threads are named CacheThread#1, CacheThread#2 and so on.
 */
package com.iqiyi.video.download.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger2;

public class VideoDownloadThreadPool {

    public static final VideoDownloadExcutor DOWNLOAD_POOL;

    static {
        // The static initializer runs once per class load, so DOWNLOAD_POOL is the single instance
        // that submit uses.
        DOWNLOAD_POOL = createCacheThreadPool();
    }

    /**
     * Each call builds a brand-new pool with its own thread counter; only the one stored in
     * DOWNLOAD_POOL is shared.
     */
    public static synchronized VideoDownloadExcutor createCacheThreadPool() {
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        VideoDownloadExcutor pool = new VideoDownloadExcutor(0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                queue,
                new DownloadThreadFactory("CacheThread"));
        return pool;
    }

    public static void submit(Runnable runnable) {
        // The returned Future is discarded, so an exception thrown by the runnable is kept in that
        // Future and never reaches the caller.
        DOWNLOAD_POOL.submit(runnable);
    }

    private static class DownloadThreadFactory implements ThreadFactory {

        private String mPrefix;
        /**
         * Starts at 1 and is per factory instance, giving names CacheThread#1, CacheThread#2 in
         * creation order.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        public DownloadThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, mPrefix + "#" + mCount.getAndIncrement());
            // A new Thread inherits daemon status and priority from the thread that created it, so
            // both are reset to keep pool threads non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            Logger2.debug(DownloadThreadFactory.class.getSimpleName(), "create thread:" + t.getName());
            return t;
        }
    }


}
