// Stand-in for the carrier free-traffic receiver: the operator flow services it hands network and
// SIM changes to (the carriers' flow SDKs) are not available here, so it registers for the same
// broadcasts and only logs each change.
package com.velreren.video.child.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import logging.Logger2;

public class QyTrafficBroadcastReceiver extends BroadcastReceiver {

    private static QyTrafficBroadcastReceiver registered;

    public static synchronized void setRegistered(Context context, boolean register) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (register && registered == null) {
            registered = new QyTrafficBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            app.registerReceiver(registered, filter);
        } else if (!register && registered != null) {
            app.unregisterReceiver(registered);
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("QyTrafficBroadcastReceiver", "traffic state change: " + (intent == null ? null : intent.getAction()));
    }
}
