package com.iqiyi.pay.common.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.basepay.timer.TimerTaskManager;

import org.velreren.android.video.pay.R;

/**
 * Ticks of the SMS dialog's 60-second countdown (TimerTaskManager sends the seconds left): the
 * countdown text shows them and is not clickable; at 0 the timer stops and the text offers a new
 * code.
 */
class GetMsgCodeListener extends Handler {
    private final SmsDialog dialog;

    GetMsgCodeListener(SmsDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != TimerTaskManager.ACTION_UNDATE_TIMER || dialog.timeTitleView == null) {
            return;
        }
        int left = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
        if (left > 0) {
            dialog.timeTitleView.setEnabled(false);
            dialog.timeTitleView.setText(left + "s");
        } else {
            TimerTaskManager.stopPeriodTimer();
            dialog.timeTitleView.setEnabled(true);
            dialog.timeTitleView.setText(R.string.p_w_re_get);
        }
    }
}
