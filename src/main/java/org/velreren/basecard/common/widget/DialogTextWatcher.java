package org.velreren.basecard.common.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Mirrors the measuring dialog's text into the bar that opened it.
 */
class DialogTextWatcher implements TextWatcher {
    private final CardDanmakuEditView.InputDialog dialog;

    DialogTextWatcher(CardDanmakuEditView.InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.equals(dialog.owner.editText.getText(), s)) {
            dialog.owner.editText.setText(s);
        }
    }
}
