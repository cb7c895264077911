package com.velreren.video.child.book.view;

/**
 * Reload of the record list after the records were emptied elsewhere (event 4143): shows the
 * loading state and asks the presenter again while the page is still there.
 */
class AudioRecordRefreshRunnable implements Runnable {
    private final BookMyAudioRecordActivity activity;

    AudioRecordRefreshRunnable(BookMyAudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.presenter != null && !activity.isActivityGone(activity)) {
            activity.showLoading(true);
            activity.presenter.requestBookFavor();
        }
    }
}
