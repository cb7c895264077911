/*
 * Draws a single stroked arc that spins and pulses as a looping loading indicator. Layout
 * attributes set the colour, the stroke width and the start, sweep, max and min angles, and
 * onSizeChanged fits the arc into a square inside the view. onDraw paints the arc at startAngle
 * plus incrementAngele and starts the animation whenever none is running. Each cycle has two
 * phases, each lasting duration: first the sweep grows from minAngle to maxAngle while the offset
 * turns, then it shrinks back while startAngle turns. An uncancelled cycle that ends builds a
 * fresh one from the current angles, so the rotation keeps building up; detaching the view cancels
 * the loop.
 */
package com.velreren.financesdk.forpay.base.view;

import android.animation.Animator;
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

import logging.DbLog;

import payres.AiVideoPreSubmitEvent;
import payres.StyleableRes;

/**
 * 加载的小ITEM
 */
public class SecurityLoadingView extends View {
    /**
     * Side of the square the arc is fitted into: the smaller of the view's width and height, set
     * in onSizeChanged.
     */
    private int viewSize;
    private int borderWidth;
    private Paint    paint;
    private RectF    arcBounds;
    private float    startAngle;  //开始角度
    private float    sweepAngle;  //扫过的角度
    private float    maxAngle; //最大角度
    private float    minAngle; //最小角度
    private AnimatorSet mAnimatorSet;
    /**
     * Length in milliseconds of each of the two animation phases, so one full cycle takes 1320 ms
     * at the default.
     */
    private final long defaultDuration = 660;
    private long duration = defaultDuration;
    private int   color = Color.BLUE; // 初始化为蓝色
    /**
     * Rotation offset added to startAngle when drawing; the animators rewrite it on each frame,
     * and it carries over from one cycle to the next.
     */
    private float incrementAngele = 0;

    public SecurityLoadingView(Context context) {
        super(context);
        readAttributes(context, null, 0);
        initPaint(context);
    }

