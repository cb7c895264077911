package com.iqiyi.pay.common.views;

import android.text.Editable;
import android.text.TextWatcher;

/** Watches the SMS code input: the submit button is enabled while the input holds a code. */
class BackKeyListener implements TextWatcher {
    private final SmsDialog dialog;

    BackKeyListener(SmsDialog dialog) {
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
        dialog.updateSubmitState(s != null && s.toString().trim().length() > 0);
    }
}
