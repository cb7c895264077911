/*
 * Click handler that expands the details panel: it hides the tip, shows the details, starts the
 * expand animation and clears mIsFold, so the auto-fold in GPhonePreAdView$2 can run again.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$5 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$5(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.mAdDetailsTip.setVisibility(View.GONE);
        this.adView.mAdDetails.setVisibility(View.VISIBLE);
        this.adView.mAdDetails.startAnimation(this.adView.expandAnimation);
        this.adView.mIsFold = false;
    }
}
