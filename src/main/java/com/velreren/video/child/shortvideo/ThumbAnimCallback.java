package com.velreren.video.child.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** After the like's flying heart the liked heart stays. */
class ThumbAnimCallback extends AnimatorListenerAdapter {
    private final ShortVideoFragment1 fragment;

    ThumbAnimCallback(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.mThumbFlyAnim != null) {
            fragment.mThumbFlyAnim.setVisibility(View.INVISIBLE);
        }
        if (fragment.mThumbImage != null) {
            fragment.mThumbImage.setVisibility(View.VISIBLE);
        }
    }
}
