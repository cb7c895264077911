package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The continue button of the credit-card-not-supported dialog: the dialog closes and the number
 * is cleared for another card.
 */
class ContinueClickListener implements DialogInterface.OnClickListener {
    private final WVerifyBankCardNumPresenter presenter;

    ContinueClickListener(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        presenter.view.clearNum();
    }
}
