package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;

import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

/**
 * The risk dialog's SMS code field takes the system keyboard: when it gains focus the pay
 * keyboard is hidden.
 */
class DownloadCancelClickListener implements View.OnFocusChangeListener {
    private final WBankCardPayPresenter presenter;

    DownloadCancelClickListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            WCustomKeyBoardUtils.dismissKeyBoard();
        }
    }
}
