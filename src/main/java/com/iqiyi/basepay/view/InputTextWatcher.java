package com.iqiyi.basepay.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A digit typed into a box of a PayPasswordView goes into the password; emptied boxes are the
 * view's own doing (deleting), so they are left alone.
 */
final class InputTextWatcher implements TextWatcher {
    private final PayPasswordView passwordView;

    InputTextWatcher(PayPasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            passwordView.appendInput(s.toString());
        }
    }
}
