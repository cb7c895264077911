package com.velreren.video.child.shortvideo;

import java.util.TimerTask;

/** The record timer's tick: the page's record ring and time limit are updated on its thread. */
class RecordProgressTask extends TimerTask {
    final UGCRecordActivity activity;

    RecordProgressTask(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateRecordProgress();
            }
        });
    }
}
