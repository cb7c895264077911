package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Run shortly after the risk dialog opens: its SMS code field takes the focus and the system
 * keyboard.
 */
class DownloadConfirmClickListener implements Runnable {
    private final WBankCardPayPresenter presenter;

    DownloadConfirmClickListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.msgCodeInput == null) {
            return;
        }
        presenter.msgCodeInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) presenter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(presenter.msgCodeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
