/*
 * Runnable that folds the landscape banner, clears the full-banner flag and adds the time the
 * banner was shown to mSkipAdBannerShowTimeMillis.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

class GPhonePreAdView$16 implements Runnable {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$16(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void run() {
        if (this.adView.mSkipPreAdLandBannerLayout != null) {
            this.adView.startFoldBannerAnimation();
            this.adView.mSkipAdFullBannerShowing = false;
            // The time is added only when the clock is past the start stamp, so a clock set back
            // never subtracts; for example, start 1000 and now 3500 adds 2500, and the int cast
            // truncates the sum.
            if (System.currentTimeMillis() > this.adView.mBeginShowBannerTimeStamp) {
                this.adView.mSkipAdBannerShowTimeMillis = (int) (this.adView.mSkipAdBannerShowTimeMillis + (System.currentTimeMillis() - this.adView.mBeginShowBannerTimeStamp));
            }
        }
    }
}
