package com.velreren.plugin.qimo;

import org.cybergarage.upnp.NETWORK_STATUS;

import logging.Logger2;

/**
 * Hears the UPnP stack's network quality for QimoService and broadcasts whether it is good.
 */
final class NetworkStatusListener implements org.cybergarage.upnp.NetworkStatusListener {

    private final QimoService service;

    NetworkStatusListener(QimoService service) {
        this.service = service;
    }

    @Override
    public void OnNetworkStatusChanged(NETWORK_STATUS status) {
        Logger2.debug("Qimo.Service", "NetworkStatusListener # OnNetworkStatusChanged, " + status);
        service.sendNetworkBroadcast(status == NETWORK_STATUS.OK);
    }

    @Override
    public void OnResponseTimeGot(long averageResponseTime) {
        Logger2.debug("Qimo.Service", "NetworkStatusListener # OnResponseTimeGot, " + averageResponseTime);
    }
}
