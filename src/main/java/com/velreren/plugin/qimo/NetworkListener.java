package com.velreren.plugin.qimo;

import org.cybergarage.upnp.NETWORK_STATUS;
import org.cybergarage.upnp.NetworkStatusListener;

import logging.Logger2;

/**
 * Hears the UPnP stack's network quality for MQimoService and broadcasts whether it is good.
 */
final class NetworkListener implements NetworkStatusListener {

    private final MQimoService service;

    NetworkListener(MQimoService service) {
        this.service = service;
    }

    @Override
    public void OnNetworkStatusChanged(NETWORK_STATUS status) {
        Logger2.debug("Qimo.MQimoService", "NetworkStatusListener # OnNetworkStatusChanged, " + status);
        service.sendNetworkBroadcast(status == NETWORK_STATUS.OK);
    }

    @Override
    public void OnResponseTimeGot(long averageResponseTime) {
        Logger2.debug("Qimo.MQimoService", "NetworkStatusListener # OnResponseTimeGot, " + averageResponseTime);
    }
}
