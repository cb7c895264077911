package org.velreren.basecard.common.video.danmaku;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the send panel's countdown at the characters still allowed (the panel takes 25 at most;
 * past that the count turns red and negative, and sending is refused).
 */
class DanmakuTextWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 25;
    private final CardVideoSendDanmakuPanel panel;

    DanmakuTextWatcher(CardVideoSendDanmakuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (panel.countdownView == null) {
            return;
        }
        int left = MAX_LENGTH - s.toString().trim().length();
        panel.countdownView.setText(String.valueOf(left));
        panel.countdownView.setTextColor(left < 0 ? Color.RED : Color.GRAY);
    }
}
