/*
 * Passes network status changes to a Handler as message 553, with the status ordinal in arg1.
 * After onDestroy clears the handler, changes are only logged.
 */
package app.cartoon.network;

import android.os.Handler;

import com.velreren.plugin.qimo.NetworkStatus;

import app.network4.BaseNetworkReceiver;

import logging.Logger2;

public class NetworkStatusReceiver extends BaseNetworkReceiver {
    private Handler handler;

    public void onDestroy() {
        handler = null;
    }

    public NetworkStatusReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onNetworkChange(NetworkStatus networkStatus) {
        Logger2.i("CARTOON_PLAYER", "PlayNetWorkReciever", "currentStatus = " + networkStatus);
        // Read once into a local so that a concurrent onDestroy cannot null it between the check
        // and the send.
        Handler handler = this.handler;
        if (handler != null && networkStatus != null) {
            handler.obtainMessage(553, networkStatus.ordinal(), 0).sendToTarget();
        }
    }
}
