/*
 * Runs posted Runnables one at a time, in the order posted, on a single background thread that is
 * created lazily and shared by all callers.
 */
package com.iqiyi.video.download.config;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SingleThread {
    private static Executor sExecutor;

    /**
     * Synchronized so that two first callers cannot each create their own executor.
     */
    private static synchronized Executor getExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        return sExecutor;
    }

    public static void post(Runnable runnable) {
        Executor e = getExecutor();
        e.execute(runnable);
    }
}
