package org.velreren.video.router.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.velreren.video.router.utils.FloatUtils;

import com.velreren.video.child.R;

/**
 * Loading indicator drawn by hand on a canvas. A ValueAnimator repeats a 0..1 fraction every 1375
 * ms, FractionUpdateListener passes it through progressCallback into progress, and onDraw draws
 * one of three phases from it. setContentWidth feeds recalculateLayout, which derives radius,
 * centre and arcBounds and starts or stops the animator. On auto-resize layouts, the measured
 * width is used instead. Animation stops when the view is hidden, disabled or detached, when the
 * parent is not visible, when the radius is zero, or when progress updates run past 8250 ms with
 * no draw in between.
 */
public class CircleLoadingView extends View {

    private interface ProgressCallback {
        void onProgress(float progress);
    }

    /**
     * Holds a swappable callback so stopAnimation can detach drawing without removing the listener
     * from the animator. With a null callback, updates do nothing.
     */
    private static class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private ProgressCallback listener;

        void setCallback(ProgressCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (listener != null) {
                listener.onProgress(animation.getAnimatedFraction());
            }
        }
    }

    /**
     * Width given through setContentWidth. While it is zero, startAnimation refuses to run.
     */
    private int measuredWidth;

    private float centerX;
    private float centerY;

    private RectF arcBounds;
    private RectF innerBounds;
    private Paint outerPaint;
    private Paint innerPaint;

    /**
     * A radius of zero or below means onDraw draws nothing.
     */
    private float radius = 0;
    private float progress;
    /**
     * Inset removed from both sides of the circle's size. Auto-resize layouts reset it to 0.
     */
    private int padding = 0;
    private int diameter;
    private boolean autoStart = false;
    private boolean resizeOnLayout = false;
    private int color = 0xFF0BBE06;

    /**
     * Given in dp here and converted to whole pixels in init, unless the clvStrokeWidth attribute
     * overrides it.
     */
    private float strokeWidth = 2.5f;

    /**
     * A value of -1 means no timing has started. onProgress sets the time on the first update, and
     * startAnimation and onDraw reset it to -1.
     */
    private long startTime = -1;

    private ValueAnimator animator = null;

    private FractionUpdateListener updateListener = new FractionUpdateListener();
    private ProgressCallback progressCallback = new ProgressCallback() {
        @Override
        public void onProgress(float progress) {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }

            // Because onDraw resets startTime, this 8250 ms limit counts from the first update
            // after the latest draw.
            if (System.currentTimeMillis() - startTime > 8250) {
                stopAnimation();
                return;
            } else {
                CircleLoadingView.this.progress = progress;
            }

            if (!isParentVisible()) {
                stopAnimation();

            } else {
                invalidateArc();
            }
        }
    };

    /**
     * Visibility changes only drive the animation when clvStartOnVisible is set.
     */
    private void handleVisibility(int visibility) {
        if (autoStart) {
            if (visibility == View.VISIBLE) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    private void updateSizeOnLayout() {
        if (resizeOnLayout) {
            padding = 0;
            setContentWidth(getMeasuredWidth());
        }
    }

    private void applyColors() {
        outerPaint.setColor(color);
        innerPaint.setColor(color);
    }

    /**
     * Grows the dirty rect by a full stroke width on each side, covering the half-stroke and round
     * caps that are drawn outside arcBounds.
     */
    private void invalidateArc() {
        // 按范围刷新
        invalidate(
                (int) (arcBounds.left - strokeWidth),
                (int) (arcBounds.top - strokeWidth),
                (int) (arcBounds.right + strokeWidth),
                (int) (arcBounds.bottom + strokeWidth)
        );
    }

    /**
     * False when the view is detached (null parent) or when the parent is not a View.
     */
    private boolean isParentVisible() {
        final ViewParent parent = getParent();
        return parent instanceof View && ((View) parent).getVisibility() == View.VISIBLE;
    }

    /**
     * Example: a 100x60 px view with no padding and a 6 px stroke gives startX=startY=endX=endY=3,
     * width 94 and height 54. Size is min(100, 66, 54) = 54, so radius is 27 and the centre is
     * (50, 30). endX and endY are amounts to subtract, not coordinates.
     */
    private void recalculateLayout() {
        float halfStrokeW = strokeWidth / 2f;
        float startX = getPaddingLeft() + halfStrokeW;
        float startY = getPaddingTop() + halfStrokeW;
        float endX = getPaddingRight() + halfStrokeW;
        float endY = getPaddingBottom() + halfStrokeW;

        float width = Math.max(getWidth() - startX - endX, 0);
        float height = Math.max(getHeight() - startY - endY, 0);

        float size = Math.min(measuredWidth, diameter);
        size = Math.min(size, height);
        size = Math.max(size - padding * 2, 0); //去掉内边距
        size = Math.min(size, width);
        float newRadius = size / 2f;

        // An unchanged radius only moves the centre and bounds, so repeated layouts do not
        // restart the animation.
        if (FloatUtils.floatEquals(newRadius, this.radius)) {
            centerX = startX + width / 2f;
            centerY = startY + height / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            invalidate();
            return;
        }

        radius = newRadius;
        // A collapsed circle stops the animator, and the arc area is still invalidated so stale
        // pixels are cleared.
        if (FloatUtils.floatEquals(radius, 0) || radius < 0) {
            stopAnimation();
            invalidateArc();
            return;
        }
        startAnimation();

        centerX = startX + width / 2f;
        centerY = startY + height / 2f;

        arcBounds.set(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        invalidateArc();
    }

    /**
     * Defaults are converted from dp before the attributes are read, so any attribute value,
     * already in pixels, replaces them. The paints are built afterwards so they pick up the final
     * stroke width and color.
     */
    protected void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics);
        diameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, metrics);

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircleLoadingView, defStyleAttr, defStyleRes);

        if (typedArray != null) {
            diameter = typedArray.getDimensionPixelSize(R.styleable.CircleLoadingView_clvDiameter, diameter);
            padding = typedArray.getDimensionPixelSize(R.styleable.CircleLoadingView_clvInset, 0);
            color = typedArray.getColor(R.styleable.CircleLoadingView_clvColor, 0xFF0BBE06);
            resizeOnLayout = typedArray.getBoolean(R.styleable.CircleLoadingView_clvAutoResize, false);
            autoStart = typedArray.getBoolean(R.styleable.CircleLoadingView_clvStartOnVisible, false);
            strokeWidth = typedArray.getDimension(R.styleable.CircleLoadingView_clvStrokeWidth, strokeWidth);
            typedArray.recycle();
        }

        arcBounds = new RectF();
        innerBounds = new RectF();

        //初始化外圆
        outerPaint = new Paint();
        outerPaint.setStrokeWidth(strokeWidth);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setAntiAlias(true);
        //初始化内圆
        innerPaint = new Paint();
        innerPaint.setStrokeWidth(strokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setAntiAlias(true);
        applyColors();

        // The animated value itself is never read; only getAnimatedFraction, shaped by the
        // accelerate-decelerate interpolator, drives drawing.
        animator = ValueAnimator.ofFloat(0f);
        animator.setDuration(1375);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        updateListener.setCallback(progressCallback);
        animator.addUpdateListener(updateListener);
    }

    /**
     * Clearing the callback makes any update that is already queued a no-op after cancel.
     */
    public void stopAnimation() {
        animator.cancel();
        updateListener.setCallback(null);
    }

    /**
     * 设置内容宽度（用于计算动画半径）
     */
    public void setContentWidth(int width) {
        // Repeated layouts that report the same width skip recalculation, and with it any
        // animation restart.
        if (width == this.measuredWidth) {
            return;
        }
        this.measuredWidth = width;
        recalculateLayout();
    }

    public void startAnimation() {
        startTime = -1;
        if (this.measuredWidth == 0) {//如果宽度为0，永远不开启动画
            stopAnimation();
            return;
        }
        // The callback is restored because stopAnimation may have cleared it. cancel() before
        // start() makes the cycle begin again from fraction 0.
        if (!animator.isRunning()) {
            updateListener.setCallback(progressCallback);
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
        startTime = -1;
        if (autoStart && isParentVisible() && !animator.isRunning()) {
            startAnimation();
        }

        if (FloatUtils.floatEquals(radius, 0) || radius < 0) {
            return;
        }

        // The breakpoints split the 1375 ms cycle into 291 + 870 + 214 ms. In phase one, two dots
        // move out from the centre to the radius. At progress 0.1058, each dot sits radius/2 from
        // the centre.
        if (progress < 0.21163636f) {
            float factor = 0.21163636f;
            float progress = this.progress / factor;
            float distance = radius * progress;
            canvas.drawPoint(centerX - distance, centerY, outerPaint);
            canvas.drawPoint(centerX + distance, centerY, outerPaint);

        } else if (progress < 0.84436363f) {
            // Local progress p runs 0..1. startDegree climbs to 180 at p=0.5 and mirrors back to
            // 0, so the two opposite arcs grow to 162° and shrink. Example p=0.25: startDegree 90,
            // sweep 81, rotation 90 - 40.5 = 49.5°.
            float fraction = 0.63272727f;
            float progress = (this.progress - 0.21163636f) / fraction;
            float startDegree = progress * 360f;
            if (startDegree > 180) {
                startDegree = 360 - startDegree;
            }

            float sweepAngle = startDegree * 0.9f;
            int saveCount = canvas.save();
            canvas.rotate(progress * 360f - sweepAngle / 2f, centerX, centerY);
            canvas.drawArc(arcBounds, 0, sweepAngle, false, outerPaint);
            canvas.drawArc(arcBounds, 180f, sweepAngle, false, outerPaint);
            canvas.restoreToCount(saveCount);
        } else {
            // Radius, stroke and alpha shrink together by scale = 1 - fraction. innerPaint is
            // changed every frame so that outerPaint keeps its settings. Example fraction 0.5:
            // alpha 127, startDegree 90, sweep 45, rotation 67.5°.
            float factor = 0.15563637f;
            float fraction = (this.progress - 0.84436363f) / factor;
            float scale = 1 - fraction;
            float startDegree = fraction * 180f;
            innerPaint.setStrokeWidth(strokeWidth * scale);
            innerPaint.setAlpha((int) (255 * scale));
            float r = radius * scale;
            innerBounds.set(
                    centerX - r,
                    centerY - r,
                    centerX + r,
                    centerY + r
            );

            float sweepAngle = 0.5f * startDegree;
            int saveCount = canvas.save();
            canvas.rotate(startDegree - sweepAngle / 2f, centerX, centerY);
            canvas.drawArc(innerBounds, 0, sweepAngle, false, innerPaint);
            canvas.drawArc(innerBounds, 180f, sweepAngle, false, innerPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the framework layout so that getMeasuredWidth is current.
        updateSizeOnLayout();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling stops the animation, but enabling again does not restart it here; onDraw or a
        // layout does that.
        if (!enabled) {
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            stopAnimation();
        }
    }

    public CircleLoadingView(Context context) {
        super(context);
        // Every constructor goes through init, which must run before any draw, layout or animation
        // call because it creates the paints, bounds and animator.
        init(null, 0, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }
}
