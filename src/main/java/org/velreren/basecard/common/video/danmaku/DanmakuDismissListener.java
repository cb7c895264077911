package org.velreren.basecard.common.video.danmaku;

import android.widget.PopupWindow;

/**
 * The send panel's popup closed: tells the panel's callback.
 */
class DanmakuDismissListener implements PopupWindow.OnDismissListener {
    private final CardVideoSendDanmakuPanel panel;

    DanmakuDismissListener(CardVideoSendDanmakuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        if (panel.callback != null) {
            panel.callback.onDismiss();
        }
    }
}
