package com.velreren.video.child.book.pageflip;

/** Plays the page shown now and arms auto paging for it. */
class PageDelayRunnable implements Runnable {
    final BookReadingActivity activity;

    PageDelayRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPageChanged();
    }
}
