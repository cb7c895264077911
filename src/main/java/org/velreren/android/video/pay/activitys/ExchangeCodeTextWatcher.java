package org.velreren.android.video.pay.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The captcha input of the exchange page: typing clears the message, and the submit button works once both inputs hold text.
 */
class ExchangeCodeTextWatcher implements TextWatcher {

    private final PayCouponExchangeActivity page;

    ExchangeCodeTextWatcher(PayCouponExchangeActivity page) {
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
        page.messageView.setText("");
        page.submitButton.setEnabled(!TextUtils.isEmpty(page.cardNumberEdit.getText())
                && !TextUtils.isEmpty(page.exchangeCodeEdit.getText()));
    }
}
