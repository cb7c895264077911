package com.velreren.plugin.qimo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import logging.Logger2;

/**
 * MQimoService's network receiver: casting runs over Wi-Fi, so Wi-Fi as the active network enables
 * the service, and any other network, or none, disables it.
 */
final class ConnectivityReceiver2 extends BroadcastReceiver {

    private final MQimoService service;

    ConnectivityReceiver2(MQimoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        Logger2.debug("Qimo.MQimoService", "wifiReceiver # " + info);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            service.enable();
        } else {
            service.disable();
        }
    }
}
