package com.velreren.video.child.shortvideo;

/** Starts the camera preview of the recording page, once the surface had time to attach. */
class StartPreviewTask implements Runnable {
    final UGCRecordActivity activity;

    StartPreviewTask(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.startPreview();
        }
    }
}
