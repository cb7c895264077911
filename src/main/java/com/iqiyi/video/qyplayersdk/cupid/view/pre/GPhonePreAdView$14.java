/*
 * Click handler that tags the click event as "ext_graphic" and, unlike the handlers that call
 * handleClickDetails, builds ad parameters itself and passes them with the context to
 * CupidClickEvent.onAdClicked.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

class GPhonePreAdView$14 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$14(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.skipPreAdClickEventType("ext_graphic");
        PlayerCupidAdParams cupidAdParams = this.adView.generateParams(true);
        CupidClickEvent.onAdClicked(this.adView.mContext, cupidAdParams);
    }
}
