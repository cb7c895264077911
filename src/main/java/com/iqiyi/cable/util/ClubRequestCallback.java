package com.iqiyi.cable.util;

import java.util.concurrent.ThreadFactory;

/**
 * The thread factory of ThreadUtils.Default's pool: threads named "Cable-thread-N", numbered by the
 * pool's own counter.
 */
class ClubRequestCallback implements ThreadFactory {

    private final ThreadUtils.Default pool;

    ClubRequestCallback(ThreadUtils.Default pool) {
        this.pool = pool;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Cable-thread-" + pool.threadIndex.getAndIncrement());
    }
}
