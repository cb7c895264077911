package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WVerifyHasBindBankCardModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to whether the user has bound cards, which picks the forgot-password way.
 */
class HasBindBankCardCallback implements INetworkCallback<WVerifyHasBindBankCardModel> {
    private final WResetPwdPresenter presenter;

    HasBindBankCardCallback(WResetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyHasBindBankCardModel model) {
        presenter.view.dissmissLoading();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.handleBindBankCardResult(model);
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dissmissLoading();
        presenter.view.showDataError("");
    }
}
