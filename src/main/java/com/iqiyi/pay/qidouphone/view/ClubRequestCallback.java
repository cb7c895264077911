package com.iqiyi.pay.qidouphone.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the code input of the half-screen pay view: the submit button is enabled only while a
 * code is entered.
 */
class ClubRequestCallback implements TextWatcher {
    private final QiDouTelPayHalfScreenPayView payView;

    ClubRequestCallback(QiDouTelPayHalfScreenPayView payView) {
        this.payView = payView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        payView.updateSubmitButton(!TextUtils.isEmpty(s));
    }
}
