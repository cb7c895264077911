package org.velreren.basecard.common.channel.broadcast;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * What a {@link SysReceiverProxy} hands its work to: it keeps the registered observers with their
 * filters, and is given each broadcast the proxy receives.
 */
public interface TipLabelCallback {

    void register(BroadcastObserver observer, IntentFilter filter);

    void onReceive(Intent intent);
}
