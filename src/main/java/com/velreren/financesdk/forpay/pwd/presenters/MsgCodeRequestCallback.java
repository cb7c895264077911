package com.velreren.financesdk.forpay.pwd.presenters;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.pwd.models.WGetMsgCodeModel;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the SMS code request of the bank card check: its key goes with the code check,
 * and the resend button counts down a minute.
 */
class MsgCodeRequestCallback implements INetworkCallback<WGetMsgCodeModel> {
    private final WVerifyBankCardPresenter presenter;

    MsgCodeRequestCallback(WVerifyBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGetMsgCodeModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.verifyToken = model.sms_key;
            if (presenter.getCodeButton != null) {
                presenter.getCodeButton.setEnabled(false);
                TimerTaskManager.startTimer(1000, 1000, 60, presenter.timerHandler);
            }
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
