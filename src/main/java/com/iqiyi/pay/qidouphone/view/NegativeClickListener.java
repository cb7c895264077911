package com.iqiyi.pay.qidouphone.view;

import android.text.TextUtils;
import android.view.View;

/**
 * Submit button of the half-screen pay view: hands the entered code to the view's input listener.
 */
class NegativeClickListener implements View.OnClickListener {
    private final QiDouTelPayHalfScreenPayView payView;

    NegativeClickListener(QiDouTelPayHalfScreenPayView payView) {
        this.payView = payView;
    }

    @Override
    public void onClick(View v) {
        String code = payView.codeInput.getText().toString();
        if (payView.inputListener != null) {
            payView.inputListener.onTextInput(!TextUtils.isEmpty(code), code);
        }
    }
}
