package com.velreren.video.child.book.pageflip;

/** Posted for the rest of the page's audio: the page's narration has ended. */
class RecordingStopRunnable implements Runnable {
    final BookReadingActivity activity;

    RecordingStopRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPageLoaded();
    }
}
