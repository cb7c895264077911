package com.velreren.financesdk.forpay.bankcard.presenters;

import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import com.velreren.financesdk.forpay.util.keyboard.WOnKeyClickCallBack;

/**
 * The pay keyboard of the card pay page: keys fill the presenter's password, and the sixth digit
 * pays with it.
 */
class ClubRequestCallback implements WOnKeyClickCallBack {
    private final WBankCardPayPresenter presenter;
    private final LinearLayout keyboardLayout;

    ClubRequestCallback(WBankCardPayPresenter presenter, LinearLayout keyboardLayout) {
        this.presenter = presenter;
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onClickCallBack(int type, Object value) {
        if (presenter.inputBuffer == null) {
            presenter.inputBuffer = new StringBuilder();
        }
        WCustomKeyBoardUtils.processUserInput(keyboardLayout, presenter.inputBuffer, type, value);
        if (type > 0 && presenter.inputBuffer.length() == 6) {
            presenter.submitPayByBankCard(presenter.inputBuffer.toString());
        }
    }

    @Override
    public void onKeyBoardCreated() {
    }
}
