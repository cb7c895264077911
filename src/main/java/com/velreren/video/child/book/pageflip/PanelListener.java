package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.view.PanelRightPopupForBookDetail;

/** The book's detail panel covers the page: reading pauses while it shows and goes on after. */
class PanelListener implements PanelRightPopupForBookDetail.PanelListener {
    final BookReadingActivity activity;

    PanelListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.pauseReading();
    }

    @Override
    public void onDismiss() {
        activity.resumeReading();
    }
}
