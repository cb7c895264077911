/*
 * Turns battery-change broadcasts into listener calls. For each BATTERY_CHANGED intent, it reports
 * the charge percentage through onModeChanged. It then reports onVisibilityChanged true when the
 * battery is charging or full, and false when discharging or not charging.
 */
package com.iqiyi.videoview.viewcomponent;

import player.component.ScreenListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import logging.DebugLog;

public class BatteryChangedReceiver extends BroadcastReceiver {
    private final ScreenListener listener;

    public BatteryChangedReceiver(ScreenListener listener2) {
        listener = listener2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is dropped before any parsing.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        DebugLog.log("BatteryChangedReceiver", " action :", action);
        if (!TextUtils.equals("android.intent.action.BATTERY_CHANGED", action)) {
            return;
        }
        // Status codes follow BatteryManager: 2 charging, 3 discharging, 4 not charging, 5 full.
        // Any other value, including the default 1, skips the visibility call.
        int battery = intent.getIntExtra("status", 1);
        int level = intent.getIntExtra("level", 0);
        // Float division keeps fractions, so level 45 with scale 100 gives 45. A missing scale
        // defaults to 1, so the raw level is used directly.
        int percent = (int) (((float) level / intent.getIntExtra("scale", 1)) * 100.0f);
        DebugLog.log("BatteryChangedReceiver", " status :", battery, "; level：" + percent + "%");
        listener.onModeChanged(percent);
        if (battery == 2) {
            DebugLog.logMessage("BatteryChangedReceiver", "battery-status： charging");
            listener.onVisibilityChanged(true);
        } else if (battery == 3) {
            DebugLog.logMessage("BatteryChangedReceiver", "battery-status： discharging");
            listener.onVisibilityChanged(false);
        } else if (battery == 4) {
            DebugLog.logMessage("BatteryChangedReceiver", "battery-status： uncharged");
            listener.onVisibilityChanged(false);
        } else if (battery == 5) {
            DebugLog.logMessage("BatteryChangedReceiver", "battery-status： charge complete");
            listener.onVisibilityChanged(true);
        }
    }
}
