package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

/**
 * The OK button of the bind-success dialog: the card flow's pages close.
 */
class PostUrlRunnable implements DialogInterface.OnClickListener {
    private final WSetPwdPresenter presenter;

    PostUrlRunnable(WSetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        presenter.activity.finish();
    }
}
