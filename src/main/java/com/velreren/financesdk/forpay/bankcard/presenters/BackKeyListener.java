package com.velreren.financesdk.forpay.bankcard.presenters;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.common.models.WGetSmsCodeModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to a new risk SMS code: the presenter keeps its key and the resend button counts
 * down again.
 */
class BackKeyListener implements INetworkCallback<WGetSmsCodeModel> {
    private final WBankCardPayPresenter presenter;

    BackKeyListener(WBankCardPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGetSmsCodeModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.smsKey = model.sms_key;
            TimerTaskManager.startTimer(1000, 1000, 60, presenter.timerHandler);
        } else {
            PayToast.showCustomToast(presenter.activity, model == null ? "" : model.msg);
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        PayToast.showCustomToast(presenter.activity,
                presenter.activity.getString(com.velreren.financesdk.forpay.R.string.p_network_error));
    }
}
