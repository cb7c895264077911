/*
 * A ThreadPoolExecutor that also implements AutoCloseable, so a pool can be used in
 * try-with-resources. Both constructors pass their arguments straight to the matching superclass
 * constructors, the second adding a handler for rejected tasks.
 */
package com.iqiyi.video.download.utils;

import camerax.executor.ExecutorShutdown;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoDownloadExcutor extends ThreadPoolExecutor implements AutoCloseable {

    public VideoDownloadExcutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public VideoDownloadExcutor(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Closing hands this pool to ExecutorShutdown.shutdownAndAwait, so the end of a
     * try-with-resources block triggers that shutdown helper.
     */
    @Override
    public void close() {
        ExecutorShutdown.shutdownAndAwait(this);
    }
}
