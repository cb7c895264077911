/*
 * Counts down with Android's CountDownTimer but reports only the end: ticks are ignored, and
 * onFinish forwards to the TimeCountCallback if one was set before the timer ran out.
 */
package org.velreren.android.video.ui.account.util;

import android.os.CountDownTimer;

public class TimeCountDown extends CountDownTimer {
    private TimeCountCallback mCallback;

    public TimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if(mCallback!=null) {
            mCallback.onFinish();
        }
    }


    public void setmCallback(TimeCountCallback callback) {
        this.mCallback=callback;
    }

    public interface TimeCountCallback {
        void onFinish();
    }
}
