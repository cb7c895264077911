/*
 * Wraps a network-change receiver so that one callback is registered under a name built from a
 * hash code. A second register is ignored until unRegister clears the receiver.
 */
package com.video.qiyi.sdk.v2.player;

import android.content.Context;

import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import org.velreren.basecore.utils.NetworkChangeReceiver;

/**
 * Description:SDK内部通过网络状况监听，给业务层回调
 */
public class SimpleNetWorkListener {

    private NetworkChangeReceiver networkReceiver;

    public void register(final Context context, int hashCode, AbsNetworkChangeCallback callback) {
        if (networkReceiver == null){
            networkReceiver = NetworkChangeReceiver.getNetworkChangeReceiver(context);
            networkReceiver.registReceiver("SimpleNetWorkListener"+hashCode, callback);
        }
    }
    /**
     * Pass the same hash code given to register, or the name will not match.
     */
    public void unRegister(int hasCode) {
        if (networkReceiver != null)
            networkReceiver.unRegistReceiver("SimpleNetWorkListener"+hasCode);
        networkReceiver = null;
    }
}
