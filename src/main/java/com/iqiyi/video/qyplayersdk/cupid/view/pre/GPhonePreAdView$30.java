/*
 * Click handler that delivers a click event for the ad, then builds registration parameters from
 * the click-through URL with type 4103 and, when the ad has a tunnel, jumps to the plugin with
 * them.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.norvabex.cupid.constant.AdEvent;

class GPhonePreAdView$30 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$30(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        // The ad is used here with no null check, so it must be set before this listener can fire.
        CupidDeliver.deliverAd(this.adView.mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);
        CupidRegistrationParams cupidRegistrationParams = new CupidRegistrationParams();
        cupidRegistrationParams.setRegistrationUrl(this.adView.mCupidAd.getClickThroughUrl());
        cupidRegistrationParams.setType(4103);
        // Without a tunnel the click event is still delivered, but nothing is opened.
        if (this.adView.mCupidAd.getTunnel() != null) {
            cupidRegistrationParams.setTunnel(this.adView.mCupidAd.getTunnel());
            AdsUtilsHelper.onJumpToPlugin(cupidRegistrationParams);
        }
    }
}
