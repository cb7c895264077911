package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The OK button of the card page's message dialog: the dialog closes.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final WUnbindBankCardPresenter presenter;

    ConfirmClickListener(WUnbindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
    }
}
