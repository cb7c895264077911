/*
 * Singleton that tracks whether the device is on a 4G mobile network. It reads the status once at
 * creation and refreshes it on every connectivity broadcast. isLTENetwork also re-reads the status
 * itself once the last timed read is more than 30 seconds old, so a missed broadcast is corrected
 * by the next query after that window.
 */
package org.velreren.android.network.share.ipv6.common;

import logging.DebugLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.velreren.plugin.qimo.NetworkStatus;

import org.velreren.basecore.utils.NetWorkTypeUtils;

/**
 * 监听网络变化，判断是否 4G 网络
 */

public class IPv6NetworkMonitor extends BroadcastReceiver {
    private static IPv6NetworkMonitor instance = null;
    private Context context;

    private NetworkStatus networkStatus;
    private long lastUpdateTime = 0;

    private IPv6NetworkMonitor(Context context) {
        // Keeps the application context, which the receiver is registered on and which
        // isLTENetwork queries with.
        this.context = context.getApplicationContext();
        this.networkStatus = NetWorkTypeUtils.getNetworkStatusFor4G(context);
        this.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * The first caller creates and registers the monitor; later calls return that instance and
     * ignore their own context.
     */
    public static IPv6NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (IPv6NetworkMonitor.class) {
                if (instance == null) {
                    instance = new IPv6NetworkMonitor(context);
                    instance.registerReceiver(instance.context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Broadcast updates do not reset lastUpdateTime, so the timed refresh still runs after
            // every 30 seconds.
            networkStatus = NetWorkTypeUtils.getNetworkStatusFor4G(context);
            DebugLog.d("IPv6NetworkMonitor", "receive CONNECTIVITY_ACTION intent, network status = " + networkStatus);
        }
    }

    private void registerReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * Leaves instance set, so getInstance keeps returning this monitor, which afterwards updates
     * only through the timed refresh.
     */
    public void unRegister() {
        if (this.context != null && instance != null) {
            try {
                this.context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    }

    public boolean isLTENetwork() {
        long currentTime = SystemClock.elapsedRealtime();
        //超过30s主动刷一次状态
        if (currentTime - lastUpdateTime > 30000) {
            NetworkStatus status = NetWorkTypeUtils.getNetworkStatusFor4G(this.context);
            DebugLog.d("IPv6NetworkMonitor", "actively getNetworkStatus = " + status);
            // The status is read outside the lock, and the second check lets only one of several
            // racing threads store its result and timestamp. Example: last update at 100000 ms and
            // now 131000 ms gives 31000 > 30000, so a refresh happens.
            synchronized (this) {
                if (currentTime - lastUpdateTime > 30000) {
                    this.networkStatus = status;
                    this.lastUpdateTime = currentTime;
                }
            }
        }
        if (DebugLog.isDebug()) {
            long endTime = SystemClock.elapsedRealtime();
            DebugLog.d("IPv6NetworkMonitor", "networkStatus = " + this.networkStatus + ", isLTENetwork cost " + (endTime - currentTime) + " ms.");
        }
        // Any status value other than MOBILE_4G counts as not LTE.
        return this.networkStatus == NetworkStatus.MOBILE_4G;
    }
}
