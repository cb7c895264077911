/*
 * Touch listener that returns true for every event, so any touch on its view is consumed and never
 * passed on to the views beneath.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class GPhonePreAdView$25 implements View.OnTouchListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$25(GPhonePreAdView adView) {
        this.adView = adView;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
