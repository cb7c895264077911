package com.velreren.video.child.book.view;

/**
 * The record list's first load, which BookMyAudioRecordActivity posts shortly after its start:
 * asks the page's presenter for the user's records while the page is still there.
 */
class AudioRecordLoadRunnable implements Runnable {
    private final BookMyAudioRecordActivity activity;

    AudioRecordLoadRunnable(BookMyAudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.presenter != null && !activity.isActivityGone(activity)) {
            activity.presenter.requestBookFavor();
        }
    }
}
