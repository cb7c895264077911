package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

// Consumes every touch so it does not reach the views beneath.
class GPhonePreAdView$19 implements View.OnTouchListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$19(GPhonePreAdView adView) {
        this.adView = adView;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
