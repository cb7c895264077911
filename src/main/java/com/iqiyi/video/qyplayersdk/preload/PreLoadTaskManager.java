package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

/**
 * Runs the preload of the next video once its time comes: start schedules it after a delay (one
 * pending task at a time), trigger runs it at once, stop drops a pending one. The task runs on the
 * player's main thread, where release also runs, so a released preload is never started.
 */
final class PreLoadTaskManager {
    private static final String TAG = "{PreLoadTaskManager}";

    private volatile PreLoad mPreLoad;
    private IScheduledAsyncTask mAsyncTask;

    private final Runnable mPreloadTask = new Runnable() {
        @Override
        public void run() {
            PreLoad preLoad = mPreLoad;
            if (preLoad != null) {
                PlayerSdkLog.i("PLAY_SDK_PRELOAD", TAG, " preload task runs");
                preLoad.doPreload();
            }
        }
    };

    PreLoadTaskManager(PreLoad preLoad, IScheduledAsyncTask asyncTask) {
        mPreLoad = preLoad;
        mAsyncTask = asyncTask;
    }

    /** The core type changed: the task preloads with the new core's preload from now on. */
    void updatePreload(PreLoad preLoad) {
        mPreLoad = preLoad;
    }

    /** Schedules the preload after delayMillis (at once when not positive), replacing a pending one. */
    void start(long delayMillis) {
        IScheduledAsyncTask asyncTask = mAsyncTask;
        if (asyncTask == null) {
            return;
        }
        asyncTask.cancelInMainThread(mPreloadTask);
        asyncTask.executeInMainThread(mPreloadTask, Math.max(0L, delayMillis));
    }

    /** Drops a pending preload. */
    void stop() {
        IScheduledAsyncTask asyncTask = mAsyncTask;
        if (asyncTask != null) {
            asyncTask.cancelInMainThread(mPreloadTask);
        }
    }

    /** Preloads now instead of waiting for a pending task. */
    void trigger() {
        IScheduledAsyncTask asyncTask = mAsyncTask;
        if (asyncTask == null) {
            return;
        }
        asyncTask.cancelInMainThread(mPreloadTask);
        asyncTask.executeInMainThread(mPreloadTask);
    }

    void release() {
        stop();
        mPreLoad = null;
        mAsyncTask = null;
    }
}
