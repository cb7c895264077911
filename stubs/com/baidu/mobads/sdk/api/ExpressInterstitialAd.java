/*
 * Stand-in for the Baidu ad SDK's interstitial ad (the ad network's SDK is not served here).
 * With no SDK there is no bidding token: getBiddingToken answers null, as for a placement with
 * no ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class ExpressInterstitialAd {

    private final String adPlaceId;
    private boolean dialogFrame;
    private ExpressInterstitialListener loadListener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setDialogFrame(boolean dialogFrame) {
        this.dialogFrame = dialogFrame;
    }

    public void setLoadListener(ExpressInterstitialListener loadListener) {
        this.loadListener = loadListener;
    }

    public String getBiddingToken() {
        return null;
    }
}
