/*
 * Click handler for the detail button: it reports the click when a statistics tool is set, tags
 * the click event as "play_button", then opens the details.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$11 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$11(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mIPlayerStatisticsTool != null) {
            this.adView.mIPlayerStatisticsTool.onStatisticAdDetailButtonClick(this.adView.mIsLand);
        }
        this.adView.skipPreAdClickEventType("play_button");
        this.adView.handleClickDetails();
    }
}
