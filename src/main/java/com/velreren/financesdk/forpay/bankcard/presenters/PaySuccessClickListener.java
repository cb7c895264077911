package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;

/**
 * The OK button of the pay-success dialog: the card flow's result listener hears of the paid
 * order (result 1, the order code) and the pages close.
 */
class PaySuccessClickListener implements DialogInterface.OnClickListener {
    private final WVerifySmsCodePresenter presenter;
    private final WVerifySmsCodeModel model;

    PaySuccessClickListener(WVerifySmsCodePresenter presenter, WVerifySmsCodeModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        if (WBankCardJumpUtil.iPayResultListener != null) {
            WBankCardJumpUtil.iPayResultListener.onResult(1, model == null ? null : model.order_code);
        }
        presenter.activity.finish();
    }
}
