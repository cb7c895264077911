/*
 * Click handler that, only when both an ad invoker and the app download layout exist, calls
 * pauseOrResume with false and hides the download layout.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$24 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$24(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if (this.adView.mAdInvoker != null && this.adView.mAppDownloadLayout != null) {
            this.adView.pauseOrResume(false);
            this.adView.mAppDownloadLayout.setVisibility(View.GONE);
        }
    }
}
