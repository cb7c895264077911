// Stand-in for the phone maker's push SDK (vivo push client, not on this host): the base of the
// app's vivo push receiver. Without the vivo push service nothing sends to it; the subclass's
// onNotificationMessageClicked and onReceiveRegId are the hooks the SDK would call.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
