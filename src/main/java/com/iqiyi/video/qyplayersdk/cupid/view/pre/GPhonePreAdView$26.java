/*
 * Click handler with the same steps as GPhonePreAdView$24: with an invoker and download layout
 * present, it calls pauseOrResume(false) and hides the download layout.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$26 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$26(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mAdInvoker != null && this.adView.mAppDownloadLayout != null) {
            this.adView.pauseOrResume(false);
            this.adView.mAppDownloadLayout.setVisibility(View.GONE);
        }
    }
}
