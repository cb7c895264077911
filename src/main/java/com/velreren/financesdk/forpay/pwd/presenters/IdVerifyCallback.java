package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the name and ID number check.
 */
class IdVerifyCallback implements INetworkCallback<WBaseModel> {
    private final WVerifyIdNumberPresenter presenter;

    IdVerifyCallback(WVerifyIdNumberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBaseModel model) {
        presenter.view.dissmissLoading();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.view.onVerifySuccess();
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
