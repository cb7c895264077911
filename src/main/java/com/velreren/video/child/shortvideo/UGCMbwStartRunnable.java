package com.velreren.video.child.shortvideo;

import android.view.View;

/** Opens the camera preview, shows the title and the template and speaks the set-up prompt. */
class UGCMbwStartRunnable implements Runnable {
    private final UGCMbwActivity activity;

    UGCMbwStartRunnable(UGCMbwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPreview();
        activity.ugc_mbw_title.setVisibility(View.VISIBLE);
        activity.ugc_mbw_template.setVisibility(View.VISIBLE);
        activity.startDetection(UGCMbwDetectionCallback.SETUP_PROMPT);
    }
}
