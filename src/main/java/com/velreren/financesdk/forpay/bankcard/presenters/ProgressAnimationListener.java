package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The retain dialog's "give up" button: the dialog closes and the page is left without a
 * password.
 */
class ProgressAnimationListener implements DialogInterface.OnClickListener {
    private final WSetPwdPresenter presenter;

    ProgressAnimationListener(WSetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        presenter.view.doback();
    }
}
