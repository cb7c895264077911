package org.velreren.basecard.v3.widget;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.Queue;

/**
 * Plays the agree icon's scale steps one after another on the target view: each step's end starts
 * the next one from the queue. The listener hears the start of the first step and the end of the
 * last (with no animator, as scale animations have none); the end action, if any, runs after it.
 */
class AgreeAnimationListener implements Animation.AnimationListener {
    private final Animator.AnimatorListener listener;
    private final Runnable endAction;
    private View targetView;
    private Queue<ScaleAnimation> animations;
    private boolean started;

    AgreeAnimationListener(Animator.AnimatorListener listener, Runnable endAction) {
        this.listener = listener;
        this.endAction = endAction;
    }

    AgreeAnimationListener setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    AgreeAnimationListener setAnimations(Queue<ScaleAnimation> animations) {
        this.animations = animations;
        return this;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation next = animations != null ? animations.poll() : null;
        if (next != null && targetView != null) {
            next.setAnimationListener(this);
            targetView.startAnimation(next);
            return;
        }
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
