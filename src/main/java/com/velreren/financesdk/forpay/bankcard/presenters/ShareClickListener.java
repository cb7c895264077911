package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The retain dialog's "continue" button: the dialog closes and the user goes on setting the
 * password.
 */
class ShareClickListener implements DialogInterface.OnClickListener {
    private final WSetPwdPresenter presenter;

    ShareClickListener(WSetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
    }
}
