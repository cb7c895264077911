package com.iqiyi.cable.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What ThreadUtils.Default's pool does with a task it cannot take (only once it is shut down):
 * the task is dropped and logged.
 */
class NegativeClickListener implements RejectedExecutionHandler {

    private final ThreadUtils.Default pool;

    NegativeClickListener(ThreadUtils.Default pool) {
        this.pool = pool;
    }

    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        LogUtils.e("ThreadUtils", "task rejected %s, threads started %s", runnable, pool.threadIndex.get() - 1);
    }
}
