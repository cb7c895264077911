/*
 * Draws a looping loading indicator that splits each animator cycle into three phases: two dots
 * spreading from the center, two opposite arcs rotating once, then both arcs shrinking inward
 * while fading out. Styled attributes set diameter, padding, color and stroke width. Radius and
 * center are computed only by updateArcGeometry, which runs when setViewWidth receives a new
 * width, either from a caller or from onLayout when measureOnLayout is set. An infinite
 * ValueAnimator feeds its fraction through FractionListener into frameCallback, which stores
 * progress and invalidates the arc area. stopAnimation cancels the animator and unhooks the
 * callback; startSweep hooks it back before restarting.
 */
package com.velreren.financesdk.forpay.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import res.AnimRes;
import forpay.ui.CommonUtils;

public class CircleLoadingView extends View {

    /**
     * Paint for the dots and rotating arcs in the first two phases.
     */
    private Paint strokePaint;

    private RectF arcRect;

    /**
     * Separate paint for the final phase, because that phase changes stroke width and alpha on
     * every frame.
     */
    private Paint innerPaint;

    /**
     * Rebuilt each frame of the final phase with a radius that shrinks toward zero.
     */
    private RectF innerArcRect;

    /**
     * Stays 0 until updateArcGeometry runs, and onDraw draws nothing while it is 0 or below.
     */
    private float radius = 0f;

    private int diameter;

    /**
     * Extra inset in pixels taken from the inner width on both sides; remeasure resets it to 0.
     */
    private int padding = 0;

    /**
     * Whether to animate when the view becomes visible
     */
    private boolean animateOnVisible = false;

    /**
     * Whether to  remeasure the layout for this view
     */
    private boolean measureOnLayout = false;

    //私有使用即可，不开放设置方法
    private int color = 0xff0bbe06;

    /**
     * The stroke width for the progress
     */
    private float strokeWidth = 2.5f;

    /**
     * The current animation fraction.
     */
    private float progress;

    /**
     * The animator used to animate the arc
     */
    private ValueAnimator animator;

    /**
     * Time of the first animation frame
     */
    private long startTime = -1;

    /**
     * The view's center x value
     */
    private float centerX;

    /**
     * The view's center y value
     */
    private float centerY;

    /**
     * The measured view width
     */
    private int viewWidth;

    /**
     * Listener for animation changes
     */
    private FractionListener updateListener;

    /**
     * Update listener for the fraction at which the sweep is animating
     */
    private static class FractionListener implements ValueAnimator.AnimatorUpdateListener {

        private ProgressCallback callback;

        /**
         * Add a reference for an animation callback that we delegate to when we receive an animation
         * frame
         */
        void setCallback(ProgressCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (callback != null) {
                // getAnimatedFraction restarts from 0 to 1 on every repeat, so progress always
                // describes the position within the current 1375 ms cycle.
                callback.onProgress(animation.getAnimatedFraction());
            }
        }
    }

    /**
     * Listener for animation frame updates
     */
    private interface ProgressCallback {
        void onProgress(float progress);
    }

    public CircleLoadingView(Context context) {
        super(context);
        animator = null;
        // Must exist before init, because init attaches it to the animator; frameCallback is
        // already set here, since field initializers run right after super returns.
        updateListener = new FractionListener();

        init(null, 0, 0);
    }


    private void handleVisibility(int visibility) {
        // Visibility only starts or stops the sweep when the animateOnVisible attribute is set.
        if (animateOnVisible) {
            if (visibility == View.VISIBLE) {
                startSweep();
            } else {
                stopAnimation();
            }
        }
    }

    private void remeasure() {
        if (measureOnLayout) {
            // When measuring on layout, the padding attribute is dropped and the measured width
            // alone decides the radius.
            padding = 0;
            setViewWidth(getMeasuredWidth());
        }
    }

    private void applyColors() {
        strokePaint.setColor(color);
        innerPaint.setColor(color);
    }

    private void invalidateArc() {
        // Repaints only the arc square grown by strokeWidth on each side, so the round caps at the
        // edges are included.
        invalidate(
                (int) (arcRect.left - strokeWidth),
                (int) (arcRect.top - strokeWidth),
                (int) (arcRect.right + strokeWidth),
                (int) (arcRect.bottom + strokeWidth));
    }


