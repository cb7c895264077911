/*
 * Listens for one app-defined broadcast action and, when it arrives, passes the current network
 * status from NetworkUtils2 to a callback. register stores the application context, registers this
 * receiver for that action (as not exported on API level O and above), then stores the callback.
 * onReceive does nothing until register has set the context. unRegister detaches the receiver from
 * the stored context. Errors while registering or unregistering are logged, not thrown.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.velreren.video.child.utils.StringUtils;

import network.BizWhitelist;

import passport.util.ExceptionLogger;

import app.network5.NetworkUtils2;

/**
 * 监听免流量状态变化
 */

public class BuyFreeNetDataReceiver extends BroadcastReceiver {

    /**
     * The same value feeds the IntentFilter in register and the equality check in onReceive, so
     * both stay in step.
     */
    private static String BUY_FREE_NET_DATA_ACTION = "org.velreren.video.traffic.status_change";

    private Context mContext;
    private BizWhitelist mCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || mContext == null) {
            return;
        }
        // A null action becomes "", which never matches, so equals cannot throw.
        String action = StringUtils.valueOrDefault(intent.getAction(), "");
        if (BUY_FREE_NET_DATA_ACTION.equals(action)) {
            if (mCallBack != null && mContext != null) {
                mCallBack.onNetworkChange(NetworkUtils2.getNetworkStatus(mContext));
            }
        }
    }

    public void register(Context context, BizWhitelist callback) {
        if (context == null || callback == null) {
            return;
        }
        try {
            mContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BUY_FREE_NET_DATA_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, filter);
            }
            // The callback is stored only after registerReceiver returns without throwing.
            mCallBack = callback;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    public void unRegister() {
        if (mContext != null) {
            try {
                // mContext is not cleared here, so a second call hits the catch and is only
                // logged.
                mContext.unregisterReceiver(this);
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
        }
    }
}
