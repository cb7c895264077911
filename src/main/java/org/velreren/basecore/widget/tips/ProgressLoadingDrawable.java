/*
 * Draws an animated circular loading indicator: a stretching arc spins, then turns into a ring
 * with a check mark for success or an exclamation stroke for failure. onBoundsChange builds the
 * circle rectangle and both symbol paths, and no animation can start before it runs. setLoadState
 * swaps in the ValueAnimator for a state, applyAnimationFrame turns each animation fraction into
 * arcPath, and draw strokes arcPath according to loadState. updateLoadingState moves between idle,
 * running, success and failure; a result requested while spinning lets the arc settle on
 * targetAngle and close into a full circle before the short symbol animation begins. pendingStart
 * carries a requested start across bounds and visibility changes.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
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

public class ProgressLoadingDrawable extends Drawable implements Animatable {
    /**
     * Spinner color; the default success color is the same value, and draw compares against these
     * defaults to decide whether to substitute fixed symbol colors.
     */
    private static final int runningColor = Color.parseColor("#77F27E");
    private static final int defaultSuccessColor = runningColor;
    private static final int defaultFailColor = Color.parseColor("#FFA800");
    /**
     * Shared interpolators that only reshape a frame fraction: with the default factor the
     * accelerate curve gives t*t and the decelerate curve gives 1-(1-t)*(1-t), so t = 0.5 maps to
     * 0.25 and 0.75.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Stroke width in pixels; resetState and the dot drawing in draw restore the paint to this
     * value, so setPaintWidth updates both together.
     */
    private int paintWidth = dpToPx(4);
    private int runningPaintColor = runningColor;
    private int successPaintColor = defaultSuccessColor;
    private int failPaintColor = defaultFailColor;
    /**
     * Length of one spinner cycle in milliseconds, read only when createRunningAnimator builds a
     * new animator, so a change applies from the next start.
     */
    private long loadingDuration = 800l;
    LoadListener loadListener;

    /**
     * Arc endpoints in degrees as passed to Path.addArc; they are never wrapped into 0..360, so
     * the completion test in applyAnimationFrame can see a sweep of a full turn or more.
     */
    float arcStart = 0;
    float arcEnd = 0;
    /**
     * Angle each spinner cycle begins from; finishing frames may shift it so the arc start lands
     * exactly on targetAngle.
     */
    float startDegree = -90;
    /**
     * True while the spinner animator drives the drawing, false once a result animator has taken
     * over; setLoadState also uses it to ignore a second running request.
     */
    boolean arcFull = false;
    /**
     * Cleared when the failure animation starts; when true, draw adds the exclamation dot below
     * the stroke.
     */
    boolean showDot = false;
    /**
     * Angle at which the arc start is held while finishing: updateLoadingState sets 200 for
     * success and -90 for failure.
     */
    int targetAngle = 200;
    //0:加载中；1：加载成功;2:加载失败
    int loadState = 3;
    /**
     * Result requested while idle; updateLoadingState records it after starting the spinner.
     */
    int nextState = 3;

    public static final int LOAD_RUNNING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_FAILED = 2;
    public static final int LOAD_IDLE = 3;

    /**
     * Geometry built in onBoundsChange; draw and applyAnimationFrame read arcRect directly, which
     * is why setLoadState waits for boundsReady.
     */
    private RectF arcRect;
    private Path arcPath;
    private Path successPath;
    private Path failPath;
    private Paint paint;
    /**
     * Bound by setLoadState to whichever symbol path is animating, so the result branches of
     * applyAnimationFrame cut segments from the right stroke.
     */
    private PathMeasure pathMeasure;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * The only live animator; a replacement is created only after the previous one is canceled and
     * stripped of its update listeners.
     */
    private ValueAnimator animator;
    private boolean boundsReady = false;
    /**
     * 记录起始状态，假如当前弧的尺寸还未初始化，记录接下来要执行的状态，等到尺寸已经拿到了，就执行来执行状态
     */
    private boolean pendingStart = false;
    private Animator.AnimatorListener animatorListener;

    /**
     * Configures one stroked, round-capped, antialiased paint shared by every drawing step; the
     * animator listener is made once here and attached to every animator built later.
     */
    public ProgressLoadingDrawable() {
        paint = new Paint();
        paint.setColor(runningPaintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        animatorListener = createAnimatorListener();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Any state outside 0..2, idle included, draws nothing.
        switch (loadState) {
            case 0:
                // Re-applied every frame because finishing frames blend the paint toward a result
                // color.
                paint.setColor(runningPaintColor);
                canvas.drawPath(arcPath, paint);
                break;
            case 1:
                // While the arc is still closing, it is drawn in whatever blended color
                // applyAnimationFrame last set.
                if (arcFull) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(successPaintColor);
                    // With the stroked paint this draws a ring, not a filled disc; width / 2
                    // equals the arc radius.
                    canvas.drawCircle(arcRect.centerX(), arcRect.centerY(),
                            arcRect.width() / 2, paint);
                    //默认颜色
                    if (successPaintColor == defaultSuccessColor) {
                        paint.setColor(Color.parseColor("#23D41E"));
                    }
                    // Rounds the joint where the two check-mark strokes meet; removed right after
                    // so later arcs are unaffected.
                    paint.setPathEffect(new CornerPathEffect(8));
                    canvas.drawPath(arcPath, paint);
                    paint.setPathEffect(null);
                }
                break;
            case 2:
                if (arcFull) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(failPaintColor);
                    canvas.drawCircle(arcRect.centerX(), arcRect.centerY(),
                            arcRect.width() / 2, paint);
                    //默认颜色
                    if (failPaintColor == defaultFailColor) {
                        paint.setColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(arcPath, paint);
                    if (showDot) {
                        // The wider stroke is restored right after the dot is drawn.
                        paint.setStrokeWidth(paintWidth * 1.2f);
                        // Width is twice the radius, so the dot sits 0.55 radius below center:
                        // radius 40 gives 1.1 * 80 / 4 = 22 pixels down.
                        canvas.drawPoint(arcRect.centerX(),
                                arcRect.centerY() + 1.1f * arcRect.width() / 4, paint);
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
        // Only strokes are painted and the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setPaintWidth(int width) {
        this.paintWidth = width;
        this.paint.setStrokeWidth(width);
    }

    /**
     * Any state other than success or failure, idle included, sets the spinner color; the paint is
     * left alone because draw and resetState apply the running color themselves.
     */
    public void setPaintColor(int state, @ColorInt int color) {
        if (state == LOAD_SUCCESS) {
            this.successPaintColor = color;
        } else if (state == LOAD_FAILED) {
            this.failPaintColor = color;
        } else {
            this.runningPaintColor = color;
        }
    }

    /**
     * Accepts only 90 or -90 within a 1e-6 tolerance and throws otherwise; resetState and
     * updateLoadingState later overwrite the value.
     */
    public void setAnimatorStart(float startDegree) {
        if (Math.abs(startDegree - 90) < 1e-6 || Math.abs(startDegree + 90) < 1e-6) {
            this.startDegree = startDegree;
        } else {
            throw new IllegalArgumentException("startDegree must be 90 or -90 degree");
        }
    }

    public void setLoadingDuration(long loadingDuration) {
        this.loadingDuration = loadingDuration;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // Leaves 5 dp of margin on each side: at density 2 a 100 x 80 pixel bound gives (80 - 20)
        // / 2 = 30.
        int arcViewRadius = (Math.min(width, height) - dpToPx(10)) / 2;
        // Only a spinning drawable is stopped and marked pending, so it restarts at the end of
        // this method with the new geometry.
        if (isRunning() && loadState == LOAD_RUNNING) {
            stop();
            pendingStart = true;
        }
        arcRect = new RectF(centerX - arcViewRadius, centerY - arcViewRadius, centerX + arcViewRadius, centerY + arcViewRadius);
        //对勾路径
        successPath = new Path();
        // The check mark starts on the circle 20 degrees above the left horizontal, bends below
        // center, then rises toward the upper right.
        float x = (float) (arcRect.centerX() - arcViewRadius * Math.cos(20 * Math.PI / 180));
        float y = (float) (arcRect.centerY() - arcViewRadius * Math.sin(20 * Math.PI / 180));
        successPath.moveTo(x, y);
        x = arcRect.centerX() - arcViewRadius * 0.103f;
        y = arcRect.centerY() + arcViewRadius * 0.347f;
        successPath.lineTo(x, y);
        x = arcRect.centerX() + arcViewRadius * 0.490f;
        y = arcRect.centerY() - arcViewRadius * 0.347f;
        successPath.lineTo(x, y);


        //感叹号竖线路径
        failPath = new Path();
        // The failure stroke runs from the top of the circle to a quarter radius below center; the
        // dot drawn in draw lies further down.
        x = arcRect.centerX();
        y = arcRect.centerY() - arcViewRadius;
        failPath.moveTo(x, y);
        x = arcRect.centerX();
        y = 1 / 4f * arcViewRadius + arcRect.centerY();
        failPath.lineTo(x, y);
        // Raised only after every path exists, because setLoadState refuses to animate until then.
        boundsReady = true;
        if (pendingStart) {
            setLoadState(LOAD_RUNNING);
        }
    }

    @Override
    public void start() {
        // Setting the flag first means that when bounds are not ready yet, the next onBoundsChange
        // or visibility change begins the spinner.
        pendingStart = true;
        setLoadState(LOAD_RUNNING);
    }

    @Override
    public void stop() {
        // Without an animator only the pending flag is cleared; otherwise every animation field
        // returns to idle.
        pendingStart = false;
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            resetState();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Acts only on a real change. stop and resetState clear pendingStart, so it is restored
        // afterwards when the spinner was running, letting a later show restart it.
        if (changed) {
            //不可见,停止动画
            if (!visible) {
                boolean resume = isRunning() && loadState == LOAD_RUNNING;
                stop();
                pendingStart = resume;
            } else {
                //如果外部已经指定开始过动画则恢复
                if (pendingStart) {
                    setLoadState(LOAD_RUNNING);
                }
            }
        }
        return changed;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Restores every field a finish can alter, including a shifted startDegree and the blended
     * paint color, and sets the paint width back after the dot drawing.
     */
    private void resetState() {
        loadState = LOAD_IDLE;
        nextState = LOAD_IDLE;
        pendingStart = false;
        animator = null;
        arcFull = false;
        showDot = false;
        targetAngle = 200;
        startDegree = -90;
        paint.setColor(runningPaintColor);
        paint.setStrokeWidth(paintWidth);
    }

    /**
     * Behavior depends on the current state. From idle a result request starts the spinner from 90
     * for success or -90 for failure and records the result; from running a result only switches
     * loadState so later frames take the finishing branch; from success or failure any request
     * stops everything. Running while running changes nothing.
     */
    public void updateLoadingState(int loadState) {
        switch (this.loadState) {
            case LOAD_IDLE:
                if (loadState == LOAD_RUNNING) {
                    setLoadState(loadState);
                } else if (loadState == LOAD_SUCCESS) {
                    startDegree = 90;
                    //开始一个加载动画，完成了在切换到成功的动画
                    setLoadState(LOAD_RUNNING);
                    nextState = LOAD_SUCCESS;
                } else if (loadState == LOAD_FAILED) {
                    startDegree = -90;
                    //开始一个加载动画，完成了在切换到失败的动画
                    setLoadState(LOAD_RUNNING);
                    nextState = LOAD_FAILED;
                }
                break;
            case LOAD_RUNNING:
                if (loadState == LOAD_SUCCESS) {
                    this.targetAngle = 200;//成功后的圆的初始位置
                    this.loadState = LOAD_SUCCESS;
                } else if (loadState == LOAD_FAILED) {
                    this.loadState = LOAD_FAILED;
                    this.targetAngle = -90;
                }
                break;
            default:
                //其他情况，停止当前动画
                stop();
                break;

        }
    }

    /**
     * The one place animators are swapped. Without bounds it returns at once and leaves
     * pendingStart untouched so the start can be replayed.
     */
    private void setLoadState(int targetState) {
        if (!boundsReady) {
            return;
        } else {
            //尺寸和位置已经定义好
            pendingStart = false;
        }
        if (arcFull && targetState == LOAD_RUNNING) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // Assigned before the new animator starts so its frames are computed for the new state.
        this.loadState = targetState;
        if (targetState == LOAD_RUNNING) {
            animator = createRunningAnimator();
            animator.start();
            // Only the spinner raises arcFull; the result animators clear it so draw switches to
            // ring-plus-symbol drawing.
            arcFull = true;
        } else if (targetState == LOAD_SUCCESS) {
            arcFull = false;
            animator = createSuccessAnimator();
            // Binding the symbol path before start makes the first frame cut from the right
            // stroke.
            pathMeasure.setPath(successPath, false);
            animator.start();
        } else if (targetState == LOAD_FAILED) {
            arcFull = false;
            showDot = false;
            animator = createFailAnimator();
            pathMeasure.setPath(failPath, false);
            animator.start();
        }
    }

    private ValueAnimator createRunningAnimator() {
        // Repeats forever with a linear fraction; the accelerate and decelerate curves are applied
        // inside applyAnimationFrame instead.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(loadingDuration);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(animatorListener);
        ProgressRunningUpdateListener updateListener = new ProgressRunningUpdateListener(this);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private ValueAnimator createSuccessAnimator() {
        // Plays once for 200 ms, using the shared listener created in the constructor.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(animatorListener);
        ProgressSuccessUpdateListener successUpdateListener = new ProgressSuccessUpdateListener(this);
        valueAnimator.addUpdateListener(successUpdateListener);
        return valueAnimator;
    }

    private ValueAnimator createFailAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(animatorListener);
        ProgressFailUpdateListener updateListener =
                new ProgressFailUpdateListener(this);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new ProgressAnimatorListener(this);
    }

    /**
     * Rebuilds arcPath from a fraction in 0..1. While running, the start follows the accelerating
     * curve and the end the decelerating one, both over 540 degrees: with startDegree -90 at
     * fraction 0.5, start = -90 + 135 = 45 and end = -90 + 405 = 315, a 270 degree sweep; at
     * fraction 1 both reach 450 and the arc vanishes.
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
                // At fraction 0.5 the segment runs from 14 to 75 percent of the check mark, and at
                // fraction 1 from 28 percent to the tip, so the tail retracts while the head
                // arrives.
                pathMeasure.getSegment(strokeLength * fraction * 0.28f, strokeLength * decelerateRate, arcPath, true);
            } else {
                //如果旋转的角度超过一圈，则画出一个接近360的弧，然后回调结束
                if (Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                    arcPath.addArc(arcRect, arcStart, 359.9f);
                    //结束
                    setLoadState(LOAD_SUCCESS);
                } else {
                    //如果旋转到固定角度附近，变化颜色画出圆
                    if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                        arcStart = targetAngle;
                        arcEnd = startDegree + 540 * decelerateRate;
                        ArgbEvaluator evaluator = new ArgbEvaluator();
                        int newColor = (int) evaluator.evaluate(decelerateRate, runningPaintColor, successPaintColor);
                        paint.setColor(newColor);
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                    } else if (Math.abs(startDegree - 90) <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle <= 10 &&
                            (startDegree + 540 * acceleratedRate) % 360 - targetAngle >= 0) {
                        //使开始时候的快速转动变为慢速
                        arcStart = startDegree + 540 * acceleratedRate;
                        arcEnd = startDegree + 540 * decelerateRate;
                        arcPath.addArc(arcRect, arcStart, arcEnd - arcStart);
                        // Subtracts the overshoot from startDegree and arcEnd so arcStart equals
                        // the target and the next frame takes the hold branch: a raw start of 565
                        // (205 after the remainder) turns startDegree 90 into 90 + 200 - 565 =
                        // -275. Applies only when startDegree is within 10 of 90.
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
                // Same cut as the check mark, except the tail retracts to 30 percent of the
                // stroke.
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
                        // Same overshoot correction as for success, applied only when startDegree
                        // is within 10 of -90.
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
        // Uses the system display density and rounds to nearest by adding 0.5 before truncating: 4
        // dp at density 1.3 gives 5.7, so 5; at 1.4 it gives 6.1, so 6.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * Callback taking one of the event codes below, a load state and a running flag.
     */
    public interface LoadListener {
        int ANIMATE_START = 1;
        int ANIMATE_END = 2;
        int ANIMATE_CANCEL = 3;
        int ANIMATE_REPEAT = 4;

        void onLoad(int animateState, int loadState, boolean running);
    }
}
