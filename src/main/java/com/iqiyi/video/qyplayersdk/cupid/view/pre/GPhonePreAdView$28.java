/*
 * Listener for the skip-text animation: at the start it hides the light bound if it is showing and
 * sets the skip text's string, and it ignores the other callbacks.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.Animator;
import android.view.View;

import com.iqiyi.video.qyplayersdk.R;

class GPhonePreAdView$28 implements Animator.AnimatorListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$28(GPhonePreAdView adView) {
        this.adView = adView;
    }

    public void onAnimationStart(Animator animation) {
        // The negated condition reads as "the light bound exists and is visible", so a hidden or
        // missing bound is left untouched.
        if (!(this.adView.mSkipPreAdLightBound == null || this.adView.mSkipPreAdLightBound.getVisibility() != View.VISIBLE)) {
            this.adView.mSkipPreAdLightBound.setVisibility(View.GONE);
        }
        if (this.adView.mSkipPreAdTextWithAnimation != null) {
            // The text is swapped as the animation begins, so the new string is shown during the
            // width change.
            this.adView.mSkipPreAdTextWithAnimation.setText(R.string.player_module_ad_pre_skipads);
        }
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
