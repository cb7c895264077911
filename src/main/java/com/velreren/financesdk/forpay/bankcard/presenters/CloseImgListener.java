package com.velreren.financesdk.forpay.bankcard.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.financesdk.forpay.util.TimerTaskManager;

/**
 * Takes the timer's ticks (seconds left as the message object) to the resend button of the card
 * pay page.
 */
class CloseImgListener extends Handler {
    private final WBankCardPayPresenter presenter;

    CloseImgListener(WBankCardPayPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TimerTaskManager.ACTION_UNDATE_TIMER && msg.obj instanceof Integer
                && presenter.resendButton != null) {
            presenter.updateCountdown((Integer) msg.obj);
        }
    }
}
