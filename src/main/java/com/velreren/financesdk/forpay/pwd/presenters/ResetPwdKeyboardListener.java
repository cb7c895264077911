package com.velreren.financesdk.forpay.pwd.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The pay keyboard of the reset page: keys fill the presenter's password input, and the sixth
 * digit sends the current password for checking.
 */
class ResetPwdKeyboardListener implements WOnKeyClickCallBack {
    private final WResetPwdPresenter presenter;
    private final LinearLayout keyboardLayout;

    ResetPwdKeyboardListener(WResetPwdPresenter presenter, LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(int type, Object value) {
        if (presenter.pwdInput == null) {
            presenter.pwdInput = new StringBuilder();
        }
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.pwdInput, type, value);
        if (type > 0 && presenter.pwdInput.length() == 6) {
            presenter.verifyOriginPwd();
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
