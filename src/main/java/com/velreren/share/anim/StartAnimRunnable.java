package com.velreren.share.anim;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import java.util.List;

import media.util.FloatUtils;

/**
 * The delayed start of {@link SpringChainAnimator}: one spring per child of the container moves the
 * child up from an offset (chainRatio of the first child's height) to its place, fading it in once
 * it has moved; moving the chain's control spring to 0 pulls the others after it, one after
 * another.
 */
class StartAnimRunnable implements Runnable {

    private final SpringChainAnimator animator;

    StartAnimRunnable(SpringChainAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (animator.container == null || animator.container.getChildAt(0) == null) {
            return;
        }
        final double offset = SpringChainAnimator.chainRatio * animator.container.getChildAt(0).getMeasuredHeight();
        int count = animator.container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = animator.container.getChildAt(i);
            animator.springChain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    double value = spring.getCurrentValue();
                    if (FloatUtils.floatsEqual(child.getAlpha(), 0) && value < (offset - 5)) {
                        child.setAlpha(0.01f);
                        child.animate()
                                .setDuration(SpringChainAnimator.animDuration)
                                .setInterpolator(new DecelerateInterpolator())
                                .alpha(1);
                    }
                    child.setTranslationY((float) value);
                }
            });
        }
        List<Spring> springs = animator.springChain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            springs.get(i).setCurrentValue(offset);
        }
        animator.springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }
}
