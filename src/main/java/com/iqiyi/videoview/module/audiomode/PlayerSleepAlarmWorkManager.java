/*
 * Schedules and cancels the sleep alarm as a one-time WorkManager job running SleepTimerWorker.
 * The job carries the tag TAG_ALARM_SLEEP, so cancellation works by tag. The constructor
 * initializes WorkManager with a default configuration. scheduleAlarm cancels earlier tagged work
 * before enqueueing, so a new schedule replaces the previous one.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.sleeptimer.SleepTimerWorker;
import logging.DebugLog;
import passport.util.ExceptionLogger;

import java.util.concurrent.TimeUnit;

public class PlayerSleepAlarmWorkManager {

    private static final String TAG_ALARM_SLEEP = "TAG_ALARM_SLEEP";

    private Context context;

    public PlayerSleepAlarmWorkManager(Context context) {
        this.context = context;

        initWorkManager();

    }

    private void initWorkManager() {

        if (!isEnabled()) return;

        try {

            // WorkManager.initialize throws IllegalStateException when WorkManager is already
            // initialized, for example by an earlier instance; the catch logs it and construction
            // continues.
            WorkManager.initialize(
                    context,
                    new Configuration.Builder().build()
            );

        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
        }

    }

    /**
     * Always returns true, so every guard on it passes.
     */
    private boolean isEnabled() {

        return true;

    }

    public boolean cancelSleepAlarm() {

        if (!isEnabled()) return false;

        DebugLog.log("PLAYER_SLEEP_TIMER", "cancel_worker");

        try {

            WorkManager.getInstance(context).cancelAllWorkByTag(TAG_ALARM_SLEEP);

            return true;

        } catch (Exception e) {
            ExceptionLogger.printStackTrace(e);
        }

        return false;

    }

    /**
     * Negative delays are ignored, and zero lets the worker run as soon as WorkManager allows; the
     * job has no constraints.
     */
    public void scheduleAlarm(long delayMillis) {

        if (delayMillis < 0) return;

        if (!isEnabled()) return;

        cancelSleepAlarm();

        DebugLog.log("PLAYER_SLEEP_TIMER", "enqueue");

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SleepTimerWorker.class)
                .addTag(TAG_ALARM_SLEEP)
                .setConstraints(new Constraints.Builder().build())
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance(context).enqueue(workRequest);

    }
}
