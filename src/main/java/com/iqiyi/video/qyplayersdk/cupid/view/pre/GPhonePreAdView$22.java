/*
 * Click handler that forwards UI event 8 with no data to mAdInvoker, and does nothing when no
 * invoker is set.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$22 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$22(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mAdInvoker != null) {
            this.adView.mAdInvoker.adUIEvent(8, null);
        }
    }
}
