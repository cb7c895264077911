package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The delayed-pingback alarm (internal.DelayManager): when a delay target time comes, the
 * pingbacks due by then are sent, as a DELAY_TIME_UP pass of the scheduler (source 0); with none
 * due, the scheduler sets its alarm again.
 */
public class PingbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null
                || !"org.velreren.android.pingback.action.DELAY_TIME_UP".equals(intent.getAction())) {
            return;
        }
        long targetTime = intent.getLongExtra("pingback_target_time", System.currentTimeMillis());
        PingbackManager3.getInstance(context.getApplicationContext()).schedulePingback(0, null, targetTime);
    }
}
