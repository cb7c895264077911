package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;

/**
 * The next button of the risk dialog pays again with the password typed before and the SMS code
 * now entered.
 */
class AddRCCallback implements View.OnClickListener {
    private final WBankCardPayPresenter presenter;

    AddRCCallback(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        String pwd = presenter.inputBuffer == null ? "" : presenter.inputBuffer.toString();
        presenter.submitPayByBankCard(pwd);
    }
}
