package com.iqiyi.video.qyplayersdk.player;

/**
 * A wrapper of a runnable task that records when it was added and how long it should be delayed.
 */
public class RunnableWrapper {

    private final long mAddTime;
    private final long mDelayTime;
    private final Runnable mRunnable;

    public RunnableWrapper(final Runnable runnable) {
        this(runnable, 0);
    }

    public RunnableWrapper(final Runnable runnable, final long delayTime) {
        // The clock starts at construction, not when the task is posted, so time spent before
        // posting counts toward the delay.
        mAddTime = System.currentTimeMillis();
        mDelayTime = delayTime;
        mRunnable = runnable;
    }

    public long getRealAddDelayTime() {
        // A zero delay skips the clock read; a negative delay falls through and ends up as 0.
        if (mDelayTime == 0) {
            return 0;
        }

        // Delay left after time already passed: with a 500 ms delay added 200 ms ago this gives
        // 300, and once overdue it gives 0.
        long realDelayTime = mDelayTime - (System.currentTimeMillis() - mAddTime);
        return realDelayTime > 0 ? realDelayTime : 0;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }
}
