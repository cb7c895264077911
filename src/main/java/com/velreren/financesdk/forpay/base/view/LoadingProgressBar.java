/*
 * Draws one stroked arc that grows and shrinks while it rotates, driven by a chain of AnimatorSets
 * that restarts itself. Attributes supply the color, stroke width, start angle and sweep limits,
 * and onSizeChanged fits a square bound into the smaller side. Each loop has two 660 ms halves.
 * First the offset advances while the sweep stretches from sweepStart to sweepEnd; then startAngle
 * advances 115 degrees while the sweep returns. onDraw paints the arc at startAngle plus offset
 * and starts a loop whenever none is running.
 */
package com.velreren.financesdk.forpay.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.velreren.video.child.R;
import res.AnimRes;

public class LoadingProgressBar extends View {

    private int size;
    private Paint arcPaint;
    private RectF arcBounds;

    private int color;

    private int strokeWidth;

    private float startAngle;
    private float sweepAngle;

    private float sweepEnd;
    private float sweepStart;

    private AnimatorSet animatorSet;
    /**
     * 11 × 60 = 660 ms per half loop, so a full loop lasts 1320 ms.
     */
    private final long defaultDuration = (11 * 60L);
    private long duration = defaultDuration;

    /**
     * Rotation added to startAngle when drawing. It carries over between loops, because each new
     * loop starts its animators from the current value.
     */
    private float offset;

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = Color.BLUE;
        offset = 0.0f;
        readAttributes(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Start values are read when the set is built, so every loop continues from where the previous
     * one left off. For example, with the defaults startAngle runs from −45 to 70 in the first
     * loop and from 70 to 185 in the next.
     */
    private AnimatorSet createAnimatorSet() {

        float val = offset + sweepStart;
        final ValueAnimator offsetAnim = ValueAnimator.ofFloat(val, offset + 115);
        offsetAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
            }
        });
        offsetAnim.setDuration(duration);
        offsetAnim.setInterpolator(new LinearInterpolator());

        final ValueAnimator sweepEndAnim = ValueAnimator.ofFloat(sweepStart, sweepEnd);
        sweepEndAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                // Besides setting the sweep, each frame subtracts it from offset, which offsetAnim
                // also writes on every frame of the same half.
                offset -= sweepAngle;

                invalidate();
            }
        });
        sweepEndAnim.setDuration(duration);
        sweepEndAnim.setInterpolator(new DecelerateInterpolator(2));


        val = startAngle;
        final ValueAnimator startAngleAnim = ValueAnimator.ofFloat(val, val + 115);
        startAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
            }
        });
        startAngleAnim.setDuration(duration);
        startAngleAnim.setInterpolator(new LinearInterpolator());

        // The second half reverses the sweep, from sweepEnd back to sweepStart, again
        // decelerating.
        final ValueAnimator sweepStartAnim = ValueAnimator.ofFloat(sweepEnd, sweepStart);
        sweepStartAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        sweepStartAnim.setDuration(duration);
        sweepStartAnim.setInterpolator(new DecelerateInterpolator(2));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(offsetAnim).with(sweepEndAnim);
        // The startAngle/sweep-back pair begins only after offsetAnim ends, which gives the two
        // sequential halves.
        animatorSet.play(startAngleAnim).with(sweepStartAnim).after(offsetAnim);

        return animatorSet;
    }

    private void initPaint(Context context) {

        arcPaint = new Paint();
        arcPaint.setColor(color);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        arcBounds = new RectF();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        Resources resources = getResources();
        // The one-argument constructor passes null attrs, so every value falls back to the
        // defaults below.
        TypedArray ta = context.obtainStyledAttributes(attrs, AnimRes.loadingProgressBar, defStyleAttr, 0);

        color = ta.getColor(AnimRes.loadingProgressBarColor, Color.BLUE);
        strokeWidth = ta.getDimensionPixelSize(AnimRes.loadingProgressBarStrokeWidth,
                resources.getDimensionPixelSize(R.dimen.defaultStrokeWidth));
        // Defaults: start at −45°, sweep between −19° and −305°. The negative sweeps draw
        // counter-clockwise.
        startAngle = ta.getFloat(AnimRes.loadingProgressBarStartAngle, -45.0f);
        sweepAngle = ta.getFloat(AnimRes.loadingProgressBarSweepAngle, -19.0f);
        sweepEnd = ta.getFloat(AnimRes.loadingProgressBarSweepEnd, -305.0f);
        sweepStart = ta.getFloat(AnimRes.loadingProgressBarSweepStart, -19.0f);
        ta.recycle();
    }

    private void startLoop() {

        // Only one loop may run, so a running one is cancelled before it is replaced.
        if (animatorSet != null && animatorSet.isRunning())
            animatorSet.cancel();

        animatorSet = new AnimatorSet();

        AnimatorSet animatorSet1 = createAnimatorSet();
        animatorSet.play(animatorSet1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Each loop's listener has its own flag, so cancelling one set cannot affect the next.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel also triggers onAnimationEnd, so without this flag a
                // cancelled loop would restart itself.
                if (!cancelled){
                    startLoop();
                }
            }
        });
        animatorSet.start();
    }


    private void updateBounds() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Example: size 100, padding 0, stroke 4 gives bounds (4, 4, 96, 96). The right and bottom
        // edges reuse the left and top padding.
        arcBounds.set(paddingLeft + strokeWidth, paddingTop + strokeWidth,
                size - paddingLeft - strokeWidth,
                size - paddingTop - strokeWidth);
    }

    public void setColor(int color) {
        this.color = color;
        // The paint is only updated once it exists; the stored color is kept either way.
        if (arcPaint != null) {
            arcPaint.setColor(color);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling marks the loop as cancelled, so it does not restart after the view is
        // detached.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, startAngle + offset, sweepAngle, false, arcPaint);

        // start the loop when it is not running yet
        if (animatorSet == null || !animatorSet.isRunning()) {
            // The first draw starts the animation, and any draw after a cancel starts it again.
            startLoop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc stays square by using the smaller of width and height.
        size = (w >= h) ? h : w;
        updateBounds();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        color = Color.BLUE;
        offset = 0.0f;

        readAttributes(context, attrs, 0);
        initPaint(context);
    }

    public LoadingProgressBar(Context context) {
        super(context);
        color = Color.BLUE;
        offset = 0.0f;

        readAttributes(context, null, 0);
        initPaint(context);
    }
}
