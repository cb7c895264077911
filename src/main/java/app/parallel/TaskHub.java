/*
 * Static facade over the TaskManager singleton. It exposes that manager's handlers and state
 * flags, and post turns a Runnable into an enqueued CallbackTask.
 */
package app.parallel;

import android.os.Handler;

import logging.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskHub {
    /**
     * Captured once at class load, so every method here talks to the same TaskManager instance.
     */
    private static final TaskManager pool = TaskManager.getInstance();
    private static final AtomicInteger msgIdBase = new AtomicInteger(0x50000000);
    private static final AtomicInteger seqCounter = new AtomicInteger(1);
    private static final TaskExecutor executor = new TaskExecutor();

    /**
     * Throws only when exp is true and DebugLog.isDebug() returns true; otherwise it does nothing.
     */
    public static void checkState(boolean exp, String msg) {
        if (exp && DebugLog.isDebug()) {
            throw new IllegalStateException(msg);
        }
    }

    public static Handler getMainHandler() {
        return pool.getMainHandler();
    }

    public static Handler getHandler() {
        return pool.getBackgroundHandler();
    }

    public static boolean isMainThread() {
        return pool.isUiEnabled();
    }

    public static boolean isPaused() {
        return pool.isBackgroundEnabled();
    }

    public static void post(Runnable runnable) {
        // A fresh CallbackTask is created for each call, so posting the same Runnable twice
        // enqueues two tasks.
        CallbackTask task = new CallbackTask(runnable);
        task.enqueue();
    }
}
