// Stand-in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk, a phone maker's push
// service that is not served here): the base of the app's Mi push receiver. Without the SDK no
// push intents arrive, so onReceive hands nothing on. Only the member the app overrides with super.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Called when the SDK lacks runtime permissions; nothing to do in the base. */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
