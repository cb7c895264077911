/*
 * Turns network change callbacks into handler messages: each status change is logged, then sent as
 * message 534 with the status enum ordinal in arg1 and 0 in arg2.
 */
package org.teldetix.video.receiver;

import android.os.Handler;

import logging.DebugLog;
import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import com.velreren.plugin.qimo.NetworkStatus;

public class PlayNetWorkReciever extends AbsNetworkChangeCallback {
    private final Handler handler;

    public PlayNetWorkReciever(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onNetworkChange(NetworkStatus currentStatus) {
        DebugLog.d("PLAY_SDK", "PlayNetWorkReciever", "currentStatus = ", currentStatus);
        // With no handler the change is only logged and nothing is sent.
        if (handler != null) {
            handler.obtainMessage(534, currentStatus.ordinal(), 0).sendToTarget();
        }
    }

    @Override
    public void onDestroy() {
    }
}
