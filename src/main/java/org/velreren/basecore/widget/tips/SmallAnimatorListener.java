package org.velreren.basecore.widget.tips;

import android.animation.Animator;

/**
 * Animation listener of a {@link SmallProgressLoadingDrawable}: passes each start, end, cancel and
 * repeat on to the drawable's {@link SmallProgressLoadingDrawable.LoadListener}, with the load
 * state and whether the drawable still runs. On a repeat of the spin, a result that was asked for
 * before the spin started (nextState) is applied, so the ring closes into that result.
 */
class SmallAnimatorListener implements Animator.AnimatorListener {
    private final SmallProgressLoadingDrawable drawable;

    SmallAnimatorListener(SmallProgressLoadingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        notifyListener(SmallProgressLoadingDrawable.LoadListener.ANIMATE_START);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        notifyListener(SmallProgressLoadingDrawable.LoadListener.ANIMATE_END);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        notifyListener(SmallProgressLoadingDrawable.LoadListener.ANIMATE_CANCLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (drawable.loadState == SmallProgressLoadingDrawable.LOAD_RUNNING
                && drawable.nextState != SmallProgressLoadingDrawable.LOAD_IDLE) {
            int next = drawable.nextState;
            drawable.nextState = SmallProgressLoadingDrawable.LOAD_IDLE;
            drawable.updateLoadingState(next);
        }
        notifyListener(SmallProgressLoadingDrawable.LoadListener.ANIMATE_REPEAT);
    }

    private void notifyListener(int animateState) {
        SmallProgressLoadingDrawable.LoadListener listener = drawable.loadListener;
        if (listener != null) {
            listener.onLoad(animateState, drawable.loadState, drawable.isRunning());
        }
    }
}
