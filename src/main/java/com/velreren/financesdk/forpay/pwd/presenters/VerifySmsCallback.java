package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WPassportVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the SMS code check of the phone check: its token lets the password be set.
 */
class VerifySmsCallback implements INetworkCallback<WPassportVerifySmsCodeModel> {
    private final WVerifyPhonePresenter presenter;

    VerifySmsCallback(WVerifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPassportVerifySmsCodeModel model) {
        presenter.view.dissmissLoading();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.onVerifySuccess(model.token);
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
