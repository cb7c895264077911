package com.velreren.video.child.viewholder;

import android.view.animation.Animation;

/**
 * Animation listener of a BaseViewHolder: hands the holder's arguments to its animationStart and
 * animationEnd hooks.
 */
final class ClubRequestCallback implements Animation.AnimationListener {
    private final BaseViewHolder holder;
    private final Object[] args;

    ClubRequestCallback(BaseViewHolder holder, Object[] args) {
        this.holder = holder;
        this.args = args;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        holder.animationStart(args);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.animationEnd(args);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
