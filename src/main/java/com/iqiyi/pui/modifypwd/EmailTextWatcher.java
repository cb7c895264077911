package com.iqiyi.pui.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkUtils;

/**
 * The typed email: the clear icon shows while there is text, and Send is on only for text that
 * reads as an email (as the in-build email page checks it).
 */
class EmailTextWatcher implements TextWatcher {
    private final ModifyPwdEmailUI page;

    EmailTextWatcher(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (page.clearButton != null) {
            page.clearButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (s != null) {
            page.sendButton.setEnabled(s.length() != 0 && PsdkUtils.isEmail(s.toString()));
        }
    }
}
