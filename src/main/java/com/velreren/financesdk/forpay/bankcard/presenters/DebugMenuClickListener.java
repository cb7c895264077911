package com.velreren.financesdk.forpay.bankcard.presenters;

import android.content.DialogInterface;

import com.velreren.financesdk.forpay.bankcard.WBankCardJumpUtil;
import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;

/**
 * The OK button of the pay-success dialog: the card flow's result listener hears of the paid
 * order (result 1, the order code) and the pages close.
 */
class DebugMenuClickListener implements DialogInterface.OnClickListener {
    private final WSetPwdPresenter presenter;
    private final WSetPwdModel info;

    DebugMenuClickListener(WSetPwdPresenter presenter, WSetPwdModel info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.dismissDialog();
        if (WBankCardJumpUtil.iPayResultListener != null) {
            WBankCardJumpUtil.iPayResultListener.onResult(1, info == null ? null : info.order_code);
        }
        presenter.activity.finish();
    }
}
