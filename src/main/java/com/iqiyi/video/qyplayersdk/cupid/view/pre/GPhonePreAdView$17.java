/*
 * Update listener for a width animation of the landscape banner: on each frame it reads the
 * animated value and writes it as the banner's layout width.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class GPhonePreAdView$17 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$17(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.adView.mSkipPreAdLandBannerLayout != null) {
            // The animator must produce Integer values, or this cast fails.
            int currentWidth = ((Integer) animation.getAnimatedValue()).intValue();
            // This cast assumes the banner sits in a RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adView.mSkipPreAdLandBannerLayout.getLayoutParams();
            layoutParams.width = currentWidth;
            // The params are set back so the new width takes effect, since changing the width
            // field alone does not apply it.
            this.adView.mSkipPreAdLandBannerLayout.setLayoutParams(layoutParams);
        }
    }
}
