package com.velreren.video.child.shortvideo;

import android.view.View;

/** The stars have played: they and their shade go. */
class UGCMbwHideRunnable implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwHideRunnable(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ugc_mbw_star.setVisibility(View.GONE);
        activity.ugc_mbw_star_bg.setVisibility(View.GONE);
    }
}
