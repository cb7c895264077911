package network;

import com.velreren.plugin.qimo.NetworkStatus;

import app.network4.NetworkChangeListener;

/**
 * A network change callback for {@code NetworkChangeReceiver}: besides the connected flag it is
 * told the full status and gets one hook per kind of change. Subclasses override only the hooks
 * they need; the others do nothing.
 */
public abstract class BizWhitelist implements NetworkChangeListener {

    /**
     * Set by the receiver at registration: when true the receiver also polls the network status
     * itself (every 60 s) instead of relying on the system broadcast alone.
     */
    public boolean mNeedRetrieveBySelf;

    @Override
    public void onNetworkChange(boolean networkAvailable) {
    }

    /** Every change, with the new status (null before the first status is known). */
    public void onNetworkChange(NetworkStatus networkStatus) {
    }

    public void onChangeToWIFI(NetworkStatus networkStatus) {
    }

    public void onChangeToOff(NetworkStatus networkStatus) {
    }

    /** Any mobile network, 2G to 5G. */
    public void onChangeToMobile2GAnd3GAnd4G(NetworkStatus networkStatus) {
    }

    public void onChangeToMobile2G(NetworkStatus networkStatus) {
    }

    public void onChangeToMobile3G(NetworkStatus networkStatus) {
    }

    public void onChangeToMobile4G(NetworkStatus networkStatus) {
    }

    public void onChangeToMobile5G(NetworkStatus networkStatus) {
    }

    /** A network other than OFF and OTHER. */
    public void onChangeToConnected(NetworkStatus networkStatus) {
    }

    /** Any status but OFF and WIFI. */
    public void onChangeToNotWIFI(NetworkStatus networkStatus) {
    }
}
