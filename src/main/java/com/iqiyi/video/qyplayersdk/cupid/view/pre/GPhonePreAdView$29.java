/*
 * Animation listener that, when the animation ends, hides the light bound and resets the right
 * margin of the animated skip tip layout, and ignores start and repeat.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.velreren.baselib.utils.ui.ScreenTool;

class GPhonePreAdView$29 implements Animation.AnimationListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$29(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (this.adView.mSkipPreAdLightBound != null) {
            this.adView.mSkipPreAdLightBound.setVisibility(View.GONE);
        }
        if (this.adView.mSkipAblePreAdTipWithAnimationLayout != null) {
            // This cast assumes the tip layout sits in a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.adView.mSkipAblePreAdTipWithAnimationLayout.getLayoutParams();
            // The margin is given in dp and converted to pixels with ScreenTool, so the gap scales
            // with screen density.
            layoutParams.rightMargin = ScreenTool.dipToPx(5.0f);
            this.adView.mSkipAblePreAdTipWithAnimationLayout.setLayoutParams(layoutParams);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
