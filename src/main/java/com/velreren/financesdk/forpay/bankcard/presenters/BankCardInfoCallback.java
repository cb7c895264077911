package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The bank of the card number typed so far; nothing changes when it is unknown.
 */
class BankCardInfoCallback implements INetworkCallback<WBankCardInfoModel> {
    private final WVerifyBankCardNumPresenter presenter;

    BankCardInfoCallback(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBankCardInfoModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.showBankCardInfo(model);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
