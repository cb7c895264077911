package com.iqiyi.pbui.lite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SMS login page's phone input: each change updates the clear button and the action button.
 */
class PhoneA1006Listener implements TextWatcher {
    private final LiteSmsLoginUI ui;

    PhoneA1006Listener(LiteSmsLoginUI ui) {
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
        LiteSmsLoginUI.access$6100(ui, s == null ? null : s.toString());
    }
}
