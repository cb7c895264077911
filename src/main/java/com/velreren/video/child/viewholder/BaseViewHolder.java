/*
 * Base RecyclerView holder that can play the scale_exit animation on a chosen view, with empty
 * click and animation hooks for subclasses to override. setAnimation records the view so that
 * clearAnimation can stop it later; clearAnimation does nothing before the first setAnimation
 * call.
 */
package com.velreren.video.child.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velreren.video.child.R;

/**
 * 卡片类型数据展示
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View animatedView;
    private Animation animation;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
    }

    public void setAnimation(View animatedView, final Object... args) {
        this.animatedView = animatedView;
        animatedView.clearAnimation();
        if (animation == null) {
            // Loaded once per holder and reused; later calls only replace its listener, so the
            // newest args supersede earlier ones.
            animation = AnimationUtils.loadAnimation(animatedView.getContext(), R.anim.scale_exit);
        }
        animation.setAnimationListener(new ClubRequestCallback(this, args));
        animatedView.startAnimation(animation);
    }

    public void clearAnimation() {
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
    }

    /**
     * 动画开始的时候
     */
    public void animationStart(Object... args) {
    }

    /**
     * 动画结束的时候
     */
    public void animationEnd(Object... args) {
    }
}
