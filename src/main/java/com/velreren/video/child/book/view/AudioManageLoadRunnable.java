package com.velreren.video.child.book.view;

/**
 * The record list's first load, which BookAudioManageActivity posts shortly after its start:
 * asks for the first page of the user's records while the page is still there.
 */
class AudioManageLoadRunnable implements Runnable {
    private final BookAudioManageActivity activity;

    AudioManageLoadRunnable(BookAudioManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityGone(activity)) {
            activity.loadRecordList(0);
        }
    }
}
