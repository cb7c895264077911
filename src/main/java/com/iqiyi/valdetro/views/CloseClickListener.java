/*
 * Handles taps on the close button: cancels the animator's per-second timer and the shared
 * CountdownTimer countdown, dismisses using the flag held by DelayedShowRunnable, then reports
 * onExpire to the listener.
 */
package com.iqiyi.valdetro.views;

import android.view.View;

import app.util8.CountdownTimer;

class CloseClickListener implements View.OnClickListener {
    final DelayedShowRunnable delayed;

    CloseClickListener(DelayedShowRunnable r) {
        this.delayed = r;
    }

    @Override
    public void onClick(View v) {
        if (delayed.animator.countDownTimer != null) {
            delayed.animator.countDownTimer.cancel();
        }
        CountdownTimer.stopCountdownA();
        delayed.animator.dismiss(delayed.animate);
        if (delayed.animator.callback != null) {
            delayed.animator.callback.onExpire();
        }
    }
}
