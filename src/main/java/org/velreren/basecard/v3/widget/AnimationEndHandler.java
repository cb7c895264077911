package org.velreren.basecard.v3.widget;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Listener of an overlay animation: when it ends, takes the overlay out of the content view and
 * clears the target view's mark (so a later tap can start a new overlay), then tells the listener
 * and runs the end action, if any. Other events go straight to the listener.
 */
class AnimationEndHandler implements Animator.AnimatorListener {
    private final Animator.AnimatorListener listener;
    private final Runnable endAction;
    private ViewGroup contentContainer;
    private View targetView;
    private FrameLayout overlayLayout;

    AnimationEndHandler(Animator.AnimatorListener listener, Runnable endAction) {
        this.listener = listener;
        this.endAction = endAction;
    }

    AnimationEndHandler setContentContainer(ViewGroup contentContainer) {
        this.contentContainer = contentContainer;
        return this;
    }

    AnimationEndHandler setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    AnimationEndHandler setOverlayLayout(FrameLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
        return this;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (contentContainer != null && overlayLayout != null) {
            contentContainer.removeView(overlayLayout);
        }
        if (targetView != null && CardLottieAnimationView.tagKey != 0) {
            targetView.setTag(CardLottieAnimationView.tagKey, null);
        }
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
        if (endAction != null) {
            endAction.run();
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
