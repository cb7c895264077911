/*
 * Stand-in for the Baidu ad SDK's splash ad (the ad network's SDK is not served here). With no
 * SDK there is no bidding token: getBiddingToken answers null, as for a placement with no ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class SplashAd {

    private final String adPlaceId;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
                    SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public String getBiddingToken() {
        return null;
    }
}
