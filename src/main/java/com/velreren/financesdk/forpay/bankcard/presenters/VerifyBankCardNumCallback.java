package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card number check: the presenter keeps the card; a user without a bound
 * phone is asked to bind one first, any other goes on to the owner's data.
 */
class VerifyBankCardNumCallback implements INetworkCallback<WVerifyBankCardNumModel> {
    private final WVerifyBankCardNumPresenter presenter;

    VerifyBankCardNumCallback(WVerifyBankCardNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyBankCardNumModel model) {
        presenter.view.dismissLoad();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.model = model;
            if (!model.hasBindTel) {
                presenter.showBindTelDialog();
            } else {
                presenter.view.toVerifyUserInfoPage(model);
            }
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        presenter.view.showDataError("");
    }
}
