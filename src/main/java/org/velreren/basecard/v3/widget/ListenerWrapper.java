package org.velreren.basecard.v3.widget;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Passes a lottie animation's events on to a listener and dismisses the given view (takes it out
 * of its parent) when the animation ends; the wrapper then leaves the animation view's listeners.
 */
class ListenerWrapper implements Animator.AnimatorListener {
    private final View view;
    private final Animator.AnimatorListener listener;
    private final LottieAnimationView animationView;

    ListenerWrapper(View view, Animator.AnimatorListener listener, LottieAnimationView animationView) {
        this.view = view;
        this.listener = listener;
        this.animationView = animationView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animationView != null) {
            animationView.removeAnimatorListener(this);
        }
        ViewParent parent = view != null ? view.getParent() : null;
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null) {
            listener.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }
}
