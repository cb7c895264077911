package org.teldetix.video.playernetwork;

import android.os.Handler;
import android.os.Looper;

import logging.DebugLog;

/**
 * Executes {@link Runnable}'s on the UI thread.
 */
public class UIThread {
    /**
     * The holder class is loaded only on the first getInstance() call, so the instance is created
     * lazily, and the JVM's class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final UIThread instance = new UIThread();
    }

    public static UIThread getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always use {@link #getInstance()} instead.
     */
    private UIThread() {
        // A second construction by reflection fails only in debug builds; release builds allow it
        // silently.
        if (InstanceHolder.instance != null && DebugLog.isDebug()) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    /**
     * Posts the given {@link Runnable} to the message queue of the UI thread.
     *
     * @param runnable to execute.
     */
    public void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
