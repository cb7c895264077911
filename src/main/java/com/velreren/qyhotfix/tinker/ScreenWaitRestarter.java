package com.velreren.qyhotfix.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Waits for the screen to go off (the user is not using the app), then tells its listener once.
 */
final class ScreenWaitRestarter {

    interface OnScreenOff {
        void onScreenOff();
    }

    ScreenWaitRestarter(Context context, final OnScreenOff listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                if (listener != null) {
                    listener.onScreenOff();
                }
            }
        }, filter);
    }
}