    public SecurityLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initPaint(context);
    }

    public SecurityLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * The stroke width and colour are read from the fields here, so readAttributes must run first.
     * The single-argument constructor passes no layout attributes, so the attribute defaults apply.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        // STROKE style makes drawArc, called with useCenter false, paint only the curved line,
        // borderWidth pixels thick, with no filled wedge.
        paint.setStyle(Paint.Style.STROKE);

        // Stays empty until onSizeChanged calls updateArcBounds, so nothing visible is drawn
        // before the first layout.
        arcBounds = new RectF();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources resources = getResources();
        // The one-argument constructor passes null attrs, which still yields a TypedArray whose
        // getters return the given defaults.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableRes.SecurityLoadingView, defStyleAttr, 0);
        color = typedArray.getColor(StyleableRes.SecurityLoadingView_color, Color.BLUE);
        borderWidth = typedArray.getDimensionPixelSize(
                StyleableRes.SecurityLoadingView_borderWidth,
                resources.getDimensionPixelSize(AiVideoPreSubmitEvent.defaultBorderWidth));

        // Angles are in degrees as drawArc uses them; the negative sweep defaults draw the arc
        // counter-clockwise from its start, between 19 and 305 degrees long.
        startAngle = typedArray.getFloat(StyleableRes.SecurityLoadingView_startAngle, -45);
        sweepAngle = typedArray.getFloat(StyleableRes.SecurityLoadingView_sweepAngle, -19);
        maxAngle = typedArray.getFloat(StyleableRes.SecurityLoadingView_maxAngle, -305);
        minAngle = typedArray.getFloat(StyleableRes.SecurityLoadingView_minAngle, -19f);

        DbLog.debug("EasyProgress.java", "borderWidth: " + borderWidth + "mStartAngle: " + startAngle +
                "mSweepAngle: " +
                sweepAngle + "mMaxAngle: " + maxAngle + "mMinAngle: " + minAngle);
        // Recycled only after the last read, because the TypedArray is handed back to the system
        // for reuse.
        typedArray.recycle();
    }

    private void startAnimation() {
        // Cancelling the old set fires its listener's onAnimationCancel, so that listener will not
        // restart the loop when the old set ends.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        AnimatorSet animatorSet = createAnimatorSet();
        mAnimatorSet.play(animatorSet);
        // Each set gets a new listener with its own cancelled flag, so a cancel stops only the set
        // it belongs to.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel; the flag keeps a cancelled cycle from
                // starting another, while a normal end starts the next cycle straight away.
                if (!cancelled) {
                    startAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    private AnimatorSet createAnimatorSet() {
        // Start and end values are fixed when the set is built, so each cycle begins from the
        // offset left by the previous one; with minAngle -19 and an offset of 0, this phase runs
        // from -19 to 115.
        ValueAnimator holdAnimator = ValueAnimator.ofFloat(minAngle + incrementAngele,
                incrementAngele + 115);
        holdAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                incrementAngele = (float) animation.getAnimatedValue();
                DbLog.debug("EasyProgress.java",
                        "holdAnimator1 incrementAngele: " + incrementAngele);
            }
        });

        holdAnimator.setDuration(duration);
        holdAnimator.setInterpolator(new LinearInterpolator());

        ValueAnimator moveAnimator = ValueAnimator.ofFloat(minAngle, maxAngle);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The sweep is stored first and then subtracted from the offset; because the sweep
                // is negative by default, this raises the offset by the arc's current length, e.g.
                // sweep -100 and offset 50 give 150.
                sweepAngle = (float) animation.getAnimatedValue();
                //角度重合的问题
                incrementAngele = incrementAngele - sweepAngle;
                DbLog.debug("EasyProgress.java",
                        "expandAnimator sweepAngle: " + sweepAngle + "incrementAngele: " +
                                incrementAngele);
                // Only the two sweep animators call invalidate; each one runs alongside an angle
                // animator of the same length, so the offset and startAngle changes appear on the
                // same redraws.
                invalidate();
            }
        });
        moveAnimator.setDuration(duration);
        moveAnimator.setInterpolator(new DecelerateInterpolator(2f));

        // startAngle is advanced 115 degrees each cycle and never reset, so from the default -45
        // the first cycle moves it to 70 and the next to 185.
        ValueAnimator holdAnimator2 = ValueAnimator.ofFloat(startAngle,
                startAngle + 115);
        holdAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                DbLog.debug("EasyProgress.java", "holdAnimator startAngle: " + startAngle);
            }
        });

        holdAnimator2.setDuration(duration);
        holdAnimator2.setInterpolator(new LinearInterpolator());

        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(maxAngle, minAngle);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                DbLog.debug("EasyProgress.java", "narrowAnimator startAngle: " + sweepAngle);
                invalidate();
            }
        });

        shrinkAnimator.setDuration(duration);
        shrinkAnimator.setInterpolator(new DecelerateInterpolator(2f));

        AnimatorSet animatorSet = new AnimatorSet();
        // Phase one plays the offset turn with the growing sweep. Phase two, the startAngle turn
        // with the shrinking sweep, begins once holdAnimator ends. The whole set ends when phase
        // two does.
        animatorSet.play(holdAnimator).with(moveAnimator);
        animatorSet.play(holdAnimator2).with(shrinkAnimator).after(holdAnimator);

        return animatorSet;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the running set ends the restart loop, so a detached view is not animated; if
        // the view is attached again, onDraw starts a new cycle.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, startAngle + incrementAngele, sweepAngle, false, paint);
        DbLog.debug("EasyProgress.java", "canvas.drawArc");

        // The animation is started only here, so it begins on the first draw and resumes on the
        // next draw after any stop.
        if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
            startAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Using the smaller side keeps the arc round in a view that is not square; the square is
        // anchored at the top-left padding corner.
        viewSize = w >= h ? h : w;
        updateArcBounds();
    }

    private void updateArcBounds() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Each side is inset by borderWidth as well as padding, and the right and bottom edges
        // subtract the left and top padding; with viewSize 100, padding 0 and borderWidth 4 the
        // bounds are 4,4 to 96,96.
        arcBounds.set(paddingLeft + borderWidth, paddingTop + borderWidth, viewSize - paddingLeft - borderWidth,
                viewSize - paddingTop - borderWidth);
    }


}
