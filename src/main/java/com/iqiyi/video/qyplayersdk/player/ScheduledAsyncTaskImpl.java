/*
 * Runs and cancels Runnables on two Android Handlers, one bound to the main thread's Looper and
 * one supplied by a ScheduledAsyncTaskExecutor for background work. Each method forwards straight
 * to one of the two handlers, so tasks posted to the same handler run in order on that handler's
 * thread, and a cancel only affects tasks still waiting in its queue.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.os.Handler;
import android.os.Looper;

public class ScheduledAsyncTaskImpl implements IScheduledAsyncTask {
    private Handler mMainThreadHandler;
    private Handler mWorkThreadHandler;

    public ScheduledAsyncTaskImpl(ScheduledAsyncTaskExecutor scheduledAsyncTaskExecutor) {
        // The executor decides which thread runs work tasks.
        this.mWorkThreadHandler = scheduledAsyncTaskExecutor.newWorkThreadHandler();
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void cancelAllMainThreadTasks() {
        // A null token removes every pending callback and message of this handler only; other
        // handlers on the main looper keep their queues.
        this.mMainThreadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void cancelAllWorkThreadTasks() {
        this.mWorkThreadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void cancelInMainThread(Runnable runnable) {
        // Removes every pending post of this same Runnable instance; a task that is already
        // running is not interrupted.
        this.mMainThreadHandler.removeCallbacks(runnable);
    }

    @Override
    public void cancelInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.removeCallbacks(runnable);
    }

    @Override
    public void executeInMainThread(Runnable runnable) {
        this.mMainThreadHandler.post(runnable);
    }

    @Override
    public void executeInWorkThread(Runnable runnable) {
        this.mWorkThreadHandler.post(runnable);
    }

    @Override
    public void postAtFrontOfQueueInMain(Runnable runnable) {
        // Puts the task ahead of everything already queued on the main thread, so it runs before
        // earlier posts.
        this.mMainThreadHandler.postAtFrontOfQueue(runnable);
    }

    @Override
    public void executeInMainThread(Runnable runnable, long delayMillis) {
        this.mMainThreadHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void executeInWorkThread(Runnable runnable, long delayMillis) {
        this.mWorkThreadHandler.postDelayed(runnable, delayMillis);
    }
}
