/*
 * Update listener that drives the width of the animated skip text, copying each animated value
 * into its layout width.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

class GPhonePreAdView$27 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$27(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.adView.mSkipPreAdTextWithAnimation != null) {
            // This cast assumes the skip text sits in a FrameLayout parent.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adView.mSkipPreAdTextWithAnimation.getLayoutParams();
            // The animator must yield Integer values; each frame sets the width in pixels, and
            // setLayoutParams then applies it.
            layoutParams.width = ((Integer) animation.getAnimatedValue()).intValue();
            this.adView.mSkipPreAdTextWithAnimation.setLayoutParams(layoutParams);
        }
    }
}
