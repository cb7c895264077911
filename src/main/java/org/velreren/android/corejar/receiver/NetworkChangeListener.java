package org.velreren.android.corejar.receiver;

/**
 * Told by NetworkReceiver when connectivity changes.
 */
public interface NetworkChangeListener {

    /**
     * available is whether any network is there now.
     */
    void onNetworkChanged(boolean available);
}
