package com.velreren.financesdk.forpay.bankcard.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The keyboard of the SMS code page: keys fill the presenter's code, and the sixth digit sends
 * the code for checking.
 */
class SmsKeyboardClickListener implements WOnKeyClickCallBack {
    private final WVerifySmsCodePresenter presenter;
    private final LinearLayout keyboardLayout;

    SmsKeyboardClickListener(WVerifySmsCodePresenter presenter, LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(int type, Object value) {
        if (presenter.smsCodeBuilder == null) {
            presenter.smsCodeBuilder = new StringBuilder();
        }
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.smsCodeBuilder, type, value);
        if (type > 0 && presenter.smsCodeBuilder.length() == 6) {
            presenter.verifySmsCode();
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