    /**
     * Fits the circle into the padded view, limited by the configured diameter, the width handed
     * to setViewWidth and the available height and width. The radius starts (or stops) the sweep,
     * and the center and arcRect follow from it.
     */
    private void updateArcGeometry() {

        //padding is the view's padding + half the view's stroke width
        final float extraPadding = strokeWidth / 2f;
        final float newPaddingLeft = getPaddingLeft() + extraPadding;
        final float newPaddingTop = getPaddingTop() + extraPadding;
        final float newPaddingRight = getPaddingRight() + extraPadding;
        final float newPaddingBottom = getPaddingBottom() + extraPadding;

        final float effectiveWidth = Math.max(getWidth() - newPaddingLeft - newPaddingRight, 0);
        final float effectiveHeight = Math.max(getHeight() - newPaddingTop - newPaddingBottom, 0);

        final float viewInnerWidth = Math.min(Math.min(viewWidth, diameter), effectiveHeight);

        // Example: stroke 5 px, no view padding, a 100×100 view with viewWidth 100 and diameter 44
        // gives extraPadding 2.5 and an effective size of 95. Inner width is min(100, 44, 95) =
        // 44, so the radius is min(44 − 0, 95) / 2 = 22, and the center is 2.5 + 47.5 = 50.
        float newRadius = Math.min(Math.max(viewInnerWidth - padding * 2, 0), effectiveWidth)
                / 2;

        // When the radius is unchanged, only center and arcRect follow the new size and padding.
        if (CommonUtils.floatEquals(newRadius, radius)) {
            centerX = newPaddingLeft + (effectiveWidth / 2f);
            centerY = newPaddingTop + (effectiveHeight / 2f);
            arcRect.set((centerX - radius), (centerY - radius), (centerX + radius), (centerY + radius));
            // The whole view is invalidated here, because the center may have moved even though
            // the radius did not.
            invalidate();
            return; //没变化
        }

        radius = newRadius;
        if (CommonUtils.floatEquals(radius, 0) || radius < 0) {
            stopAnimation();
            invalidateArc();
            return; // 小至0，没必要画了
        }

        // startSweep itself bails out and stops when viewWidth is 0.
        startSweep();

        //View's center x
        centerX = newPaddingLeft + (effectiveWidth / 2f);

        //View's center y
        centerY = newPaddingTop + (effectiveHeight / 2f);

        //Arc's rectangle
        arcRect.set((centerX - radius), (centerY - radius), (centerX + radius), (centerY + radius));

        invalidateArc();
    }

    protected void init(AttributeSet attrs, int defStyle, int defStyleAttr) {

        final Resources resources = getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The 2.5 dp default is truncated to whole pixels, for example 7.5 becomes 7 at density 3.
        // A strokeWidth attribute replaces it without truncation.
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth,
                displayMetrics);

