package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card flow's set-password request.
 */
class MoreMenuClickListener implements INetworkCallback<WSetPwdModel> {
    private final WSetPwdPresenter presenter;

    MoreMenuClickListener(WSetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WSetPwdModel model) {
        presenter.view.dissmissLoading();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.onSetPwdSuccess(model);
        } else {
            presenter.onSetPwdError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.dissmissLoading();
        presenter.onSetPwdError(presenter.activity.getString(com.velreren.financesdk.forpay.R.string.p_network_error));
    }
}
