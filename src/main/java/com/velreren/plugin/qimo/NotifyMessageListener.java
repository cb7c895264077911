package com.velreren.plugin.qimo;

import logging.Logger2;

/**
 * Hears the connected device's notifications for QimoService: a play notification updates the
 * cast video, and the change is broadcast.
 */
final class NotifyMessageListener implements com.iqiyi.android.dlna.sdk.controlpoint.NotifyMessageListener {

    private final QimoService service;

    NotifyMessageListener(QimoService service) {
        this.service = service;
    }

    @Override
    public void onReceiveMessage(String msg) {
        Logger2.debug("Qimo.Service", "NotifyMessageListener # " + msg);
        if (service.parseNotify(msg)) {
            service.sendVideoBroadcast();
        }
    }
}
