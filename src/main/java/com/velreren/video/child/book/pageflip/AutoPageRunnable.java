package com.velreren.video.child.book.pageflip;

/**
 * Turns to the next page when the current page's narration has run out and auto paging is on
 * (posted for the rest of the page's audio); the flip's listener plays the next page.
 */
class AutoPageRunnable implements Runnable {
    final BookReadingActivity activity;

    AutoPageRunnable(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.checkPagelip.isChecked() || activity.mFlipView.isFlipping()) {
            return;
        }
        int next = activity.mFlipView.getCurrentPage() + 1;
        if (next < activity.bookDetail.getPlayData().getScreens().size()) {
            activity.mFlipView.smoothFlipTo(next);
        }
    }
}
