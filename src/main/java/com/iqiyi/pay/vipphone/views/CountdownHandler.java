package com.iqiyi.pay.vipphone.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.basepay.timer.TimerTaskManager;

import org.velreren.android.video.pay.R;

/**
 * Ticks of the SMS code panel's 60-second countdown (TimerTaskManager sends the seconds left): the
 * resend text shows them and is not clickable; at 0 the timer stops and the text offers a new code.
 */
class CountdownHandler extends Handler {
    private final SmsDialog dialog;

    CountdownHandler(SmsDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != TimerTaskManager.ACTION_UNDATE_TIMER || dialog.resendButton == null) {
            return;
        }
        int left = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
        if (left > 0) {
            dialog.resendButton.setEnabled(false);
            dialog.resendButton.setText(left + "s");
        } else {
            TimerTaskManager.stopPeriodTimer();
            dialog.resendButton.setEnabled(true);
            dialog.resendButton.setText(R.string.p_w_re_get);
        }
    }
}
