package com.iqiyi.video.qyplayersdk.player;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the player's background thread, started on first use; each handler it gives runs its tasks
 * there, one after another.
 */
public class ScheduledAsyncTaskExecutor {
    private static final String THREAD_NAME = "PlayerWorkThread";
    private HandlerThread mWorkThread;

    public synchronized Handler newWorkThreadHandler() {
        if (mWorkThread == null || !mWorkThread.isAlive()) {
            mWorkThread = new HandlerThread(THREAD_NAME);
            mWorkThread.start();
        }
        return new Handler(mWorkThread.getLooper());
    }
}
