package com.velreren.video.child.shortvideo;

import android.view.View;

/** Reporting the shown video is for parents: the popup closes and the parents' lock opens. */
class ReportClickListener implements View.OnClickListener {
    private final ShortVideoFragment1 fragment;

    ReportClickListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissFeedbackPopup();
        fragment.pauseVideo();
        fragment.showLockDialog();
    }
}
