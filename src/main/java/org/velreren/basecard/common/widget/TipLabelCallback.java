package org.velreren.basecard.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the danmaku bar's count at the characters still allowed (in the accent colour once past
 * the limit) and passes the text on to the bar's input listener.
 */
class TipLabelCallback implements TextWatcher {
    private final CardDanmakuEditView editView;

    TipLabelCallback(CardDanmakuEditView editView) {
        this.editView = editView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int left = editView.maxLength - s.length();
        editView.countView.setText(String.valueOf(left));
        editView.countView.setTextColor(left < 0 ? editView.accentColor : editView.hintColor);
        if (editView.listener != null) {
            editView.listener.onTextChanged(editView, s);
        }
    }
}
