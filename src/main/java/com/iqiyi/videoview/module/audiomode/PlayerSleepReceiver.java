/*
 * Relays the sleep broadcast to a handler: an intent whose action equals the sleep action string
 * posts message 554 to the handler given at construction. Any other action, or a null handler,
 * produces only the log line.
 */
package com.iqiyi.videoview.module.audiomode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import logging.DebugLog;

public class PlayerSleepReceiver extends BroadcastReceiver{
    private Handler handler;

    public PlayerSleepReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugLog.logWithValue("PLAYER_SLEEP_TIMER", "receiver:", intent.getAction());

        if ("qiyi.sdk.player.sleep.action".equals(intent.getAction())) {
            if (handler != null) {
                handler.obtainMessage(554).sendToTarget();
            }
        }
    }
}
