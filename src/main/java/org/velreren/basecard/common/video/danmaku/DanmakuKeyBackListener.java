package org.velreren.basecard.common.video.danmaku;

import org.velreren.basecard.common.widget.KeyBackEditText;

/**
 * Back pressed in the send panel's input: the panel closes and its callback hears the cancel.
 */
class DanmakuKeyBackListener implements KeyBackEditText.OnBackPressedListener {
    private final CardVideoSendDanmakuPanel panel;

    DanmakuKeyBackListener(CardVideoSendDanmakuPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onBackPressed() {
        panel.hide();
        if (panel.callback != null) {
            panel.callback.onCancel();
        }
        return true;
    }
}
