package com.velreren.plugin.qimo;

import android.content.Intent;

import com.smartlink.config.SmartLinking;

import logging.Logger2;

/**
 * Hears the dongle set-up link a fresh dongle to the Wi-Fi network while MQimoService sets one up,
 * and broadcasts the dongle's id and name.
 */
final class DongleListener implements SmartLinking.Listener {

    private final MQimoService service;

    DongleListener(MQimoService service) {
        this.service = service;
    }

    @Override
    public void onLinked(String uuid, String name) {
        Logger2.debug("Qimo.MQimoService", "onLinked # uuid=" + uuid + ", name=" + name
                + ", fresh=" + service.freshDongleMode);
        if (!service.freshDongleMode) {
            return;
        }
        Intent intent = new Intent("org.velreren.video.QIMO_CONFIG_DONE");
        intent.putExtra(QimoStatic.CONFIG_DONE_ARG_UUID, uuid == null ? "" : uuid);
        intent.putExtra(QimoStatic.CONFIG_DONE_ARG_NAME, name == null ? "" : name);
        service.sendBroadcast(intent);
    }
}
