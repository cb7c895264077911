package com.iqiyi.pay.vipphone.views;

import android.text.Editable;
import android.text.TextWatcher;

/** The SMS code input: the confirm button is on only while a code is typed. */
class CodeTextWatcher implements TextWatcher {
    private final SmsDialog dialog;

    CodeTextWatcher(SmsDialog dialog) {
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
        dialog.setConfirmEnabled(s != null && s.toString().trim().length() > 0);
    }
}
