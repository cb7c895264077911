/*
 * Stand-in for the Baidu ad SDK's rewarded video ad (the ad network's SDK is not served here).
 * With no SDK there is no bidding token: getBiddingToken answers null, as for a placement with
 * no ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd {

    public interface RewardVideoAdListener {
    }

    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean showDialogOnSkip;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setShowDialogOnSkip(boolean showDialogOnSkip) {
        this.showDialogOnSkip = showDialogOnSkip;
    }

    public String getBiddingToken() {
        return null;
    }
}
