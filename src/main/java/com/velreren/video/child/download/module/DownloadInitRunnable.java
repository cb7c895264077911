package com.velreren.video.child.download.module;

import android.app.Activity;

/**
 * The download initialisation that the download life cycle's bindService queues on its worker
 * thread: starts (and binds) the download service for the activity.
 */
class DownloadInitRunnable implements Runnable {

    private final QiyiDownloadLifeCycle lifeCycle;
    private final Activity activity;

    DownloadInitRunnable(QiyiDownloadLifeCycle lifeCycle, Activity activity) {
        this.lifeCycle = lifeCycle;
        this.activity = activity;
    }

    @Override
    public void run() {
        lifeCycle.startDownloadService(activity);
    }
}
