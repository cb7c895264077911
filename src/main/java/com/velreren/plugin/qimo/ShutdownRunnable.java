package com.velreren.plugin.qimo;

import org.cybergarage.upnp.NetworkMonitor;

import logging.Logger2;

/**
 * Stops MQimoService's control point off the main thread when the service ends.
 */
final class ShutdownRunnable implements Runnable {

    private final MQimoService service;

    ShutdownRunnable(MQimoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            NetworkMonitor.getInstance().removeNetworkStatusListener(service.networkListener);
            service.controlPoint.stop();
        } catch (Exception e) {
            Logger2.debug("Qimo.MQimoService", "onDestroy # sdk.stop(), exception: " + e.toString());
        }
    }
}
