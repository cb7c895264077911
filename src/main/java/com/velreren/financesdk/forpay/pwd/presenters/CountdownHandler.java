package com.velreren.financesdk.forpay.pwd.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.financesdk.forpay.util.TimerTaskManager;

/**
 * Takes the timer's ticks (seconds left as the message object) to the resend button of the bank
 * card check.
 */
class CountdownHandler extends Handler {
    private final WVerifyBankCardPresenter presenter;

    CountdownHandler(WVerifyBankCardPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TimerTaskManager.ACTION_UNDATE_TIMER && msg.obj instanceof Integer
                && presenter.getCodeButton != null) {
            presenter.updateCountdown((Integer) msg.obj);
        }
    }
}
