/*
 * Holds at most one one-shot and one repeating TimerTask at a time in static fields, each running
 * on its own Timer, with the caller's Handler passed into the task. Starting either kind first
 * cancels the previous task and timer of that kind, so a restart replaces rather than adds.
 * periodValue is shared state: the repeating start stores the caller's value there and either stop
 * method resets it to 0. Since every field is static, all callers share the same two slots.
 */
package com.velreren.financesdk.forpay.util;

import android.os.Handler;

import logging.DbLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {

    private TimerTaskManager(){

    }

     /**
      * Package-visible; set only by the repeating startTimer and cleared to 0 by stopOnceTimer and
      * stopPeriodTimer.
      */
     static int periodValue = 0;
    public static final int ACTION_UNDATE_TIMER = 0x1000;
    private static TimerTask periodTask = null;
    private static TimerTask onceTask = null;
    private static Timer periodTimer = null;
    private static Timer onceTimer = null;

    public static void startTimer(int delay, Handler h) {
        if (onceTask != null) {
            onceTask.cancel();
            onceTask = null;
        }
        if (onceTimer != null) {
            // A cancelled Timer cannot schedule again, so a fresh one is created below; cancelling
            // also ends the old timer's thread.
            onceTimer.cancel();
        }
        onceTask = new ClubRequestCallback(h);
        onceTimer = new Timer();
        onceTimer.schedule(onceTask, delay);
    }

    public static void startTimer(int delay, int period, int toPeriodValue, Handler h) {
        // A period of 0 or less does nothing at all: any running repeating timer keeps going and
        // periodValue is unchanged.
        if (period > 0) {
            periodValue = toPeriodValue;
            if (periodTask != null) {
                periodTask.cancel();
                periodTask = null;
            }
            if (periodTimer != null) {
                periodTimer.cancel();
            }
            periodTask = new NegativeClickListener(h);
            periodTimer = new Timer();
            // Timer.schedule throws IllegalArgumentException for a negative delay; the check above
            // already rules out a period of 0 or less.
            periodTimer.schedule(periodTask, delay, period);
        }
    }

    public static void stopAllTimer() {
        stopOnceTimer();
        stopPeriodTimer();
    }

    public static void stopOnceTimer() {
        try {
            // periodValue is reset only when a task was present.
            if (onceTask != null) {
                onceTask.cancel();
                onceTask = null;
                periodValue = 0;
            }
            if (onceTimer != null) {
                onceTimer.cancel();
                onceTimer = null;
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    public static void stopPeriodTimer() {
        try {
            if (periodTask != null) {
                periodTask.cancel();
                periodTask = null;
                periodValue = 0;
            }
            if (periodTimer != null) {
                periodTimer.cancel();
                periodTimer = null;
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

}
