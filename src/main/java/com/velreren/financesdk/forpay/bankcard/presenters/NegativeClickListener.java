package com.velreren.financesdk.forpay.bankcard.presenters;

import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;

/**
 * The resend button of the risk dialog asks for a new SMS code for the payment.
 */
class NegativeClickListener implements View.OnClickListener {
    private final WBankCardPayPresenter presenter;
    private final WBankCardPayModel model;

    NegativeClickListener(WBankCardPayPresenter presenter, WBankCardPayModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        presenter.requestSmsCode(model);
    }
}
