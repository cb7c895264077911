package com.iqiyi.video.download.filedownload.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the download module's thread pools; their threads are named after the pool so they can
 * be told apart in traces.
 */
public class ThreadPoolManager {

    private ThreadPoolManager() {
    }

    /**
     * A pool that grows as tasks come and lets idle threads go after 60 seconds.
     */
    public static CancelableThreadPoolExecutor createCacheThreadPool() {
        return new CancelableThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("DownloadCachePool"));
    }

    /**
     * A pool of a fixed number of threads; further tasks wait in an unbounded queue.
     */
    public static CancelableThreadPoolExecutor createFixThreadPool(int threadCount) {
        return new CancelableThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("DownloadFixPool"));
    }

    /**
     * A single-thread pool for the video downloader, so its tasks run one after another.
     */
    public static CancelableThreadPoolExecutor createQiyiDownloadThreadPool() {
        return new CancelableThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("QiyiDownloadPool"));
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger(1);

        NamedThreadFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, mName + "-" + mCount.getAndIncrement());
        }
    }
}
