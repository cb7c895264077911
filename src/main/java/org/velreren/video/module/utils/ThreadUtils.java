/*
 * Runs tasks now or after a delay through one replaceable static pool; setThreadPool ignores null.
 * The name argument is passed through to the pool, but the default pool does not use it.
 */
package org.velreren.video.module.utils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import keep.KeepAnnotation;

@KeepAnnotation
public class ThreadUtils {

    @KeepAnnotation
    public interface IThreadPool {
        void execute(Runnable command, String name);
        void execute(Runnable runnable, long delayInMills, String name);
    }

    private static IThreadPool sThreadPool = new DefaultThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable, String name){
        sThreadPool.execute(runnable, name);
    }

    public static void setThreadPool(IThreadPool threadPool){
        if(threadPool != null){
            sThreadPool = threadPool;
        }
    }

    public static void execute(Runnable runnable, long delay, String name) {
        sThreadPool.execute(runnable, delay, name);
    }

    @KeepAnnotation
    public static class DefaultThreadPool implements IThreadPool{

        /**
         * Numbers the threads DefaultThreadPool#1, #2 and so on; the atomic counter keeps names
         * unique when threads are created concurrently.
         */
        private final AtomicInteger index = new AtomicInteger(1);
        /**
         * The core size is 0. The rejection handler only logs a warning, so a rejected task is
         * neither run nor reported to the caller.
         */
        private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(0, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "DefaultThreadPool#" + index.getAndIncrement());
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                LogUtils.w("DefaultThreadPool", "rejectedExecution");
            }
        });

        @Override
        public void execute(Runnable command, String name) {
            // On a scheduled executor, execute queues the task with zero delay.
            mExecutor.execute(command);
        }

        @Override
        public void execute(Runnable runnable, long delayInMills, String name) {
            // The delay is in milliseconds. A zero or negative delay runs the task as soon as a
            // thread is free.
            mExecutor.schedule(runnable, delayInMills, TimeUnit.MILLISECONDS);
        }
    }


}
