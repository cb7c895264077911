/*
 * Counts seconds on a background thread, shows the count in a TextView and calls ITimerStop when
 * the count ends. startTimer sets the shared fields and starts a TimeThread. Each second that
 * thread checks outTimer and posts either STATUS_CONTINUE or STATUS_STOP to the handler. The
 * handler updates the text and the counters on its own thread. cancel sets a volatile flag that
 * the thread reads after each sleep; a cancelled run posts nothing more, so onTimerStop is not
 * called.
 */
package com.android.share.camera.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class TimerUtil {

    /**
     * 定时器如何计数
     */
    public static final int TIMER_TYPE_INCREASE = 1;
    public static final int TIMER_TYPE_DECREASE = 2;
    private final int TIMER_TYPE_DEFAULT = TIMER_TYPE_DECREASE;

    public interface ITimerStop {
        public void onTimerStop();
    }

    /**
     * 定时器顺序或者是倒序
     */
    int mTimerType;
    /**
     * 定时用多久
     */
    int mTime;
    /**
     * Increase-mode counter, shown and then incremented on each tick; it starts at -1, so the
     * first number shown is -1.
     */
    int mTimeTemp;

    TextView mTxtTime;
    ITimerStop mTimerStop;

    public TimerUtil(ITimerStop timerStop) {
        mTime = 0;
        mTimeTemp = -1;
        isStoped = false;
        mTimerStop = timerStop;
    }

    /**
     * @param time time= 10 秒
     * @param type {@linkplain #TIMER_TYPE_INCREASE} .顺序 {@linkplain #TIMER_TYPE_DECREASE}倒序
     */
    public void startTimer(int type, int time, TextView text) {
        isStoped = false;
        this.mTime = time;
        this.mTxtTime = text;
        this.mTimerType = type;
        this.mTimeTemp = -1;
        // Each start replaces mThread; an earlier thread sees it is no longer current and ends
        // without changing the counters.
        mThread = new Thread(new TimeThread());
        mThread.start();
    }

    /**
     * @param time time= 10 秒
     */
    public void startTimer(int time, TextView text) {
        isStoped = false;
        this.mTime = time;
        this.mTxtTime = text;
        this.mTimerType = TIMER_TYPE_DEFAULT;
        this.mTimeTemp = -1;
        mThread = new Thread(new TimeThread());
        mThread.start();
    }

    /**
     * True ends the run. Decrease mode with time 3 shows 3, then 2, and posts STOP on the third
     * second once mTime is 1. Increase mode with time 3 shows -1, 0, 1, 2, then stops. A time of 1
     * or less stops after the first second without showing anything.
     */
    private boolean outTimer() {
        if (mTime <= 1) {
            return true;
        } else {
            // mTimeTemp starts at -1 and each startTimer call resets it for its run.
            if (mTimeTemp >= mTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    private final int STATUS_CONTINUE = 1;
    private final int STATUS_STOP = -1;
    private volatile Thread mThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds TimerUtil, so setText
     * and onTimerStop run on that thread, and construction needs a thread that has a Looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_CONTINUE:
                    if (mTimerType == TIMER_TYPE_INCREASE) {
                        mTxtTime.setText(mTimeTemp + "");
                        mTimeTemp++;
                    } else if (mTimerType == TIMER_TYPE_DECREASE) {
                        mTxtTime.setText(mTime + "");
                        mTime--;
                    }
                    break;
                case STATUS_STOP:
                    mTimerStop.onTimerStop();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private class TimeThread implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    boolean out = outTimer();
                    // out is computed before the sleep, so it reflects the counters from a second
                    // earlier.
                    Thread.sleep(1000);
                    // The check comes after the sleep, so a cancel or a restart during that second
                    // suppresses the pending message.
                    if (isStoped || mThread != Thread.currentThread()) {
                        break;
                    } else {
                        Message message = new Message();
                        message.what = out ? STATUS_STOP : STATUS_CONTINUE;
                        handler.sendMessage(message);
                        if (out) {
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * volatile so that a write in cancel on one thread is seen by the timer thread.
     */
    private volatile boolean isStoped;

    public void cancel() {
        // The running thread is not interrupted; it notices the flag only after its current sleep,
        // up to a second later.
        this.isStoped = true;
    }

    public boolean isStoped() {
        return isStoped;
    }

}
