package com.iqiyi.pbui.lite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SMS login page's code input: once the six digits of the code are typed, logs in with it.
 */
class IntlRegionTextWatcher implements TextWatcher {
    private static final int CODE_LENGTH = 6;
    private final LiteSmsLoginUI ui;

    IntlRegionTextWatcher(LiteSmsLoginUI ui) {
        this.ui = ui;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() == CODE_LENGTH) {
            ui.loginWithSmsCode(s.toString());
        }
    }
}