        // The default diameter is 22 dp, which is 44 px at density 2.
        diameter = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                22,
                displayMetrics);

        TypedArray attributesArray =
                getContext().obtainStyledAttributes(attrs, AnimRes.circleLoadingView, defStyle, defStyleAttr);

        if (attributesArray != null) {
            diameter = attributesArray.getDimensionPixelSize(
                    AnimRes.circleLoadingViewDiameter,
                    diameter);

            padding = attributesArray.getDimensionPixelSize(
                    AnimRes.circleLoadingViewPadding,
                    0);

            color = attributesArray.getColor(
                    AnimRes.circleLoadingViewColor,
                    0xff0bbe06);

            measureOnLayout = attributesArray.getBoolean(
                    AnimRes.circleLoadingViewMeasureOnLayout,
                    false);

            animateOnVisible = attributesArray.getBoolean(
                    AnimRes.circleLoadingViewAnimateOnVisible,
                    false);

            strokeWidth = attributesArray.getDimension(
                    AnimRes.circleLoadingViewStrokeWidth,
                    strokeWidth);// dimension

            attributesArray.recycle();
        }

        this.arcRect = new RectF();
        this.innerArcRect = new RectF();
        strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setAntiAlias(true);

        innerPaint = new Paint();
        this.innerPaint.setStrokeWidth(strokeWidth);
        this.innerPaint.setStyle(Paint.Style.STROKE);
        this.innerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.innerPaint.setAntiAlias(true);

        applyColors();

        // Only the animated fraction is read, so the single value does not matter. Each cycle
        // lasts 1375 ms and repeats from the start with no limit.
        animator = ValueAnimator.ofFloat(0f);
        animator.setDuration(1375L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        updateListener.setCallback(frameCallback);
        animator.addUpdateListener(updateListener);

    }

    /**
     * 在不需要需要转动的时候解除绑定
     */
    public void stopAnimation() {
        // Removing the callback as well as cancelling means any frame still delivered no longer
        // changes progress or triggers a repaint.
        animator.cancel();
        updateListener.setCallback(null);
    }


    public void setViewWidth(int width) {
        // An unchanged width skips all geometry work.
        if (width == viewWidth) return;

        viewWidth = width;
        updateArcGeometry();
    }


    /**
     * Starts the sweep animation if the view has a width and the animation is not running yet.
     */
    public void startSweep() {

        //Reset the start time
        startTime = -1;

        //确保当前有view的宽高
        if (viewWidth == 0) {
            // Without a width there is no circle to animate, so any running sweep is stopped
            // instead.
            stopAnimation();
            return;
        }

        //The animation is not running, so start it
        if (!animator.isRunning()) {
            // The callback is reattached because stopAnimation clears it. cancel() before start()
            // makes the new run begin from a fraction of 0.
            updateListener.setCallback(frameCallback);
            animator.cancel();
            animator.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Because startTime is reset on every draw, the 8250 ms limit in frameCallback counts from
        // the most recently drawn frame rather than from the first one.
        startTime = -1;

        // This is the only path that restarts a stopped sweep without a visibility change, and it
        // needs animateOnVisible plus a visible direct parent.
        if (animateOnVisible && isParentVisible() && !animator.isRunning()) {
            startSweep();
        }

        if (CommonUtils.floatEquals(radius, 0) || radius < 0) {
            return;
        }

        // Phase 1 covers fractions below 0.21163636. At progress 0.1 the scale is about 0.47, so
        // the dots sit at centerX ± 0.47·radius.
        if (progress < 0.21163636f) {

            float scale = (progress) / (0.21163636f);

            //两个点从中心向两侧分开
            canvas.drawPoint(centerX - radius * scale, centerY, strokePaint);
            canvas.drawPoint(centerX + radius * scale, centerY, strokePaint);

        } else if (progress < 0.84436363f) {

            // two opposite arcs rotating around the center

            final float rotationProgress = (progress - 0.21163636f) / (0.63272727f);
            // Phase 2 spans 0.63272727 of the cycle and ends at 0.84436363. At progress 0.5 the
            // rotation progress is about 0.456, giving startAngle ≈ 164°.
            float startAngle = rotationProgress * 360 ;

            float appearProgress = startAngle > 180 ? (360 - startAngle) : startAngle;
            // The sweep grows to 90% of the angle up to 180° and then shrinks symmetrically. At
            // 164° the sweep is about 148°.
            float sweepAngle = appearProgress * 0.9f;

            final int saveCount = canvas.save();


            // Rotating by startAngle minus half the sweep centers both arcs on startAngle. At
            // about 164° that rotation is about 90°.
            canvas.rotate(startAngle - sweepAngle / 2, centerX, centerY);
            canvas.drawArc(arcRect, 0, sweepAngle, false, strokePaint);
            canvas.drawArc(arcRect, 180, sweepAngle, false, strokePaint);

            canvas.restoreToCount(saveCount);
        } else {

            //最后一步：渐变到点之后消失

            final float contractProgress = (progress - 0.84436363f) / (0.15563637f);
            // The last 0.15563637 of the cycle runs contractProgress from 0 to 1. At progress ≈
            // 0.922 it is 0.5, so appearProgress is 0.5 and startAngle is 90°.
            final float appearProgress = 1 - contractProgress;
            float startAngle = contractProgress * 180;


            // Stroke width and alpha scale down together; at appearProgress 0.5 the stroke is
            // halved and alpha is 127.
            innerPaint.setStrokeWidth(strokeWidth * appearProgress );
            int  alpha = (int) (255 * appearProgress);
            innerPaint.setAlpha(alpha);

            //回到中心
            final float tempRadius = radius * appearProgress;

            innerArcRect.set(centerX - tempRadius, centerY - tempRadius,
                    centerX + tempRadius, centerY + tempRadius);

            // The sweep is half of startAngle, for example 45° when startAngle is 90°, so the arcs
            // lengthen while the radius shrinks.
            float sweepAngle = startAngle * 0.5f;

            final int saveCount = canvas.save();

            canvas.rotate(startAngle - sweepAngle / 2, centerX, centerY);
            //两段圆弧向中心收缩
            canvas.drawArc(this.innerArcRect, 0, sweepAngle, false, this.innerPaint);
            canvas.drawArc(this.innerArcRect, 180, sweepAngle, false, this.innerPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout is where measureOnLayout takes effect, by feeding the measured width into
        // setViewWidth.
        remeasure();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (!enabled) {
            // Disabling only stops the animation; enabling again does not restart it by itself.
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility != View.VISIBLE) {
            // This stops any non-visible state, whether or not animateOnVisible is set.
            stopAnimation();
        }
    }

    private boolean isParentVisible() {
        // Only the direct parent is checked, and a parent that is not a View counts as invisible.
        return getParent() instanceof View && ((View) getParent()).getVisibility() == View.VISIBLE;
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        animator = null;
        updateListener = new FractionListener();

        init(attrs, 0, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        animator = null;
        updateListener = new FractionListener();

        init(attrs, defStyle, 0);
    }

    /**
     * Frame callback that updates the view as the progress updates.
     */
    private ProgressCallback frameCallback = new ProgressCallback() {
        @Override
        public void onProgress(float progress) {
            // The first frame after a reset records the start time that the limit is measured
            // from.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }

            //运行时间过长时停止动画
            if ((System.currentTimeMillis() - startTime) > 8250L) {
                // 8250 ms equals six full 1375 ms cycles.
                stopAnimation();
            } else {
                CircleLoadingView.this.progress = progress;
                // Frames arriving while the parent is hidden stop the sweep instead of repainting.
                if (!isParentVisible()) {
                    stopAnimation();
                } else {
                    invalidateArc();
                }
            }

        }
    };
}
