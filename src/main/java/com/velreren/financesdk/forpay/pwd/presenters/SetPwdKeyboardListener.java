package com.velreren.financesdk.forpay.pwd.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The pay keyboard of the set-password page: keys fill the presenter's input, and the sixth
 * digit moves on (to the confirm step, or sends the password).
 */
class SetPwdKeyboardListener implements WOnKeyClickCallBack {
    private final WSetPwdPresenter presenter;
    private final LinearLayout keyboardLayout;

    SetPwdKeyboardListener(WSetPwdPresenter presenter, LinearLayout keyboardLayout) {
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
            presenter.onNextStep();
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
