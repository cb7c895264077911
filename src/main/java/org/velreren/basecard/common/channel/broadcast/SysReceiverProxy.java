/*
 * Broadcast receiver that hands both registration requests and received intents to its delegate;
 * each call does nothing while the delegate is null.
 */
package org.velreren.basecard.common.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * {@link BroadcastReceiver} proxy
 */
public class SysReceiverProxy extends BroadcastReceiver {
    private TipLabelCallback delegate;

    private SysReceiverProxy() {
    }

    /**
     * Registers the observer with the given filter through the delegate
     */
    public void register(BroadcastObserver observer, IntentFilter filter) {
        if (delegate != null) {
            delegate.register(observer, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (delegate != null) {
            // Only the intent is forwarded; the context is not passed on.
            delegate.onReceive(intent);
        }
    }
}
