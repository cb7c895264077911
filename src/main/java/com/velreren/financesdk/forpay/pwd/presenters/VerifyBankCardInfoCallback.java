package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The bound card info of the bank card check: the page shows which fields to fill.
 */
class VerifyBankCardInfoCallback implements INetworkCallback<WVerifyBankCardModel> {
    private final WVerifyBankCardPresenter presenter;

    VerifyBankCardInfoCallback(WVerifyBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyBankCardModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.updateView(model);
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.showDataError("");
    }
}
