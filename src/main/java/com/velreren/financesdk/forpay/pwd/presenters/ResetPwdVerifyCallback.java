package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the current-password check: accepted leads to setting the new password, else
 * the message shows and the input starts over.
 */
class ResetPwdVerifyCallback implements INetworkCallback<WBaseModel> {
    private final WResetPwdPresenter presenter;
    private final String pwd;

    ResetPwdVerifyCallback(WResetPwdPresenter presenter, String pwd) {
        this.presenter = presenter;
        this.pwd = pwd;
    }

    @Override
    public void onResponse(WBaseModel model) {
        presenter.view.dissmissLoading();
        presenter.pwdInput.setLength(0);
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.toSetPwdPage(pwd);
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dissmissLoading();
        presenter.pwdInput.setLength(0);
        presenter.view.showDataError("");
    }
}
