package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to a new SMS code request: the presenter keeps the answer's cache key for the check
 * and the resend countdown starts again.
 */
class SmsCodeRequestCallback implements INetworkCallback<WSmsCodeModel> {
    private final WVerifySmsCodePresenter presenter;

    SmsCodeRequestCallback(WVerifySmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WSmsCodeModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            if (model.cache_key != null) {
                presenter.setCacheKey(model.cache_key);
            }
            if (presenter.timerView != null) {
                presenter.startTimer(presenter.timerView);
            }
        } else {
            presenter.view.showDataError(model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        presenter.view.showDataError("");
    }
}
