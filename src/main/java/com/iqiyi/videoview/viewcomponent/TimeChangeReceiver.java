/*
 * Forwards system clock broadcasts to a listener. Minute ticks and time-zone changes call onClick,
 * a manual time set calls onDismiss, and other actions are ignored.
 */
package com.iqiyi.videoview.viewcomponent;

import player.component.ComponentEventListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.DebugLog;

public class TimeChangeReceiver extends BroadcastReceiver {
    private final ComponentEventListener listener;

    public TimeChangeReceiver(ComponentEventListener listener2) {
        listener = listener2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logInfo("TimeChangeReceiver", "start receive " + intent);
        String action = intent.getAction();
        // Intents without an action fall through to the end log only.
        if (action != null) {
            switch (action) {
                case "android.intent.action.TIME_TICK":
                case "android.intent.action.TIMEZONE_CHANGED":
                    listener.onClick();
                    break;
                case "android.intent.action.TIME_SET":
                    listener.onDismiss();
                    break;
                default:
                    break;
            }
        }
        DebugLog.logInfo("TimeChangeReceiver", "end receive " + intent);
    }
}
