package org.velreren.basecard.common.video.danmaku;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * Posted once the send panel shows: brings up the soft keyboard for its input.
 */
class DanmakuShowTask implements Runnable {
    private final CardVideoSendDanmakuPanel panel;

    DanmakuShowTask(CardVideoSendDanmakuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.isShowing()) {
            KeyboardUtils.showSoftInput(panel.context);
        }
    }
}
