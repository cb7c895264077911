package com.velreren.video.child.shortvideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/** Removes a floated thumb image from its {@link ThumbLayout} once its animation has ended. */
class ThumbAnimationEndListener extends AnimatorListenerAdapter {

    private final ThumbLayout layout;
    private final ImageView thumb;

    ThumbAnimationEndListener(ThumbLayout layout, ImageView thumb) {
        this.layout = layout;
        this.thumb = thumb;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.removeView(thumb);
    }
}
