package org.velreren.basecore.network;

import com.velreren.plugin.qimo.NetworkStatus;

/**
 * Told of every change of the network and of which kind of network it changed to.
 */
public interface NetworkAwareListener extends NetworkListener {

    void onNetworkChange(NetworkStatus status);

    void onChangeToWifi(NetworkStatus status);

    void onChangeToOff(NetworkStatus status);

    /** Any mobile network (2G, 3G or 4G). */
    void onChangeToMobile(NetworkStatus status);

    void onChangeToMobile2G(NetworkStatus status);

    void onChangeToMobile3G(NetworkStatus status);

    void onChangeToMobile4G(NetworkStatus status);

    /** Wifi or mobile. */
    void onChangeToConnected(NetworkStatus status);

    /** Connected, but not by wifi. */
    void onChangeToNotWifi(NetworkStatus status);
}
