/*
 * Receives connectivity broadcasts and tells each listener whether any network info is currently
 * available. Null entries in the listener list are dropped during the same pass.
 */
package org.velreren.android.corejar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Iterator;
import java.util.List;

import com.velreren.video.child.utils.NetworkUtils;

/**
 * 监听网络变化的receiver<p>
 */

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Not assigned in this class; while it is null, onReceive returns without doing anything.
     */
    List<NetworkChangeListener> listeners;
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            if(listeners == null) {
                return;
            }

            Iterator<NetworkChangeListener> iterator = listeners.iterator();
            if(iterator == null) {
                return;
            }

            while(iterator.hasNext()) {
                NetworkChangeListener listener = iterator.next();
                // Null listeners are removed through the iterator, so the list must support
                // removal.
                if(listener != null) {
                    // Availability is recomputed for each listener. It is true whenever
                    // NetworkUtils returns any network info.
                    boolean available = NetworkUtils.getNetworkInfo(context) != null;
                    listener.onNetworkChanged(available);
                } else {
                    // 移除已失效的监听者
                    iterator.remove();
                }
            }


        }
    }

}
