package com.velreren.financesdk.forpay.bankcard.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The pay keyboard of the card flow's password check: keys fill the presenter's password, and
 * the sixth digit sends it for checking.
 */
class KeyboardClickListener implements WOnKeyClickCallBack {
    private final WVerifyPwdPresenter presenter;
    private final LinearLayout keyboardLayout;

    KeyboardClickListener(WVerifyPwdPresenter presenter, LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(int type, Object value) {
        if (presenter.walletPwd == null) {
            presenter.walletPwd = new StringBuilder();
        }
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.walletPwd, type, value);
        if (type > 0 && presenter.walletPwd.length() == 6) {
            presenter.verifyPayPwd();
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
