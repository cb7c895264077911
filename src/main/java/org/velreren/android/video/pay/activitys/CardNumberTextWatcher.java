package org.velreren.android.video.pay.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The coupon card number input: typing clears the message, and the submit button works once both inputs hold text.
 */
class CardNumberTextWatcher implements TextWatcher {

    private final PayCouponExchangeActivity page;
    private final EditText input;

    CardNumberTextWatcher(PayCouponExchangeActivity page, EditText input) {
        this.page = page;
        this.input = input;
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
