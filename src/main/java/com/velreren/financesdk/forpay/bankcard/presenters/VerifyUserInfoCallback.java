package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card owner's data check.
 */
class VerifyUserInfoCallback implements INetworkCallback<WVerifyUserInfoModel> {
    private final WVerifyUserInfoPresenter presenter;

    VerifyUserInfoCallback(WVerifyUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyUserInfoModel model) {
        presenter.view.dismissLoad();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.onInfoVerified(model);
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
