/*
 * Lazily created process-wide singleton, built on first use through the holder class, that posts
 * Runnables to the main thread.
 */
package com.velreren.video.child.httpmanager;

import android.os.Handler;
import android.os.Looper;

import logging.DebugLog;

public class CartoonUIThread {

    private final Handler handler;

    private CartoonUIThread() {
        // A second construction throws only in debug builds; otherwise it goes on silently.
        if (InstanceHolder.instance != null) {
            if (DebugLog.isDebug())
                throw new IllegalStateException("Already instantiated");
        }
        handler = new Handler(Looper.getMainLooper());
    }

    private static class InstanceHolder {

        private static final CartoonUIThread instance = new CartoonUIThread();
    }

    public static CartoonUIThread getInstance() {
        return InstanceHolder.instance;
    }

    public void execute(Runnable r) {
        // post only queues r; it runs later on the main thread, even when the caller is already on
        // it.
        handler.post(r);
    }

}
