/*
 * Click handler for manually folding the details panel: it hides the tip, starts the fold
 * animation, marks the panel folded and then schedules the swap back to the tip.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$6 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$6(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.mAdDetailsTip.setVisibility(View.GONE);
        this.adView.mAdDetails.startAnimation(this.adView.foldAnimation);
        this.adView.mIsFold = true;
        // The swap waits 180 ms, so the details stay visible while the fold animation plays before
        // they are hidden.
        this.adView.mAdDetailsTip.postDelayed(new GPhonePreAdView$6$1(this), 180);
    }
}
