/*
 * Runnable that, when the tip view exists, shows mAdDetailsTip and hides mAdDetails, swapping the
 * folded tip back in for the details panel.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$1 implements Runnable {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$1(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void run() {
        if (this.adView.mAdDetailsTip != null) {
            this.adView.mAdDetailsTip.setVisibility(View.VISIBLE);
            this.adView.mAdDetails.setVisibility(View.GONE);
        }
    }
}
