/*
 * Sends in-process broadcasts through LocalBroadcastManager, each an Intent with the given action
 * plus an optional status code, text or Bundle extras. ConnState uses sendTo for its state-change
 * notices.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.hcim.constants.XmppStatus;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtils {
    public static final String BUNDLE = "bundle";
    public static final String STATUS = "state_code";
    public static final String TEXT = "text";

    /**
     * Avoid using this function
     */
    @Deprecated
    public static void send(Context context, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(STATUS, XmppStatus.OK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the bare action with no extras; a null Context is skipped, and any exception from the
     * manager is logged instead of thrown, so state transitions that call this are not
     * interrupted.
     */
    public static void sendTo(Context context, String action) {
        L.d("Broadcast sendTo: " + action);
        Intent intent = new Intent(action);
        try {
            if (null != context) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (final Exception e) {
            L.e("Broadcast sendTo: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Receivers read the code from the "state_code" extra; unlike sendTo there is no null check on
     * the Context.
     */
    public static void send(Context context, int resultCode, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(STATUS, resultCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void send(Context context, String result, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(TEXT, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void send(Context context, Bundle bundle, String action) {
        Intent intent = new Intent(action);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
