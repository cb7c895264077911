/*
 * Forwards each network status change to a listener, and from the second delivery on also calls
 * onFirstReceiveChanged(true) before the status. The first delivery after construction, or after
 * onDestroy resets the flag, only clears isFirstReceive.
 */
package app.network.status;

import com.velreren.plugin.qimo.NetworkStatus;

import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import app.player11.Logger2;

public class NetworkStatusReceiver extends AbsNetworkChangeCallback {

    private boolean isFirstReceive = true;
    private NetworkStatusListener2 listener;

    public NetworkStatusReceiver(NetworkStatusListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        isFirstReceive = true;
    }

    @Override
    public void onNetworkChange(NetworkStatus status) {
        // With no listener the flag is left untouched, so the first delivery that reaches a
        // listener still counts as the first.
        if (listener == null) {
            return;
        }

        Logger2.debug("NetworkStatusReceiver", " currentStatus = ", status, " isFirstReceive:", isFirstReceive);

        if (isFirstReceive) {
            isFirstReceive = false;
        } else {
            listener.onFirstReceiveChanged(true);
        }

        listener.onNetworkStatus(status);
    }

    public interface NetworkStatusListener2 {
        void onNetworkStatus(NetworkStatus status);

        void onFirstReceiveChanged(boolean changed);
    }
}
