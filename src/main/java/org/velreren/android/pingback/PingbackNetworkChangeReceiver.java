package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.NetworkTypeHelper;

/**
 * Registered by PingbackSDK for connectivity changes: when the network is back, the default
 * manager sends the pingbacks that were stored while offline.
 */
class PingbackNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || !NetworkTypeHelper.isNetworkConnected(context)) {
            return;
        }
        PingbackDispatcher manager = PingbackManagerFactory.getManager(PingbackManager.getBizKey());
        if (manager instanceof DefaultPingbackManager) {
            ((DefaultPingbackManager) manager).flushPending();
        }
    }
}
