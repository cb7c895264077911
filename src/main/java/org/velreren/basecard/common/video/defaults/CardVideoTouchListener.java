package org.velreren.basecard.common.video.defaults;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the touches of a card video view's background to its gesture handling.
 */
public class CardVideoTouchListener implements View.OnTouchListener {
    private final AbsCardVideoView videoView;

    public CardVideoTouchListener(AbsCardVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return videoView.handleTouchEvent(event);
    }
}
