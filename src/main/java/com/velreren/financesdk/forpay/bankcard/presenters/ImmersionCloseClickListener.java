package com.velreren.financesdk.forpay.bankcard.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The pay keyboard of the card flow's set-password page: keys fill the presenter's input, and
 * the sixth digit moves on (to the confirm step, or sends the password).
 */
class ImmersionCloseClickListener implements WOnKeyClickCallBack {
    private final WSetPwdPresenter presenter;
    private final LinearLayout keyboardLayout;

    ImmersionCloseClickListener(WSetPwdPresenter presenter, LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(int type, Object value) {
        if (presenter.pwdBuffer == null) {
            presenter.pwdBuffer = new StringBuilder();
        }
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.pwdBuffer, type, value);
        if (type > 0 && presenter.pwdBuffer.length() == 6) {
            presenter.onConfirmClick();
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
