package com.velreren.video.child.book.pageflip;

import android.widget.CompoundButton;

/**
 * The auto-page box: ticked, pages turn by themselves when their narration ends (armed at the
 * next page); unticked, a pending turn is dropped.
 */
class PageLipCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BookReadingActivity activity;

    PageLipCheckListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.autoPage = isChecked;
        if (!isChecked && activity.handler != null) {
            activity.handler.removeCallbacks(activity.autoPageRunnable);
        }
    }
}
