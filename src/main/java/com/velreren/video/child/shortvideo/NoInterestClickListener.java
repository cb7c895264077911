package com.velreren.video.child.shortvideo;

import android.view.View;

/** "Not interested" in the shown video: the popup closes and the feedback is sent. */
class NoInterestClickListener implements View.OnClickListener {
    private final ShortVideoFragment1 fragment;

    NoInterestClickListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissFeedbackPopup();
        fragment.requestFeedback(true);
    }
}
