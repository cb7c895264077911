package com.velreren.video.child.shortvideo;

/** No person was seen in time: the failure notice is shown. */
class UGCMbwTimeoutRunnable implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwTimeoutRunnable(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDetectFail();
    }
}
