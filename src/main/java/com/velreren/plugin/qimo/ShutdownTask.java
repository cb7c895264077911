package com.velreren.plugin.qimo;

import org.cybergarage.upnp.NetworkMonitor;

import logging.Logger2;

/**
 * Stops QimoService's control point off the main thread when the service ends.
 */
final class ShutdownTask implements Runnable {

    private final QimoService service;

    ShutdownTask(QimoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            NetworkMonitor.getInstance().removeNetworkStatusListener(service.networkListener);
            service.controlPoint.stop();
        } catch (Exception e) {
            Logger2.debug("Qimo.Service", "onDestroy # sdk.stop(), exception: " + e.toString());
        }
    }
}
