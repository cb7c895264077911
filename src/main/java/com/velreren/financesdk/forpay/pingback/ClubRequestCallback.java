package com.velreren.financesdk.forpay.pingback;

import com.velreren.net.adapter.INetworkCallback;

import logging.DbLog;

/**
 * Answer of a pay pingback request, shared by every pingback: nothing is done with it beyond a
 * log line.
 */
class ClubRequestCallback implements INetworkCallback<String> {

    @Override
    public void onResponse(String response) {
        DbLog.i("PayBasePingBack", "sent: " + response);
    }

    @Override
    public void onErrorResponse(Exception e) {
        DbLog.i("PayBasePingBack", "failed: " + e);
    }
}
