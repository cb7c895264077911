package org.velreren.basecore.network;

/**
 * Told when the device goes on or off line.
 */
public interface NetworkListener {

    void onConnectionChange(boolean isConnected);
}
