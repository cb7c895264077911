package com.velreren.video.child.shortvideo;

/**
 * The part of the recording page's setup that waits until the page shows: the sideways-phone
 * guide starts watching the sensor, and the reward is requested (or its spoken tip given).
 */
class DelayedInitTask implements Runnable {
    final UGCRecordActivity activity;

    DelayedInitTask(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.registerSensor();
        activity.dispatchPostRecord();
    }
}
