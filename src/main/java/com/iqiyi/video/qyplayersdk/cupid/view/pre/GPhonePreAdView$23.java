/*
 * Click handler that toggles mute by passing the negation of mIsMute, with true, to setAdMute,
 * then notifies subject observers with code 1 when a subject is set.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;

class GPhonePreAdView$23 implements View.OnClickListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$23(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.setAdMute(!this.adView.mIsMute, true);
        if (this.adView.mSubject != null) {
            this.adView.mSubject.notifyObservers(1);
        }
    }
}
