/*
 * Stand-in for the Baidu ad SDK's native (feed) ad manager (the ad network's SDK is not served
 * here). With no SDK there is no bidding token (null) and bidding data loads no ad, so the
 * listener is never called.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BaiduNativeManager {

    public interface FeedAdListener {
    }

    private final String appSid;

    public BaiduNativeManager(Context context, String appSid) {
        this.appSid = appSid;
    }

    public String getFeedBiddingToken(RequestParameters parameters) {
        return null;
    }

    public void setFeedBiddingData(RequestParameters parameters, String biddingData, FeedAdListener listener) {
    }
}
