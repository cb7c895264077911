/*
 * Drives a callback on a daemon java.util.Timer at a fixed period, giving it a zero-based run
 * count on each run until an optional limit is reached. restart cancels any running timer, resets
 * the count and schedules a new TimerTask with no initial delay. stop cancels both the task and
 * the timer, and the task itself calls it once the count reaches the limit. Both methods are
 * synchronized on the instance.
 */
package org.cybergarage.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task repeatedly on a daemon timer, passing the current count on each run.
 */
public class CountDownTask {
    private static final String TAG = "CountDownTask";
    private static final long MIN_INTERVAL = 100;
    private int mCurrentCount = 0;
    private final CountDownRunnable mTask;
    private final int mCountNum;
    private final long mIntervalMs;
    private Timer mDaemonTimer = null;
    private TimerTask mTimerTask = null;

    public interface CountDownRunnable{
        void onCountDown(int count);
    }
    /**
     * 构造函数
     * @param task 需要执行的任务
     * @param intervalMs 执行的间隔时间，不大于MIN_INTERVAL时取MIN_INTERVAL
     * @param countNum 需要执行的次数，负数表示无限次数
     */
    public CountDownTask(CountDownRunnable task, long intervalMs, int countNum) {
        mTask = task;
        mCountNum = countNum;
        if (intervalMs <= MIN_INTERVAL) {
            mIntervalMs = MIN_INTERVAL;
        }else {
            mIntervalMs = intervalMs;
        }
    }

    /**
     * 重启此任务
     */
    public synchronized void restart(){
        Debug.d(TAG, " restart #");
        if(mDaemonTimer != null) {
            Debug.w(TAG, " restart # need cancel last Timer!");
            stop();
        }
        mCurrentCount = 0;
        Debug.d(TAG, " restart # new TimerTask!");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Debug.d(TAG, " TimerTask # Task run!");
                // With countNum 3 the callback sees 0, 1 and 2, and the fourth run stops the timer
                // without calling it; countNum 0 stops on the first run, and a negative countNum
                // never stops on its own.
                if(mCountNum >= 0 && mCurrentCount >= mCountNum){
                    stop();
                    return;
                }
                mTask.onCountDown(mCurrentCount);
                mCurrentCount++;
            }
        };
        // The true argument makes the timer thread a daemon, so it does not keep the JVM alive.
        mDaemonTimer = new Timer(true);
        // A zero delay starts the first run at once, on the timer thread rather than the caller's
        // thread.
        mDaemonTimer.schedule(mTimerTask, 0, mIntervalMs);
        Debug.d(TAG, " restart # mTimerTask schedule!");
    }

    /**
     * 停止任务
     */
    public synchronized void stop(){
        Debug.d(TAG, " stop #");
        if(mTimerTask != null){
            Debug.d(TAG, " stop # cancel TimerTask!");
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mDaemonTimer != null){
            Debug.d(TAG, " stop # cancel Timer!");
            mDaemonTimer.cancel();
            mDaemonTimer.purge();
            mDaemonTimer = null;
        }
    }

}
