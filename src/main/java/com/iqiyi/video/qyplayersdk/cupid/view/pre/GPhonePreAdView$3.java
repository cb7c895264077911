/*
 * Skip button click handler that, when the network is not off, reports the skip to statistics,
 * delivers a skip-button-click event for the ad, then runs handleSkipEvent.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.android.corejar.debug.RestartCallback;
import com.velreren.baselib.utils.ui.ScreenTool;

import org.teldetix.video.mode.PlayerGlobals;

class GPhonePreAdView$3 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$3(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        // With the network off the click is ignored entirely: no statistics, no delivered event
        // and no skip.
        if (RestartCallback.getNetworkStatus(PlayerGlobals.appContext) != NetworkStatus.OFF) {
            if (this.adView.mIPlayerStatisticsTool != null) {
                // While a coupon is showing, the report carries the coupon data, and both variants
                // pass the current orientation.
                if (this.adView.mShowCoupon) {
                    this.adView.mIPlayerStatisticsTool.onStatisticsClickSkipWhenCouponsShow(this.adView.mCouponData, ScreenTool.isLandscape(this.adView.mContext));
                } else {
                    this.adView.mIPlayerStatisticsTool.onStatisticsClickSkip(ScreenTool.isLandscape(this.adView.mContext));
                }
            }
            if (this.adView.mCupidAd != null) {
                // The event is delivered before handleSkipEvent runs, and only when an ad is
                // present, though the skip itself runs either way.
                CupidDeliver.deliverAd(this.adView.mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK);
            }
            this.adView.handleSkipEvent();
        }
    }
}
