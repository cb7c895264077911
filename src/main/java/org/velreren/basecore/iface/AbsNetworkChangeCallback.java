package org.velreren.basecore.iface;

import org.velreren.basecore.network.NetworkAwareListener;
import com.velreren.plugin.qimo.NetworkStatus;

/**
 * A network listener that reacts only to the changes it overrides; the others are ignored.
 * onDestroy is called by its owner when it stops listening.
 */
public abstract class AbsNetworkChangeCallback implements NetworkAwareListener {

    @Override
    public void onConnectionChange(boolean isConnected) {
    }

    @Override
    public void onNetworkChange(NetworkStatus status) {
    }

    @Override
    public void onChangeToWifi(NetworkStatus status) {
    }

    @Override
    public void onChangeToOff(NetworkStatus status) {
    }

    @Override
    public void onChangeToMobile(NetworkStatus status) {
    }

    @Override
    public void onChangeToMobile2G(NetworkStatus status) {
    }

    @Override
    public void onChangeToMobile3G(NetworkStatus status) {
    }

    @Override
    public void onChangeToMobile4G(NetworkStatus status) {
    }

    @Override
    public void onChangeToConnected(NetworkStatus status) {
    }

    @Override
    public void onChangeToNotWifi(NetworkStatus status) {
    }

    /**
     * The owner stopped listening; release what the callback holds.
     */
    public void onDestroy() {
    }
}
