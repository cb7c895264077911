package com.velreren.video.child.shortvideo;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the camera preview: an open tools panel closes; otherwise the camera focuses on the
 * tapped point.
 */
class PreviewTouchListener implements View.OnTouchListener {
    final UGCRecordActivity activity;

    PreviewTouchListener(UGCRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (activity.ugc_tools_view.getVisibility() == View.VISIBLE) {
            activity.ugc_tools_view.setVisibility(View.GONE);
        } else if (activity.arSession.isOpen()) {
            activity.arSession.activeCameraInterestPoint((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
