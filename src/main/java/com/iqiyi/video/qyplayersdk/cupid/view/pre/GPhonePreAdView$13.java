/*
 * Click handler that tags the click event as "ext_graphic" and then opens the details through
 * handleClickDetails.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$13 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$13(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.skipPreAdClickEventType("ext_graphic");
        this.adView.handleClickDetails();
    }
}
