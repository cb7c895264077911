/*
 * Listener paired with the banner fold animation: at the start it hides the title, detail and
 * description, and at the end it removes the banner background and shows the corner icon.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.animation.Animator;
import android.view.View;

class GPhonePreAdView$18 implements Animator.AnimatorListener {
    final /* synthetic */ GPhonePreAdView adView;

    GPhonePreAdView$18(GPhonePreAdView adView) {
        this.adView = adView;
    }

    /**
     * Each view is null-checked on its own, so any missing one is simply skipped.
     */
    public void onAnimationStart(Animator animation) {
        if (this.adView.mSkipPreAdTitle != null) {
            this.adView.mSkipPreAdTitle.setVisibility(View.GONE);
        }
        if (this.adView.mSkipPreAdDetail != null) {
            this.adView.mSkipPreAdDetail.setVisibility(View.GONE);
        }
        if (this.adView.mSkipPreAdDescription != null) {
            this.adView.mSkipPreAdDescription.setVisibility(View.GONE);
        }
    }

    public void onAnimationEnd(Animator animation) {
        if (this.adView.mSkipPreAdLandBannerLayout != null) {
            // Resource id 0 clears the background, leaving only the folded content visible.
            this.adView.mSkipPreAdLandBannerLayout.setBackgroundResource(0);
        }
        if (this.adView.mSkipPreAdCornerIcon != null) {
            this.adView.mSkipPreAdCornerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancel needs no handling here, because Animator.cancel also triggers onAnimationEnd, which
     * applies the folded look.
     */
    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
