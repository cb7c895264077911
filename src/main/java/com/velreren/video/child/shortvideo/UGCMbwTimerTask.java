package com.velreren.video.child.shortvideo;

import java.util.TimerTask;

/** Every few seconds of the dance the last period's score is checked on the UI thread. */
class UGCMbwTimerTask extends TimerTask {
    private final UGCMbwActivity activity;

    UGCMbwTimerTask(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity.detectRunnable);
    }
}
