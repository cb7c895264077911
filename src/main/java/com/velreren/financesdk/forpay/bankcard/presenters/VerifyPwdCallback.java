package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyPwdModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card flow's password check; a wrong password clears the input for another
 * try.
 */
class VerifyPwdCallback implements INetworkCallback<WVerifyPwdModel> {
    private final WVerifyPwdPresenter presenter;

    VerifyPwdCallback(WVerifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyPwdModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.handleVerifySuccess();
        } else {
            presenter.view.dismissLoad();
            presenter.walletPwd.setLength(0);
            presenter.view.showDataError(model == null ? "" : model.message);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dismissLoad();
        presenter.walletPwd.setLength(0);
        presenter.view.showDataError("");
    }
}
