/*
 * Click handler that updates the play button status with true and, when a subject is set, notifies
 * its observers with code 2.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$20 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$20(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.updatePlayBtnStatus(true);
        if (this.adView.mSubject != null) {
            this.adView.mSubject.notifyObservers(2);
        }
    }
}
