/*
 * Draws a claw as a rope image above a claw-head image in a vertical, top-aligned layout, and
 * animates one drop-grab-lift run by changing the rope's height. extend grows the rope from
 * restHeight to extendedHeight over 1500 ms, a frame animation then plays for 1000 ms, and retract
 * shrinks the rope back over 1500 ms, with listener callbacks at each stage. The animator field
 * holds the latest run so that reset can stop it, and the extended flag ties the final report to a
 * completed descent.
 */
package com.velreren.video.child.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ClawView extends LinearLayout {
    ImageView rope;
    ImageView clawHead;

    /**
     * Rope height at full drop, read from a dimension resource in initViews; restHeight 0
     * collapses the rope entirely.
     */
    int extendedHeight;
    int restHeight = 0;

    Context context;
    Handler handler;
    AnimationDrawable clawAnimation;
    private int gravity = Gravity.CENTER_HORIZONTAL;

    /**
     * Set only when the descent finishes; retract reports onStateChanged(false) only while it is
     * true, and reset clears it.
     */
    private boolean extended = false;

    ClawListener listener;
    private ValueAnimator animator;

    public interface ClawListener {
        void onStateChanged(boolean extended);

        void onReady();

        void onGrab();
    }

    public ClawView(Context context) {
        this(context, null);
    }

    public ClawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Swaps the open claw for the grab frame animation. After 1000 ms it restores the open image,
     * reports onGrab and starts the lift. reset removes this pending step from the handler.
     */
    private void startGrabAnimation() {
        clawHead.setImageDrawable(clawAnimation);
        clawAnimation.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clawHead.setImageResource(R.drawable.dhw_claw_open);
                if (listener != null) {
                    listener.onGrab();
                }
                retract();
            }
        }, 1000);
    }

    private void retract() {
        animator = ValueAnimator.ofInt(extendedHeight, restHeight);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) rope.getLayoutParams();
                        params.height = animatedValue;
                        rope.setLayoutParams(params);
                    }

                }
        );
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag check limits the retract report to one per completed descent.
                if (extended) {
                    extended = false;
                    if (listener != null) {
                        listener.onStateChanged(false);
                    }
                }
            }
        });
        animator.setDuration(1500);
        animator.start();
    }


    private void initViews(Context context) {
        removeAllViews();
        this.context = context;
        setOrientation(VERTICAL);
        // Top gravity keeps the rope hanging from the top edge with the head directly below it, so
        // growing the rope lowers the head.
        setGravity(gravity | Gravity.TOP);
        rope = new ImageView(getContext());
        clawHead = new ImageView(getContext());
        clawHead.setImageResource(R.drawable.dhw_claw_open);
        rope.setBackgroundColor(getResources().getColor(R.color.app_color_black_00));
        extendedHeight = getResources().getDimensionPixelOffset(R.dimen.size_310px);
        // The rope is 17px wide; its height starts as wrap_content and is then set by the
        // animators.
        LayoutParams params =
                new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.size_17px),
                        LayoutParams.WRAP_CONTENT);
        rope.setLayoutParams(params);
        addView(rope);
        clawHead.setScaleType(ImageView.ScaleType.FIT_START);
        addView(clawHead);
        // Created on the constructing thread, so the delayed grab step runs on that thread's
        // looper.
        handler = new Handler();
        clawAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.bg_claw_grab);
    }

    public void extend() {
        animator = ValueAnimator.ofInt(restHeight, extendedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) rope.getLayoutParams();
                params.height = animatedValue;
                rope.setLayoutParams(params);
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Marks the claw as down before onReady and the grab, so the later retract knows
                // it should report.
                extended = true;
                if (listener != null) {
                    listener.onReady();
                }
                startGrabAnimation();
            }
        });
        animator.setDuration(1500);
        animator.start();
        // This report fires right after start, before any frame is drawn, so listeners see true at
        // the beginning of the descent and not at its end.
        if (this.listener != null) {
            listener.onStateChanged(true);
        }
    }


    /**
     * Snaps the rope up and cancels the pending grab step. A running animator is cancelled without
     * its callbacks, so it no longer resizes the rope afterwards.
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            // Listeners are stripped before cancel because cancelling an animator still calls
            // onAnimationEnd, which would start the grab after a descent or report a finished
            // retract.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        clawHead.setImageResource(R.drawable.dhw_claw_open);
        LayoutParams params =
                (LayoutParams) rope.getLayoutParams();
        params.height = restHeight;
        rope.setLayoutParams(params);
        extended = false;
    }


    public void setListener(ClawListener listener) {
        this.listener = listener;
    }
}
