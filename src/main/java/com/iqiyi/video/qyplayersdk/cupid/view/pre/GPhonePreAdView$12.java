/*
 * Click handler that tags the click event as "ext_button" and then opens the details through
 * handleClickDetails.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$12 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$12(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.skipPreAdClickEventType("ext_button");
        this.adView.handleClickDetails();
    }
}
