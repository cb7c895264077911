/*
 * Runnable that auto-folds the details panel when it is unfolded and visible: it hides the tip,
 * starts the fold animation, marks the panel folded and later posts detailBtnTipShow.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$2 implements Runnable {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$2(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void run() {
        // The mIsFold guard turns repeat runs into no-ops until GPhonePreAdView$5 expands the
        // panel and clears the flag.
        if (!this.adView.mIsFold && this.adView.mAdDetails != null && this.adView.mAdDetailsTip != null && this.adView.mAdDetails.getVisibility() == View.VISIBLE) {
            this.adView.mAdDetailsTip.setVisibility(View.GONE);
            this.adView.mAdDetails.startAnimation(this.adView.foldAnimation);
            this.adView.mIsFold = true;
            // The tip swap waits 180 ms, the same delay that the manual fold in GPhonePreAdView$6
            // uses.
            this.adView.mAdDetails.postDelayed(this.adView.detailBtnTipShow, 180);
        }
    }
}
