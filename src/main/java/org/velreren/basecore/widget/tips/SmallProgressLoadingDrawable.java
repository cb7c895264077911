/*
 * Draws a smaller animated loading indicator: a stretching arc spins, then turns into a check mark
 * or an exclamation stroke with no separate result ring. onBoundsChange builds the circle
 * rectangle and symbol paths, stops any animator and always starts the spinner. setLoadState
 * creates the ValueAnimator for a state, and applyAnimationFrame turns its fraction into arcPath,
 * which draw strokes. updateLoadingState moves between idle, running, success and failure much
 * like the larger drawable, but start does nothing until bounds are known and no pending-start
 * flag exists.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SmallProgressLoadingDrawable extends Drawable implements Animatable {
    /**
     * Spinner color, reused as the default success color; draw compares against these defaults to
     * decide whether to substitute fixed symbol colors.
     */
    private static final int runningColor = Color.parseColor("#77F27E");
    private static final int defaultSuccessColor = runningColor;
    private static final int defaultFailColor = Color.parseColor("#FFA800");
    /**
     * Shared interpolators applied to the linear animator fraction: t*t for accelerate and
     * 1-(1-t)*(1-t) for decelerate at the default factor.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Stroke width in pixels, 3 dp by default; resetState and the dot drawing restore the paint to
     * it.
     */
    private int paintWidth = dpToPx(3);
    private int runningPaintColor = runningColor;
    private int successPaintColor = defaultSuccessColor;
    private int failPaintColor = defaultFailColor;
    LoadListener loadListener;

    /**
     * Arc endpoints in degrees, never wrapped, so sweeps reaching a full turn can be detected.
     */
    float arcStart = 0;
    float arcEnd = 0;
    /**
     * Cycle start angle; finishing frames may shift it so the arc start lands on targetAngle.
     */
    float startDegree = -90;
    /**
     * True while the spinner animator drives the drawing; cleared when a result animator starts,
     * and used to ignore a second running request.
     */
    private boolean arcFull = false;
    boolean showDot = false;
    /**
     * Angle the arc start is held at while finishing: 200 for success, -90 for failure.
     */
    int targetAngle = 200;
    //0:加载中；1：加载成功;2:加载失败
    int loadState = 3;
    /**
     * Result requested while idle, recorded by updateLoadingState after the spinner starts.
     */
    int nextState = 3;

    public static final int LOAD_RUNNING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;
    public static final int LOAD_IDLE = 3;

    /**
     * Built in onBoundsChange; drawing and frame updates read arcRect directly, so setLoadState
     * waits for boundsReady.
     */
    private RectF arcRect;
    private Path arcPath;
    private Path successPath;
    private Path failPath;
    private Paint paint;
    private PathMeasure pathMeasure;
    private ValueAnimator animator;
    private boolean boundsReady = false;
    private Animator.AnimatorListener animatorListener;

    /**
     * One stroked, round-capped, antialiased paint is shared by all drawing; the single listener
     * is attached to every animator built later.
     */
    public SmallProgressLoadingDrawable() {
        paint = new Paint();
        paint.setColor(runningPaintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        animatorListener = createAnimatorListener();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A new filter object is built on every draw, enabling antialias and bitmap filtering on
        // the canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        switch (loadState) {
            case 0:
                // The running color is not re-applied here; setPaintColor and resetState put it on
                // the paint.
                canvas.drawPath(arcPath, paint);
                break;
            case 1:
                if (arcFull) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    // For a result only the symbol is drawn, in the result color or a fixed
                    // substitute when the default is in use.
                    paint.setColor(successPaintColor);
                    //默认颜色
                    if (successPaintColor == defaultSuccessColor) {
                        paint.setColor(Color.parseColor("#23D41E"));
                    }
                    canvas.drawPath(arcPath, paint);
                }
                break;
            case 2:
                if (arcFull) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(failPaintColor);
                    //默认颜色
                    if (failPaintColor == defaultFailColor) {
                        paint.setColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(arcPath, paint);
                    if (showDot) {
                        paint.setStrokeWidth(paintWidth * 1.2f);
                        // The dot lies 0.55 radius plus a fixed 10 pixels below center: radius 30
                        // gives 1.1 * 60 / 4 + 10 = 26.5 pixels.
                        canvas.drawPoint(arcRect.centerX(),
                                arcRect.centerY() + 1.1f * arcRect.width() / 4 + 10, paint);
                        paint.setStrokeWidth(paintWidth);
                    }
                }
                break;
        }

    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
        this.paint.setStrokeWidth(width);
    }

    /**
     * Any state other than success or failure sets the running color and pushes it to the paint at
     * once, since draw doesn't apply it while spinning.
     */
    public void setPaintColor(int state, @ColorInt int color) {
        if (state == LOAD_SUCCESS) {
            successPaintColor = color;
        } else if (state == LOAD_FAILED) {
            failPaintColor = color;
        } else {
            runningPaintColor = color;
            paint.setColor(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // Leaves 5 dp of margin per side: (min side - 10 dp) / 2.
        int arcViewRadius = (Math.min(width, height) - dpToPx(10)) / 2;
        // Any running animator, result animations included, is stopped and reset, and the spinner
        // is then started with the new geometry.
        if (isRunning()) {
            stop();
        }
        arcRect = new RectF(centerX - arcViewRadius, centerY - arcViewRadius, centerX + arcViewRadius, centerY + arcViewRadius);
        //对勾路径
        successPath = new Path();
        // Fixed 15 pixel offsets: the check mark starts 15 pixels left of and above the circle
        // point at 20 degrees, dips to a quarter radius below center, and ends 15 pixels right of
        // and above the circle point at 50 degrees on the right.
        float x = (float) (arcRect.centerX() - arcViewRadius * Math.cos(20 * Math.PI / 180) - 15);
        float y = (float) (arcRect.centerY() - arcViewRadius * Math.sin(20 * Math.PI / 180) - 15);
        successPath.moveTo(x, y);
        x = arcRect.centerX();
        y = arcRect.centerY() + 1 / 4f * arcViewRadius;
        successPath.lineTo(x, y);
        x = (float) (arcRect.centerX() + arcViewRadius * Math.cos(50 * Math.PI / 180) + 15);
        y = (float) (arcRect.centerY() - arcViewRadius * Math.sin(50 * Math.PI / 180) - 15);
        successPath.lineTo(x, y);

        //感叹号竖线路径
        failPath = new Path();
        // Vertical stroke from the top of the circle to a quarter radius below center.
        x = arcRect.centerX();
        y = arcRect.centerY() - arcViewRadius;
        failPath.moveTo(x, y);
        x = arcRect.centerX();
        y = 1 / 4f * arcViewRadius + arcRect.centerY();
        failPath.lineTo(x, y);
        // Set only after both paths exist; setLoadState ignores every request until then.
        boundsReady = true;
        setLoadState(LOAD_RUNNING);
    }

    @Override
    public void start() {
        // Before the first bounds change this call has no effect; onBoundsChange starts the
        // spinner itself.
        if (boundsReady) {
            setLoadState(LOAD_RUNNING);
        }
    }

    @Override
    public void stop() {
        // With no animator nothing happens; otherwise every animation field returns to idle.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            resetState();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Restores every field a finish can alter, including a shifted startDegree, the blended paint
     * color and the width changed for the dot.
     */
    private void resetState() {
        loadState = LOAD_IDLE;
        nextState = LOAD_IDLE;
        animator = null;
        arcFull = false;
        showDot = false;
        targetAngle = 200;
        startDegree = -90;
        paint.setColor(runningPaintColor);
        paint.setStrokeWidth(paintWidth);
    }

    /**
     * From idle a result request starts the spinner without touching startDegree and records the
     * result; from running a result switches loadState and targetAngle so later frames finish the
     * arc; from success or failure any request stops and resets everything.
     */
    public void updateLoadingState(int loadState) {
        switch (this.loadState) {
            case LOAD_IDLE:
                if (loadState == LOAD_RUNNING) {
                    // loadState is set before calling setLoadState, so it reads running even when
                    // setLoadState returns because bounds aren't ready.
                    this.loadState = loadState;
                    setLoadState(loadState);
                } else if (loadState == LOAD_SUCCESS) {
                    //开始一个加载动画，完成了在切换到成功的动画
                    setLoadState(LOAD_RUNNING);
                    nextState = LOAD_SUCCESS;
                } else if (loadState == LOAD_FAILED) {
                    //开始一个加载动画，完成了在切换到失败的动画
                    setLoadState(LOAD_RUNNING);
                    nextState = LOAD_FAILED;
                }
                break;
            case LOAD_RUNNING:
                if (loadState == LOAD_SUCCESS) {
                    this.loadState = LOAD_SUCCESS;
                    targetAngle = 200;//成功后的圆的初始位置
                } else if (loadState == LOAD_FAILED) {
                    this.loadState = LOAD_FAILED;
                    targetAngle = -90;
                }
                break;
            default:
                //其他情况，停止当前动画
                stop();
                break;

        }
    }

    /**
     * Does nothing until bounds are known; loadState changes only after the new animator has been
     * started, and stays as it was when the running request is ignored.
     */
    private void setLoadState(int targetState) {
        if (boundsReady) {
            if (arcFull && targetState == LOAD_RUNNING) {
                return;
            }
            if (animator != null) {
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
            if (targetState == LOAD_RUNNING) {
                animator = createRunningAnimator();
                animator.start();
                arcFull = true;
            } else if (targetState == LOAD_SUCCESS) {
                arcFull = false;
                animator = createSuccessAnimator();
                pathMeasure.setPath(successPath, false);
                animator.start();
            } else if (targetState == LOAD_FAILED) {
                arcFull = false;
                showDot = false;
                animator = createFailAnimator();
                pathMeasure.setPath(failPath, false);
                animator.start();
            }
            this.loadState = targetState;
        }
    }

    private ValueAnimator createRunningAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Fixed 800 ms cycle repeated forever with a linear fraction; the curves are applied in
        // applyAnimationFrame.
        valueAnimator.setDuration(800);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(animatorListener);
        SmallRunningUpdateListener updateListener = new SmallRunningUpdateListener(this);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private ValueAnimator createSuccessAnimator() {
        // Plays once for 200 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(animatorListener);
        SmallSuccessUpdateListener successUpdateListener = new SmallSuccessUpdateListener(this);
        valueAnimator.addUpdateListener(successUpdateListener);
        return valueAnimator;
    }

    private ValueAnimator createFailAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(animatorListener);
        SmallFailUpdateListener updateListener =
                new SmallFailUpdateListener(this);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new SmallAnimatorListener(this);
    }

    /**
     * Same geometry as the larger drawable: while running, the start follows the accelerating
     * curve and the end the decelerating one over 540 degrees, so at fraction 0.5 with startDegree
     * -90 the arc spans 45 to 315 degrees.
     */
    void applyAnimationFrame(float fraction) {
        float acceleratedRate = accelerateInterpolator.getInterpolation(fraction);
        float decelerateRate = decelerateInterpolator.getInterpolation(fraction);
        arcPath.reset();
        if (loadState == LOAD_RUNNING) {
            arcStart = startDegree + 540 * acceleratedRate;
            arcEnd = startDegree + 540 * decelerateRate;
            arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
        } else if (loadState == LOAD_SUCCESS) {
            if (!arcFull) {
                float strokeLength = pathMeasure.getLength();
                // The check mark is trimmed at both ends: at fraction 1 the segment runs from 25
                // to 85 percent of the stroke, so the tip is never fully drawn.
                pathMeasure.getSegment(strokeLength * fraction * 0.25f, strokeLength * decelerateRate * 0.85f, arcPath, true);
            } else {
                // A sweep within 10 degrees of a full turn, or beyond it, counts as closed; a
                // near-full arc is drawn and the check-mark animator replaces the spinner.
                if (Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                    arcPath.addArc(arcRect, arcStart, 359.9f);
                    setLoadState(LOAD_SUCCESS);
                } else {
                    // Once arcStart modulo 360 is within 2 degrees of the target it is held there,
                    // so later frames return here while arcEnd grows and the paint blends toward
                    // the success color.
                    if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                        arcStart = targetAngle;
                        arcEnd = startDegree + 540 * decelerateRate;
                        ArgbEvaluator evaluator = new ArgbEvaluator();
                        int newColor = (int) evaluator.evaluate(decelerateRate, runningPaintColor, successPaintColor);
                        paint.setColor(newColor);
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                    } else if (Math.abs(startDegree + 90) <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle >= 0) {
                        arcStart = startDegree + 540 * acceleratedRate;
                        arcEnd = startDegree + 540 * decelerateRate;
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                        // Applies only when startDegree is within 10 of -90. The overshoot past
                        // the target is removed from startDegree and arcEnd so the next frame
                        // takes the hold branch: a raw start of 205 turns startDegree -90 into -90
                        // + 200 - 205 = -95.
                        startDegree = startDegree + targetAngle - arcStart;
                        arcEnd = arcEnd + targetAngle - arcStart;
                        arcStart = targetAngle;
                    } else {
                        arcStart = startDegree + 540 * acceleratedRate;
                        arcEnd = startDegree + 540 * decelerateRate;
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                    }
                }
            }
        } else if (loadState == LOAD_FAILED) {
            if (!arcFull) {
                float strokeLength = pathMeasure.getLength();
                // The head follows the decelerating curve to the full stroke while the tail
                // retracts to 30 percent.
                pathMeasure.getSegment(strokeLength * fraction * 0.3f, strokeLength * decelerateRate, arcPath, true);
            } else {
                //如果旋转的角度超过一圈，则画出一个接近360的弧，然后回调结束
                if (Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                    arcPath.addArc(arcRect, arcStart, 359.9f);
                    //结束
                    setLoadState(LOAD_FAILED);
                } else {
                    //如果旋转到固定角度附近，变化颜色画出圆
                    if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                        arcStart = targetAngle;
                        arcEnd = startDegree + 540 * decelerateRate;
                        ArgbEvaluator evaluator = new ArgbEvaluator();
                        int newColor = (int) evaluator.evaluate(decelerateRate, runningPaintColor, failPaintColor);
                        paint.setColor(newColor);
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                    } else if (Math.abs(startDegree + 90) <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle >= 0) {
                        //使开始时候的快速转动变为慢速
                        arcStart = startDegree + 540 * acceleratedRate;
                        arcEnd = startDegree + 540 * decelerateRate;
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                        // Example: a raw start of -85 is 5 degrees past -90, so startDegree -90
                        // becomes -90 - 90 + 85 = -95 and arcStart becomes -90.
                        startDegree = startDegree + targetAngle - arcStart;
                        arcEnd = arcEnd + targetAngle - arcStart;
                        arcStart = targetAngle;
                    } else {
                        arcStart = startDegree + 540 * acceleratedRate;
                        arcEnd = startDegree + 540 * decelerateRate;
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                    }
                }
            }
        }
    }

    private int dpToPx(int dp) {
        // Rounds to nearest by adding 0.5 before truncating: 3 dp at density 1.5 gives 5.0, so 5.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * Callback taking one of the event codes below, a load state and a running flag.
     */
    public interface LoadListener {
        int ANIMATE_START = 1;
        int ANIMATE_END = 2;
        int ANIMATE_CANCLE = 3;
        int ANIMATE_REPEAT = 4;

        void onLoad(int animateState, int loadState, boolean running);
    }

}
