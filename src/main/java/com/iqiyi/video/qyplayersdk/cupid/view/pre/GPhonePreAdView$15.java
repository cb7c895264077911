/*
 * Banner click handler that does nothing without an ad; otherwise it tags the click by which view
 * was hit and sends generated ad parameters to CupidClickEvent.onAdClicked.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.norvabex.cupid.constant.CupidClickThroughType;

class GPhonePreAdView$15 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$15(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mCupidAd != null) {
            PlayerCupidAdParams params = this.adView.generateParams(false);
            // The banner detail button always keeps the parameters built with false; every other
            // view gets the graphic tag.
            if (v.getId() == R.id.skip_pre_ad_banner_detail) {
                this.adView.skipPreAdClickEventType("play_button_banner");
            } else {
                this.adView.skipPreAdClickEventType("play_graphic_banner");
                // For a direct-download click-through type the parameters are rebuilt with true,
                // so a graphic click on such an ad sends different parameters than the detail
                // button.
                if (this.adView.mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    params = this.adView.generateParams(true);
                }
            }
            CupidClickEvent.onAdClicked(this.adView.mContext, params);
        }
    }
}
