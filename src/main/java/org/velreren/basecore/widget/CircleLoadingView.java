package org.velreren.basecore.widget;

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
import android.view.animation.AccelerateDecelerateInterpolator;

import org.velreren.widget.R;

/**
 * Loading indicator that runs dots, spinning arcs and a shrinking close in one repeating animation
 * cycle.
 */
public class CircleLoadingView extends View {
    private RectF arcBounds;
    /**
     * Paint used to draw the arc and dots.
     */
    private Paint strokePaint;
    private RectF innerArcBounds;
    private Paint innerPaint;
    private int width;
    private int diameter;
    /**
     * Internal radius of the bounding circle for the animation.
     */
    private float radius = 0;
    /**
     * Inset in pixels to leave between the limits of the current view and the drawing region.
     */
    private int inset = 0;
    /**
     * Flag indicating whether this view should start the progress animation when it becomes visible.
     */
    private boolean startOnVisible = false;
    /**
     * Flag indicating whether we have to try to detect the appropriate view size automatically.
     */
    private boolean autoResize = false;
    /**
     * Color used to draw the animation. MUST be solid, since the alpha value will be
     * internally modified during the animation.
     */
    private int color = 0xff0bbe06;
    /**
     * Circle's center X coordinate, expressed in pixels.
     */
    private float centerX;
    /**
     * Circle's center Y coordinate, in pixels.
     */
    private float centerY;
    /**
     * Current progress of the animation, in a unit range.
     */
    private float progress;
    /**
     * Thickness of the arc stroke, in pixels.
     */
    private float strokeWidth = 2.5f;
    /**
     * Start time of the current animation repetition.
     */
    private long startTime = -1;
    /**
     * Animator that will drive the actual visual animation.
     */
    private ValueAnimator animator = null;
    /**
     * Listener in charge of forwarding the progress animation ticks.
     */
    private FractionDispatcher updateListener = new FractionDispatcher();
    /**
     * Listener in charge of listening for progress animation ticks and abort the animation if it
     * takes too long, basically when the view is no longer visible.
     */
    private ProgressListener progressListener = new ProgressListener() {
        // Receives the animated fraction from 0 to 1 on every frame.
        public void onProgress(float fraction) {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            }

            // abort the progress animation if it runs longer than 8250 ms
            if (System.currentTimeMillis() - startTime > 8250) {
                stopProgressAnimation();
                return;
            }
            progress = fraction;

            //Abort the animation when our parent is invisible
            if (!isParentVisible()) {
                stopProgressAnimation();
                return;
            }

            //invalidate the actual image area
            invalidateArc();
        }
    };

    public CircleLoadingView(Context context) {
        super(context);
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

    /**
     * Makes any necessary actions when the visibility attribute changes.
     *
     * @param visibility
     */
    private void handleVisibilityChange(int visibility) {
        if (startOnVisible) {
            if (visibility == View.VISIBLE) {
                startProgressAnimation();
            } else {
                stopProgressAnimation();
            }
        }
    }

    private void refreshSize() {
        if (autoResize) {
            inset = 0;
            setViewWidth(getMeasuredWidth());
        }
    }

    /**
     * A tolerance of 0.00001 absorbs float rounding; two NaN values count as equal.
     */
    private static boolean floatsEqual(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        return Math.abs(a - b) < 0.00001f;
    }

    private void applyColors() {
        strokePaint.setColor(color);
        innerPaint.setColor(color);
    }

    /**
     * Invalidates the arc area.
     */
    private void invalidateArc() {
        // Grows the dirty rectangle by the stroke width so the rounded caps outside the arc bounds
        // are redrawn.
        invalidate((int) (arcBounds.left - strokeWidth),
                (int) (arcBounds.top - strokeWidth),
                (int) (arcBounds.right + strokeWidth),
                (int) (arcBounds.bottom + strokeWidth));
    }

    private boolean isParentVisible() {
        // False if the parent is not a View, so the animation stops there as well.
        return getParent() instanceof View && ((View) getParent()).getVisibility() == VISIBLE;
    }

    /**
     * Works out the radius and centre from size, padding, diameter, inset and stroke width, and
     * starts or stops the animation to match.
     */
    private void updateGeometry() {
        // We want the final stroker outer stroke to be centered inside the view.
        final float stroker_center_offset = strokeWidth / 2f;
        // Calculate the actual bounds for the stroker.
        final float left_padding = getPaddingLeft() + stroker_center_offset;
        final float top_padding = getPaddingTop() + stroker_center_offset;
        final float right_padding = getPaddingRight() + stroker_center_offset;
        final float bottom_padding = getPaddingBottom() + stroker_center_offset;
        // Half the stroke width is added to each padding so the outer edge of the stroke stays
        // inside the view.
        float available_width = getWidth() - left_padding - right_padding;
        float available_height = getHeight() - top_padding - bottom_padding;
        available_width = Math.max(available_width, 0f);
        available_height = Math.max(available_height, 0f);
        // Restrict the maximum radius of the view to the window size or
        // to the maximum of the given available limits (customized size).
        float actual_radius = Math.min(diameter, this.width);
        actual_radius = Math.min(actual_radius, available_height);
        // The inset is taken off both sides of the diameter; the result is kept at zero or above.
        actual_radius = actual_radius - inset * 2;
        actual_radius = Math.max(actual_radius, 0f);
        actual_radius = Math.min(actual_radius, available_width);

        // Halve the diameter to get the radius
        actual_radius = actual_radius / 2f;
        // When the radius has not changed only the centre and bounds are refreshed, which stops
        // layout passes from restarting the animation.
        if (floatsEqual(actual_radius, radius)) {
            centerX = left_padding + available_width / 2f;
            centerY = top_padding + available_height / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            invalidate();
            return;
        }

        radius = actual_radius;
        // A radius of zero or less means there is nothing to draw, so the animation is stopped.
        if (floatsEqual(radius, 0.0f) || radius < 0.0f) {
            stopProgressAnimation();
            invalidateArc();
        } else {
            startProgressAnimation();
            // Adjust the starting point for the inner circle.
            centerX = left_padding + available_width / 2f;
            centerY = top_padding + available_height / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            invalidateArc();
        }
    }

    /**
     * Initialization method for the constructors.
     */
    protected void init(AttributeSet attrs, int defStyle, int defStyleAttr) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts the 2.5 dp default stroke width to pixels and truncates it to a whole pixel
        // count.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics);

        // Load attributes.
        diameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, metrics);
        // Load styled attributes.
        final TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyle, defStyleAttr);
        if (null != attr) {
            diameter = attr.getDimensionPixelSize(R.styleable.CircleLoadingView_clvDiameter, diameter);
            inset = attr.getDimensionPixelSize(R.styleable.CircleLoadingView_clvInset, 0);
            color = attr.getColor(R.styleable.CircleLoadingView_clvColor, 0xff0bbe06);
            autoResize = attr.getBoolean(R.styleable.CircleLoadingView_clvAutoResize, false);
            startOnVisible = attr.getBoolean(R.styleable.CircleLoadingView_clvStartOnVisible, false);
            strokeWidth = attr.getDimension(R.styleable.CircleLoadingView_clvStrokeWidth, strokeWidth);
            // TypedArray must be recycled once it has been read.
            attr.recycle();
        }

        arcBounds = new RectF();
        innerArcBounds = new RectF();
        // Paints initialization.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setStrokeWidth(strokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setAntiAlias(true);

        applyColors();

        // Initialize animator.
        animator = ValueAnimator.ofFloat(0.0f);
        // Set the duration for the animation.
        animator.setDuration(1375L);
        // Cycle over the animation for an indefinite period.
        animator.setRepeatCount(0xffffffff);
        // Restart when animation finishes.
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Default progress animation.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Wiring up the progress listener with the animation.
        updateListener.setListener(progressListener);
        animator.addUpdateListener(updateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A redraw shows the view is still drawing, so the 8250 ms abort timer is reset.
        startTime = -1;
        if (startOnVisible && isParentVisible() && !animator.isRunning()) {
            startProgressAnimation();
        }

        // Nothing to draw if uninitialized.
        if (floatsEqual(radius, 0.0f) || radius < 0.0f) {
            return;
        }

        //Draw the dot
        if (progress < 0.21163636f) {
            final float distance = (progress / 0.21163636f) * radius;
            canvas.drawPoint(centerX - distance, centerY, this.strokePaint);
            canvas.drawPoint(centerX + distance, centerY, this.strokePaint);
        } else if (progress < 0.84436363f) {
            // Brief agility calculation for the arc.
            final float currentArc = ((progress - 0.21163636f) / 0.63272727f) * 360.0f;
            // Draw the fading arcs.
            final float sweepArc = (currentArc > 180.0f ? 360.0f - currentArc : currentArc) * 0.9f;
            final int savedCount = canvas.save();
            // Rotating by half the sweep keeps both opposite arcs centred on the current angle.
            canvas.rotate(currentArc - (sweepArc / 2.0f), centerX, centerY);
            canvas.drawArc(this.arcBounds, 0.0f, sweepArc, false, this.strokePaint);
            canvas.drawArc(this.arcBounds, 180.0f, sweepArc, false, this.strokePaint);
            canvas.restoreToCount(savedCount);
        } else {
            //Closing dot progress calculation
            final float transform = (progress - 0.84436363f) / 0.15563637f;
            final float distanceScaleFactor = 1.0f - transform;
            final float currentArc = (transform * 180.0f);

            final float currentAlpha = distanceScaleFactor;
            final float currentStrokeWidth = strokeWidth * distanceScaleFactor;

            // Only innerPaint is changed, so strokePaint keeps its full width and alpha for the
            // other phases.
            innerPaint.setStrokeWidth(currentStrokeWidth);
            innerPaint.setAlpha((int) (currentAlpha * 0xff));

            final float distanceAnimationRadius = radius * distanceScaleFactor;
            innerArcBounds.set(centerX - distanceAnimationRadius,
                    centerY - distanceAnimationRadius,
                    centerX + distanceAnimationRadius,
                    centerY + distanceAnimationRadius);

            // Draw the fading arcs.
            final float currentArcAngle = 0.5f * currentArc;
            final int savedCount = canvas.save();
            canvas.rotate(currentArc - currentArcAngle / 2.0f, centerX, centerY);
            canvas.drawArc(this.innerArcBounds, 0.0f, currentArcAngle, false, this.innerPaint);
            canvas.drawArc(this.innerArcBounds, 180.0f, currentArcAngle, false, this.innerPaint);
            canvas.restoreToCount(savedCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refreshSize();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        handleVisibilityChange(visibility);
    }


    /**
     * Stops the progress animation.
     */
    public void stopProgressAnimation() {
        // Posted to the UI thread so the animator is only touched from there; the listener is also
        // detached so queued ticks are ignored.
        this.post(new Runnable() {
            public void run() {
                animator.cancel();
                updateListener.setListener(null);
            }
        });
    }

    /**
     * Only stores the value; geometry is recalculated on the next setInset or width change.
     */
    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    /** Starts the animation whenever the view turns visible (the clvStartOnVisible attribute). */
    public void setAutoAnimation(boolean auto) {
        this.startOnVisible = auto;
    }

    /**
     * Static play sizes the circle to the view's own width (what the clvAutoResize attribute
     * sets) instead of to a pull distance given through setViewWidth; it is applied again on
     * each layout.
     */
    public void setStaticPlay(boolean staticPlay) {
        this.autoResize = staticPlay;
        refreshSize();
    }

    public void setColor(int color) {
        this.color = color;
        applyColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            stopProgressAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            stopProgressAnimation();
        }
    }

    public void setInset(int inset) {
        this.inset = inset;
        updateGeometry();
    }

    /**
     * Returns early when the width is unchanged, so layout passes do not trigger repeated geometry
     * work.
     */
    public void setViewWidth(int width) {
        if (width == this.width) {
            return;
        }
        this.width = width;
        updateGeometry();
    }

    /**
     * 开始进度条动画
     */
    public void startProgressAnimation() {
        // Posted, so this runs after any stop that was posted earlier.
        this.post(new Runnable() {
            public void run() {
                startTime = -1;
                // A width of 0 means no size has been set yet, so the animation is stopped
                // instead.
                if (width == 0) {
                    stopProgressAnimation();
                    return;
                }
                // The listener is attached again here because stopProgressAnimation removes it.
                if (!animator.isRunning()) {
                    updateListener.setListener(progressListener);
                    animator.cancel();
                    animator.start();
                }
            }
        });
    }

    /**
     * Progress listener for the animator.
     */
    private interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * This class just forward the animation calls to the progress listener.
     */
    private static class FractionDispatcher
            implements ValueAnimator.AnimatorUpdateListener {
        private ProgressListener listener;

        void setListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (listener != null) {
                listener.onProgress(animation.getAnimatedFraction());
            }
        }
    }
}
