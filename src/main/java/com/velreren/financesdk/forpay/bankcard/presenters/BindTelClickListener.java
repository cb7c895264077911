package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;

/**
 * The bind button of the bind-phone dialog: the dialog closes and the host app's phone binding
 * opens.
 */
class BindTelClickListener implements DialogInterface.OnClickListener {
    private final WVerifyBankCardNumPresenter presenter;

    BindTelClickListener(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        PayBaseInfoUtils.bindPhone(presenter.activity);
    }
}
