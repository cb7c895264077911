/*
 * Broadcast receiver that turns connectivity-change intents into NetworkStatusTask posts on the
 * card event dispatcher, reading the current network status when each broadcast arrives.
 */
package org.velreren.basecard.common.statics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.velreren.basecard.common.channel.broadcast.BroadcastCallback;
import org.velreren.basecard.common.dispatch.CardEventDispatcher;
import org.velreren.basecard.common.dispatch.CardEventListener;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;

public class NetworkWatcher extends BroadcastReceiver {
    private volatile boolean pendingChange;
    CardEventDispatcher dispatcher;

    /**
     * Created eagerly as the single instance; the private constructor blocks any others.
     */
    private static NetworkWatcher instance = new NetworkWatcher();
    LinkedList<WeakReference<BroadcastCallback>> receivers;

    private NetworkWatcher() {
        pendingChange = false;
        // Fetched once; if it is null, every broadcast is ignored.
        dispatcher = CardEventListener.getDispatcher();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the connectivity-change action is handled; the action is converted with an
        // empty-string default before the comparison.
        if (TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE",
                StringUtils.toStr((Object) intent.getAction(), ""))) {
            if (dispatcher != null) {
                NetworkStatus status = NetworkUtils.getNetworkStatus(context);
                // The status is passed to the task together with this watcher.
                dispatcher.post(new NetworkStatusTask(this, status));
            }
        }
    }
}
