package org.velreren.basecore.widget.tips;

import android.animation.Animator;

/**
 * Animation listener of a {@link ProgressLoadingDrawable}: passes each start, end, cancel and
 * repeat on to the drawable's {@link ProgressLoadingDrawable.LoadListener}, with the load state and
 * whether the drawable still runs. On a repeat of the spin, a result that was asked for before the
 * spin started (nextState) is applied, so the ring closes into that result.
 */
class ProgressAnimatorListener implements Animator.AnimatorListener {

    private final ProgressLoadingDrawable drawable;

    ProgressAnimatorListener(ProgressLoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        notifyListener(ProgressLoadingDrawable.LoadListener.ANIMATE_START);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        notifyListener(ProgressLoadingDrawable.LoadListener.ANIMATE_END);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        notifyListener(ProgressLoadingDrawable.LoadListener.ANIMATE_CANCEL);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (drawable.loadState == ProgressLoadingDrawable.LOAD_RUNNING
                && drawable.nextState != ProgressLoadingDrawable.LOAD_IDLE) {
            int next = drawable.nextState;
            drawable.nextState = ProgressLoadingDrawable.LOAD_IDLE;
            drawable.updateLoadingState(next);
        }
        notifyListener(ProgressLoadingDrawable.LoadListener.ANIMATE_REPEAT);
    }

    private void notifyListener(int animateState) {
        ProgressLoadingDrawable.LoadListener listener = drawable.loadListener;
        if (listener != null) {
            listener.onLoad(animateState, drawable.loadState, drawable.isRunning());
        }
    }
}
