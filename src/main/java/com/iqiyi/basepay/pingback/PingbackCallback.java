package com.iqiyi.basepay.pingback;

import com.velreren.net.adapter.INetworkCallback;

import logging.DbLog;

/**
 * Answer of a pay pingback post: nothing is done with it beyond a log line naming the pingback.
 */
class PingbackCallback implements INetworkCallback<String> {
    private final PayBasePingback<?> pingback;

    PingbackCallback(PayBasePingback<?> pingback) {
        this.pingback = pingback;
    }

    @Override
    public void onResponse(String response) {
        DbLog.i("PayBasePingBack", pingback.getClass().getSimpleName() + " sent: " + response);
    }

    @Override
    public void onErrorResponse(Exception e) {
        DbLog.i("PayBasePingBack", pingback.getClass().getSimpleName() + " failed: " + e);
    }
}
