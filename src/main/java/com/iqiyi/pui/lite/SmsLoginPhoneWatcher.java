package com.iqiyi.pui.lite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SMS login page's phone input: the submit button and its container are enabled together
 * while the number is valid for the region.
 */
class SmsLoginPhoneWatcher implements TextWatcher {
    private final LiteSmsLoginUI ui;

    SmsLoginPhoneWatcher(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean valid = ui.isPhoneInputValid();
        ui.submitButtonText.setEnabled(valid);
        ui.bottomLayout.setEnabled(valid);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
