/*
 * A Lottie view used as a loading spinner that plays only while it is visible. Construction loads
 * the animation named by the slvAnimation attribute, or spin_loading.json when the attribute is
 * absent, and reads the autoPlay flag. Attaching, detaching, visibility changes and setAutoPlay
 * start or stop playback. A per-frame listener cancels playback that is running while the view is
 * not visible.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;

import org.velreren.widget.R;

public class SpinLoadingView extends LottieAnimationView {
    private float spinScale = 0.5f;
    /**
     * When false, the view never starts playing by itself; callers must start the animation.
     */
    private boolean autoPlay = false;

    public SpinLoadingView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public SpinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public SpinLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    protected void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SpinLoadingView, defStyleAttr, defStyleRes);
        if (array != null) {
            autoPlay = array.getBoolean(R.styleable.SpinLoadingView_slvAutoPlay, false);
            // Without the attribute, the bundled spin_loading.json asset is used.
            if (!array.hasValue(R.styleable.SpinLoadingView_slvAnimation)) {
                setAnimation("spin_loading.json");
            } else {
                setAnimation(array.getString(R.styleable.SpinLoadingView_slvAnimation));
            }
            array.recycle();
        }
        // The listener holds the view only weakly, so the animator does not keep the view
        // reachable.
        addAnimatorUpdateListener(new SpinLoadingView.WeakAnimatorUpdateListener(this));
    }

    /**
     * This does nothing unless autoPlay is set: visible plays the animation, and any other state
     * stops it.
     */
    private void applyVisibility(int visibility) {
        if (autoPlay) {
            if (visibility == View.VISIBLE) {
                playAnimation();
            } else {
                stopSpinning();
            }
        }
    }

    public void stopSpinning() {
        cancelAnimation();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Applied at once, so the new setting takes effect for the current visibility.
        applyVisibility(getVisibility());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && getVisibility() == View.VISIBLE) {
            playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback stops on detach whether or not autoPlay is set.
        stopSpinning();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding always stops the animation; showing the view starts it only when autoPlay is set.
        if (visibility == View.VISIBLE) {
            applyVisibility(visibility);
        } else {
            stopSpinning();
        }

    }

    private static class WeakAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<LottieAnimationView> viewRef;

        public WeakAnimatorUpdateListener(LottieAnimationView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView target = viewRef.get();
            if (target != null) {
                // Runs on each animation frame and cancels playback while the view is hidden or
                // gone.
                if (target.getVisibility() != View.VISIBLE && target.isAnimating()) {
                    target.cancelAnimation();
                }
            }
        }
    }
}
