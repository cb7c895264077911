package com.velreren.video.child.book.pageflip;

/** Marks the running recording long enough to be stopped (see AudioStateListener). */
class RecordingCheckRunnable implements Runnable {
    final BookReadingActivity activity;

    RecordingCheckRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordLongEnough = true;
    }
}
