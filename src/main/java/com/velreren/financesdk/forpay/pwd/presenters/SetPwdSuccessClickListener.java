package com.velreren.financesdk.forpay.pwd.presenters;

import android.content.DialogInterface;

/**
 * The OK button of the password-set dialog: the dialog closes and the password pages are left.
 * The new password is kept for the set-password listener, which declares no callback here.
 */
class SetPwdSuccessClickListener implements DialogInterface.OnClickListener {
    private final WSetPwdPresenter presenter;
    private final String pwd;

    SetPwdSuccessClickListener(WSetPwdPresenter presenter, String pwd) {
        this.presenter = presenter;
        this.pwd = pwd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.activity.finish();
    }
}
