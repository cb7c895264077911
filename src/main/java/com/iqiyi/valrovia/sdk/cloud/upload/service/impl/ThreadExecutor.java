/*
 * Provides a single process-wide thread pool on which interactors and plain runnables run.
 * Interactors are wrapped in an InteractorTask that holds this executor.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.service.impl;

import com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces.Executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor implements Executor {

    private static volatile ThreadExecutor instance;
    private ThreadPoolExecutor threadPool;

    private static final TimeUnit timeUnit = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    private ThreadExecutor() {
        // With an unbounded queue, ThreadPoolExecutor starts threads beyond the core size only
        // when the queue is full, so at most 3 threads run and the rest of the work waits in the
        // queue.
        threadPool = new ThreadPoolExecutor(3, 5, 2 * 60, timeUnit,
                workQueue);
    }

    public static ThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutor.class) {
                if (instance == null) {
                    instance = new ThreadExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(AbstractInteractor interactor) {
        threadPool.execute(new InteractorTask(this, interactor));
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
