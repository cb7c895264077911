/*
 * Runs at most one one-shot timer and one repeating timer, each a java.util.Timer with the given
 * Handler handed to a new task. All state is held in static fields. Each start call cancels the
 * earlier task and timer of the same kind before scheduling a new one, and the stop methods cancel
 * both and set them to null. Each new Timer runs on its own background thread, which cancel ends.
 */
package com.iqiyi.basepay.timer;

import android.os.Handler;

import logging.DbLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统定时器
 */
public class TimerTaskManager {
    private static TimerTask periodTask = null;
    private static TimerTask onceTask = null;
    private static Timer periodTimer = null;
    private static Timer onceTimer = null;
    /**
     * Holds the action code of the current periodic timer. The periodic start sets it, and it is
     * reset to 0 whenever either stop method finds a task to cancel.
     */
    static int timerAction = 0;

    /**
     * 更新已经获取过的倒计时时间
     */
    public static final int ACTION_UNDATE_TIMER = 4 * 1024;

    private TimerTaskManager() {
    }

    /**
     * Replaces any pending one-shot task with a new one that fires once after delayMillis. A
     * negative delay makes Timer.schedule throw IllegalArgumentException.
     */
    public static void startTimer(int delayMillis, Handler handler) {
        if (onceTask != null) {
            onceTask.cancel();
            onceTask = null;
        }
        if (onceTimer != null) {
            onceTimer.cancel();
        }
        onceTask = new OnceTimerTask(handler);
        onceTimer = new Timer();
        onceTimer.schedule(onceTask, delayMillis);
    }

    public static void startTimer(int delayMillis, int periodMillis, int action, Handler handler) {
        // A period of zero or less does nothing and leaves any running periodic timer untouched.
        // Otherwise the task runs at fixed delay: first after delayMillis, then every
        // periodMillis.
        if (periodMillis > 0) {
            //防止多个定时器并行执行
            timerAction = action;
            if (periodTask != null) {
                periodTask.cancel();
                periodTask = null;
            }
            if (periodTimer != null) {
                periodTimer.cancel();
            }
            periodTask = new PeriodTimerTask(handler);
            periodTimer = new Timer();
            periodTimer.schedule(periodTask, delayMillis, periodMillis);
        }
    }
    public static void stopAllTimer(){
        stopOnceTimer();
        stopPeriodTimer();
    }
    public static void stopOnceTimer() {
        try {
            if (onceTask != null) {
                onceTask.cancel();
                onceTask = null;
                timerAction = 0;
            }
            if (onceTimer != null) {
                onceTimer.cancel();
                onceTimer = null;
            }
        }catch (Exception e){
            DbLog.e(e);
        }
    }

    public static void stopPeriodTimer() {
        try {
            if (periodTask != null) {
                periodTask.cancel();
                periodTask = null;
                timerAction = 0;
            }
            if (periodTimer != null) {
                periodTimer.cancel();
                periodTimer = null;
            }
        }catch (Exception e){
            DbLog.e(e);
        }
    }

}
