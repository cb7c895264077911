/*
 * Runs a repeating countdown on a java.util.Timer and reports each tick to a Handler. The task,
 * the timer and the remaining count are static, so only one countdown exists at a time. Starting a
 * new one cancels the previous one, and stopCountdownTask or stopAll ends it and resets the count.
 */
package forpay.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import logging4.Logger2;

public class TimerUtils {

    private static TimerTask countdownTask = null;
    private static Timer countdownTimer = null;

    private static int remaining;
    private static TimerTask pollTask = null;

    public static boolean isCountdownRunning(){
        // Stays true after the count passes zero, until stopCountdownTask clears the task.
        return countdownTask != null;
    }

    public static void startCountdown(int delay, int period, int remaining, final Handler handler) {
        // A non-positive period would make Timer.schedule throw, so the call is ignored and any
        // running countdown continues.
        if (period <= 0) {
            return;
        }

        TimerUtils.remaining = remaining;

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer's background thread, and the Handler delivers the message on
                // its own thread. The count keeps going below zero until stopped: starting from 3,
                // it sends 2, 1, 0, -1, and so on.
                TimerUtils.remaining--;
                Message message = new Message();
                // Receivers recognise the tick by what == 4096; obj holds the new remaining count
                // as an Integer.
                message.what = 4096;
                message.obj = TimerUtils.remaining;
                handler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, delay, period);
    }

    public static void stopAll() {
        stopPollTask();
        stopCountdownTask();

    }

    public static void stopPollTask() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
                // remaining is reset here only when a poll task existed.
                remaining = 0;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void stopCountdownTask() {
        try {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
                remaining = 0;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
