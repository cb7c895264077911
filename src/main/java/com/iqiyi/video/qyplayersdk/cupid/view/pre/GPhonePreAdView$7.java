/*
 * Runnable that passes the skip layout mAdSkipLayout to the ad view's expandClickArea.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

class GPhonePreAdView$7 implements Runnable {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$7(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void run() {
        this.adView.expandClickArea(this.adView.mAdSkipLayout);
    }
}
