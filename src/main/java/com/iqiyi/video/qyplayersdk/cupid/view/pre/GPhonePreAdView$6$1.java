/*
 * Runnable posted by GPhonePreAdView$6 that reaches the ad view through that listener and, after
 * the fold, shows the tip again and hides the details.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$6$1 implements Runnable {
    final /* synthetic */ GPhonePreAdView$6 this$1;

    GPhonePreAdView$6$1(GPhonePreAdView$6 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.adView.mAdDetailsTip.setVisibility(View.VISIBLE);
        this.this$1.adView.mAdDetails.setVisibility(View.GONE);
    }
}
