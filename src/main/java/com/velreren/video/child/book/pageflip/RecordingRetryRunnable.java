package com.velreren.video.child.book.pageflip;

/**
 * Posted 2 s after a page's narration ended in recording mode: if the child has not started
 * recording, the record button's animation plays again to invite it.
 */
class RecordingRetryRunnable implements Runnable {
    final BookReadingActivity activity;

    RecordingRetryRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isRecording || activity.isFinishing()) {
            return;
        }
        activity.animRecordingStart.setProgress(0.0F);
        activity.animRecordingStart.playAnimation();
    }
}
