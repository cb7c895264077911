package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the set (or reset, or forgot) password request.
 */
class SetPwdRequestCallback implements INetworkCallback<WBaseModel> {
    private final WSetPwdPresenter presenter;
    private final String pwd;

    SetPwdRequestCallback(WSetPwdPresenter presenter, String pwd) {
        this.presenter = presenter;
        this.pwd = pwd;
    }

    @Override
    public void onResponse(WBaseModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.onSubmitSuccess(pwd);
        } else {
            presenter.view.dissmissLoading();
            presenter.resetWithError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dissmissLoading();
        presenter.resetWithError("");
    }
}
