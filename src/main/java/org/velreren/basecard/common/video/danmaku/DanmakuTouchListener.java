package org.velreren.basecard.common.video.danmaku;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A touch on the send panel's input scrolls the panel's content to its end, so the input stays in
 * sight above the keyboard; the input still takes the touch.
 */
class DanmakuTouchListener implements View.OnTouchListener {
    private final CardVideoSendDanmakuPanel panel;

    DanmakuTouchListener(CardVideoSendDanmakuPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final ScrollView scrollView = panel.contentScrollView;
        if (event.getAction() == MotionEvent.ACTION_UP && scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        return false;
    }
}
