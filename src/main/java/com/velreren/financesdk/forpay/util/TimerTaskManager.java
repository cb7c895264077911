package com.velreren.financesdk.forpay.util;

import android.os.Handler;

import logging.DbLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {

    private TimerTaskManager(){

    }

     static int periodValue = 0;
    public static final int ACTION_UNDATE_TIMER = 0x1000;
    private static TimerTask periodTask = null;
    private static TimerTask onceTask = null;

    public static void startTimer(int delay, Handler h) {
        if (onceTask != null) {
            onceTask.cancel();
            onceTask = null;
        }
        onceTask = new ClubRequestCallback(h);
        new Timer().schedule(onceTask, delay);
    }

    public static void startTimer(int delay, int period, int toPeriodValue, Handler h) {
        if (period > 0) {
            periodValue = toPeriodValue;
            if (periodTask != null) {
                periodTask.cancel();
                periodTask = null;
            }
            periodTask = new NegativeClickListener(h);
            new Timer().schedule(periodTask, delay, period);
        }
    }

    public static void stopAllTimer() {
        stopOnceTimer();
        stopPeriodTimer();
    }

    public static void stopOnceTimer() {
        try {
            if (onceTask != null) {
                onceTask.cancel();
                onceTask = null;
                periodValue = 0;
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
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

}
