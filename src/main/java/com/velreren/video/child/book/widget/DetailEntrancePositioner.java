package com.velreren.video.child.book.widget;

import android.view.Gravity;
import android.view.View;

/**
 * Shows the 21-day detail popup once its anchor is laid out: offX from the screen's left edge,
 * just below the anchor. Nothing is shown when the popup was hidden meanwhile or the anchor left
 * its window.
 */
class DetailEntrancePositioner implements Runnable {
    private final Book21EntranceViewControl control;
    private final View anchor;
    private final int offX;

    DetailEntrancePositioner(Book21EntranceViewControl control, View anchor, int offX) {
        this.control = control;
        this.anchor = anchor;
        this.offX = offX;
    }

    @Override
    public void run() {
        if (control.detailPopup == null || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (control.detailPopup.isShowing()) {
            control.detailPopup.update(offX, location[1] + anchor.getHeight(), -1, -1);
        } else {
            control.detailPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, offX, location[1] + anchor.getHeight());
        }
    }
}
