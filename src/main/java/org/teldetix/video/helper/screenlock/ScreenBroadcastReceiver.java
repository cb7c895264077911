/*
 * Relays screen broadcasts to a PayResultCallback: screen on calls onPaySuccess, screen off calls
 * onPayMessage, and user-present (unlock) calls onPayHandled. Any other action is ignored, and a
 * null listener makes every broadcast a no-op.
 */
package org.teldetix.video.helper.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import payresult.PayResultCallback;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private PayResultCallback screenListener;
    /**
     * Holds the action of the most recent broadcast; it is overwritten at the start of each
     * onReceive and read only there.
     */
    private String lastAction=null;

    public ScreenBroadcastReceiver(PayResultCallback screenListener) {
        this.screenListener = screenListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction=intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
            // 开屏
            if (screenListener != null) {
                screenListener.onPaySuccess();
            }

        } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
            // 锁屏
            if (screenListener != null) {
                screenListener.onPayMessage();
            }

        } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
            // 解锁
            if (screenListener != null) {
                screenListener.onPayHandled();
            }

        }
    }
}
