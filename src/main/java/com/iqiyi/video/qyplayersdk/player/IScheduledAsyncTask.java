package com.iqiyi.video.qyplayersdk.player;

/**
 * Runs the player's tasks on the main thread or on its work thread, now or after a delay, and
 * cancels them again. Implemented by {@link ScheduledAsyncTaskImpl}.
 */
public interface IScheduledAsyncTask {

    void cancelAllMainThreadTasks();

    void cancelAllWorkThreadTasks();

    void cancelInMainThread(Runnable runnable);

    void cancelInWorkThread(Runnable runnable);

    void executeInMainThread(Runnable runnable);

    void executeInWorkThread(Runnable runnable);

    void postAtFrontOfQueueInMain(Runnable runnable);

    void executeInMainThread(Runnable runnable, long delayMillis);

    void executeInWorkThread(Runnable runnable, long delayMillis);
}
