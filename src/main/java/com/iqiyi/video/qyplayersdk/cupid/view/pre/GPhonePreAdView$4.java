/*
 * Click handler for closing the VIP info: when an ad and the VIP layout both exist, it saves data
 * from the click-through URL, hides the VIP views, delivers a skip event and hides the whole
 * pre-ad container.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.norvabex.cupid.constant.AdEvent;

class GPhonePreAdView$4 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$4(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        // The guard checks only the ad and the VIP layout, so mVipCloseExpand and
        // mPreAdViewContainer must also be set by the time this fires.
        if (!(this.adView.mCupidAd == null || this.adView.mVipInfoLayout == null)) {
            CupidAdUtils.getAndSaveFV(this.adView.mCupidAd.getClickThroughUrl());
            this.adView.mVipInfoLayout.setVisibility(View.GONE);
            this.adView.mVipCloseExpand.setVisibility(View.GONE);
            CupidDeliver.deliverAd(this.adView.mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP);
            this.adView.mPreAdViewContainer.setVisibility(View.GONE);
        }
    }
}
