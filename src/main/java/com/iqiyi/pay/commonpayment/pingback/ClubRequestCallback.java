package com.iqiyi.pay.commonpayment.pingback;

import com.velreren.net.adapter.INetworkCallback;

/**
 * Answer of a pay pingback POST: the report is fire-and-forget, so both outcomes are ignored.
 */
class ClubRequestCallback implements INetworkCallback<String> {
    private final CommonPayPingBackHelper helper;

    ClubRequestCallback(CommonPayPingBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onErrorResponse(Exception e) {
    }
}
