package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The cancel button of the bind-phone dialog: the dialog closes.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    private final WVerifyBankCardNumPresenter presenter;

    CancelClickListener(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
    }
}
