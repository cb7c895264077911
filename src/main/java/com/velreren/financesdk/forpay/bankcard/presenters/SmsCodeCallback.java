package com.velreren.financesdk.forpay.bankcard.presenters;

import android.widget.TextView;

import com.velreren.financesdk.forpay.bankcard.models.WGetSmsModel;
import com.velreren.financesdk.forpay.constants.ResultCode;
import com.velreren.financesdk.forpay.util.TimerTaskManager;
import com.velreren.net.adapter.INetworkCallback;

/**
 * The answer to the card pay SMS request: the presenter keeps the SMS key and the given text view
 * counts down a minute before another code may be asked for.
 */
class SmsCodeCallback implements INetworkCallback<WGetSmsModel> {
    private final WBankCardPayPresenter presenter;
    private final TextView textView;

    SmsCodeCallback(WBankCardPayPresenter presenter, TextView textView) {
        this.presenter = presenter;
        this.textView = textView;
    }

    @Override
    public void onResponse(WGetSmsModel model) {
        if (model != null && ResultCode.RESULT_A00000.equals(model.code)) {
            presenter.smsKey = model.smsKey;
            if (textView != null) {
                presenter.resendButton = textView;
                TimerTaskManager.startTimer(1000, 1000, 60, presenter.timerHandler);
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
