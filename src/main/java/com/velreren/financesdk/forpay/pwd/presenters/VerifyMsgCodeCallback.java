package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the SMS code check of the bank card check: its phone token lets the password be
 * set.
 */
class VerifyMsgCodeCallback implements INetworkCallback<WVerifyMsgCodeModel> {
    private final WVerifyBankCardPresenter presenter;

    VerifyMsgCodeCallback(WVerifyBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyMsgCodeModel model) {
        presenter.view.dissmissLoading();
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            TimerTaskManager.stopPeriodTimer();
            presenter.view.onVerifySuccess(model.phone_token);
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
