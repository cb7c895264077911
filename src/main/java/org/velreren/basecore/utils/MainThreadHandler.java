package org.velreren.basecore.utils;

import com.velreren.plugin.qimo.NetworkStatus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The network receiver's handler: message 0 carries a new network status to take, message 1 is
 * the periodic check while listeners want the status polled.
 */
final class MainThreadHandler extends Handler {

    private final NetworkChangeReceiver receiver;

    MainThreadHandler(NetworkChangeReceiver receiver, Looper looper) {
        super(looper);
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj instanceof NetworkStatus) {
                    receiver.onStatusResolved((NetworkStatus) msg.obj);
                }
                break;
            case 1:
                receiver.onDelayedCheck(this);
                break;
            default:
                break;
        }
    }
}
