/*
 * Plays a one-shot effect: an image inside this view grows while fading out, keeps growing while
 * invisible, and then the view passed to play pulses in scale. initViews tags the image with its
 * address, resets it through ImageLoader and hides the whole view. play shows the view, chains
 * three AnimatorSets in order and hides the view again when the chain ends. The animating flag
 * stays true for that run and makes further play calls return at once; at these durations a run
 * lasts 1200 + 600 + 200 + 4 × 600 = 4400 ms.
 */
package com.iqiyi.valdetro.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.imageloader.ImageLoader;

import com.velreren.video.child.R;
import res.LayoutRes;

import com.iqiyi.vipbase.util.CubicBezierInterpolator;

/**
 * Plays an expanding image animation followed by a pulse on the given view.
 */
public class VipAnimationView extends CornerRelativeLayout {

    /**
     * Set by play and cleared when its chain ends; callers can read it to see whether an effect is
     * running.
     */
    public boolean animating;
    private Context context;
    private View inflatedView;
    private RelativeLayout contentLayout;

    private ImageView imageView;

    /**
     * Replaced on each createPulseSequence call and shared by all four of that pulse's animators.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public VipAnimationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VipAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VipAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Returns null when no listener is given; createPulseSequence always passes one.
     */
    private ValueAnimator createFloatAnimator(ValueAnimator.AnimatorUpdateListener listener, int duration, float... values) {
        if (listener != null) {
            final ValueAnimator animator = ValueAnimator.ofFloat(values).setDuration(duration);
            animator.addUpdateListener(listener);
            return animator;
        }
        return null;
    }

    /**
     * Grows the image from scale 0 to 19.4 while its alpha drops from 1 to 0; the set's 1200 ms
     * duration applies to both children.
     */
    private AnimatorSet createScaleInAnimator(final ImageView view) {
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        ValueAnimator scaleInUpdateListener = ValueAnimator.ofFloat(0.f, 19.4f);
        // This curve starts slowly and speeds up late, so most of the growth happens near the end.
        scaleInUpdateListener.setInterpolator(new CubicBezierInterpolator(
                0.40f, 0.00f, 0.68f, 0.06f));
        scaleInUpdateListener.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        ObjectAnimator scaleInAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.f, 0.f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1200);
        set.playTogether(scaleInUpdateListener, scaleInAlpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        return set;
    }

    /**
     * Continues the growth from 19.4 to 26 over 600 ms with alpha held at 0, so the image stays
     * invisible; it is made visible when the set starts and GONE when it ends.
     */
    private AnimatorSet createFadeOutAnimator(final ImageView view) {
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        ValueAnimator fadeOutUpdateListener = ValueAnimator.ofFloat(19.4f, 26.f);
        fadeOutUpdateListener.setInterpolator(new CubicBezierInterpolator(
                0.40f, 0.00f, 0.68f, 0.06f));
        fadeOutUpdateListener.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        ObjectAnimator fadeOutAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(600);
        set.playTogether(fadeOutUpdateListener, fadeOutAlpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        return set;
    }

    /**
     * Pulse with a 600 ms leg for each of its four moves.
     */
    private AnimatorSet createPulseAnimator(final View view, int startDelay) {
        return createPulseSequence(view, startDelay, 600);
    }

    /**
     * Scales the target up to 1.06 and back twice, one time value per leg, after startDelay; with
     * delay 200 and time 600 this takes 2600 ms. Returns null for a null view.
     */
    private AnimatorSet createPulseSequence(final View view, int startDelay, int time) {
        if (view == null) {
            return null;
        }
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        };
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(startDelay);
        // The set hands this ease-in-out curve to each of its children, so every leg eases both
        // ways.
        set.setInterpolator(new CubicBezierInterpolator(
                0.48f, 0.04f, 0.52f, 0.96f));
        set.playSequentially(
                createFloatAnimator(updateListener, time, 1.f, 1.06f),
                createFloatAnimator(updateListener, time, 1.06f, 1.f),
                createFloatAnimator(updateListener, time, 1.f, 1.06f),
                createFloatAnimator(updateListener, time, 1.06f, 1.f)
        );
        return set;
    }

    /**
     * Inflates the layout into this view and keeps the whole view GONE until play runs.
     */
    private void initViews() {
        inflatedView = LayoutInflater.from(getContext()).inflate(LayoutRes.view_vip_animation, this);
        contentLayout = (RelativeLayout) inflatedView.findViewById(R.id.base);
        imageView = (ImageView) inflatedView.findViewById(R.id.animation_img);

        final String webpUrl = "http://images.example/vip/animation.png";

        // The address is stored as the image view's tag before ImageLoader.resetView is called on
        // it.
        imageView.setTag(webpUrl);
        ImageLoader.resetView(imageView);
        setVisibility(View.GONE);
    }


    /**
     * The guard makes repeated calls while animating, or with a null view or context, do nothing.
     */
    public void play(View clickedView) {
        if (null == clickedView || null == context || animating) {
            return;
        }
        animating = true;
        setVisibility(View.VISIBLE);
        AnimatorSet scaleInAnimatorSet = createScaleInAnimator(imageView);
        AnimatorSet fadeOutAnimatorSet = createFadeOutAnimator(imageView);
        AnimatorSet pulseAnimatorSet = createPulseAnimator(clickedView, 200);
        final AnimatorSet set = new AnimatorSet();
        // playSequentially makes the pulse wait for both image stages to finish.
        set.playSequentially(scaleInAnimatorSet, fadeOutAnimatorSet, pulseAnimatorSet);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                setVisibility(View.GONE);
            }
        });
        set.start();
    }
}
