package com.velreren.plugin.qimo;

import com.iqiyi.android.dlna.sdk.controlpoint.NotifyMessageListener;

import logging.Logger2;

/**
 * Hears the connected device's notifications for MQimoService: a play notification updates the
 * cast video, and the change is broadcast.
 */
final class NotifyListener implements NotifyMessageListener {

    private final MQimoService service;

    NotifyListener(MQimoService service) {
        this.service = service;
    }

    @Override
    public void onReceiveMessage(String msg) {
        Logger2.debug("Qimo.MQimoService", "NotifyMessageListener # " + msg);
        if (service.parseNotify(msg)) {
            service.sendVideoBroadcast();
        }
    }
}
