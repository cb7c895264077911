/*
 * Callback for network errors and for a Network becoming available or lost.
 */
package net2;

import android.net.Network;

public interface NetworkCallback {

    void onError(String reason);

    void onAvailable(Network network);

    void onLost(Network network);
}
