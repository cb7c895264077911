/*
 * Draws a circular loading indicator that spins and can settle into a check mark or an exclamation
 * mark. onBoundsChange sizes the circle, builds the check and line paths and calls switchState(0),
 * which runs a repeating 800 ms animator. On each frame updatePath rebuilds arcPath from arcStart,
 * arcEnd and rotationOffset, and draw strokes it in the style of the current state. When the
 * repeat listener moves state to 1 or 2, updatePath steers the arc's start onto targetAngle and
 * lets the arc grow into a ring; switchState then hands over to a 200 ms animator that traces part
 * of checkPath or linePath through pathMeasure. Nothing animates until bounds are set, and stop()
 * cancels the animator and drops to idle state 3, in which draw paints nothing.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import org.velreren.context.QyContext;

import app.theme6.DarkModeUtil;

import ui2.ThemeDark;

/**
 * 多状态加载完成的旋转
 */
public class LoadingArcDrawable extends Drawable implements Animatable {
    /**
     * Rounded to whole pixels by dpToPx; draw widens the stroke only for the dot and sets it back
     * right after, and reset() puts it back on the paint.
     */
    private int strokeWidth = dpToPx(2); //确定需要绘制的线宽
    private float arcStart = 0; //弧开始的角度
    private float arcEnd = 0; //弧结束的角度
    /**
     * Angle in degrees (0 at three o'clock, growing clockwise, as Canvas arcs use) from which each
     * spin cycle sweeps; the repeat listener moves it between -90 and 90 so consecutive cycles
     * join up.
     */
    private float rotationOffset = -90; //当前旋转的角度
    private boolean animating = false;  //是否正在旋转动画
    private boolean dotVisible = false; //是否绘制感叹号下方的点
    private int primaryColor;           //主色调
    private int accentColor;            //一个强调色
    private int currentColor;           //逐渐过度为当前的颜色



    /**
     * Rebuilt by updatePath on every frame and stroked by draw in states 0, 1 and 2.
     */
    private Path arcPath;
    private Path linePath;

    /**
     * Angle the arc's start is pinned to before the ring closes: 200 on the way to the check mark,
     * -90 on the way to the exclamation mark.
     */
    private int targetAngle = 200; //到达动画所需角度
    /**
     * 0 spinning, 1 check mark, 2 exclamation mark, 3 idle; draw paints nothing for 3.
     */
    private int state = 3;
    /**
     * Read by the repeat listener; a value of 1 or 2 becomes the new state at the end of a spin
     * cycle.
     */
    private int nextState = 3;
    private SweepGradient sweepGradient;
    private RectF arcBounds;
    private ValueAnimator animator;
    /**
     * False until onBoundsChange has built arcBounds and the paths; start() and switchState do
     * nothing before then.
     */
    private boolean ready = false;
    /**
     * Rotates the sweep gradient by -90 degrees so that it starts at twelve o'clock instead of
     * three.
     */
    private Matrix rotateMatrix = new Matrix();
    private Paint paint = new Paint();
    /**
     * Pointed at checkPath or linePath by switchState so the one-shot animators can cut segments
     * of them by length.
     */
    private PathMeasure pathMeasure;
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Animator.AnimatorListener listener;
    private Path checkPath;
    private int[] gradientColors;



    public LoadingArcDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        rotateMatrix.setRotate(-90);
        listener = createListener();
        primaryColor = ThemeDark.INSTANCE.getPrimaryColorArgb();
        currentColor = primaryColor;
        // Both stops are the same color, so the sweep gradient built from this array paints one
        // flat color.
        gradientColors = new int[]{ currentColor, currentColor };
        accentColor = DarkModeUtil.isDarkMode(QyContext.getAppContext()) ? 0x59FFFFFF : 0x3F000000; //暗黑模式为半透明白色，否则为半透明黑色
    }

    public interface AnimationCallback {

    }

    @Override
    public void draw(Canvas canvas) {
        // Sets the filter on every draw so anti-aliasing and bitmap filtering are forced on for
        // the canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        switch (state) {
            case 0:
                // sweepGradient is null until the first onBoundsChange, so the plain primary color
                // is the fallback.
                if (sweepGradient != null) {
                    sweepGradient.setLocalMatrix(rotateMatrix);
                    paint.setShader(sweepGradient);
                } else {
                    paint.setColor(primaryColor);
                    paint.setShader(null);
                }
                canvas.drawPath(arcPath, paint);
                break;
            case 1:
                // While the spin is still closing the ring the paint keeps the color last blended
                // by updatePath; after switchState(1) clears animating, currentColor is used.
                if (animating) {
                    paint.setShader(null);
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(currentColor);
                    paint.setShader(null);
                    canvas.drawPath(arcPath, paint);
                }
                break;
            case 2:
                if (animating) {
                    paint.setShader(null);
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(accentColor);
                    paint.setShader(null);
                    canvas.drawPath(arcPath, paint);
                    if (dotVisible) {
                        // The wider stroke makes the dot stand out. The width is restored right
                        // after the dot is drawn.
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        // Since width is twice R, the dot sits 0.55 R plus 10 raw pixels below the
                        // center; with R = 40 that is 32 pixels down, below the line, which ends
                        // at R/4 = 10.
                        canvas.drawPoint(arcBounds.centerX(), arcBounds.centerY() + arcBounds.width() * 1.1f / 4 + 10, paint);
                        paint.setStrokeWidth(strokeWidth);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Rebuilds all geometry for the new size and restarts spinning. R leaves 5 dp of margin on
     * each side: for 100 x 80 pixels at density 2, R = (80 - 20) / 2 = 30, so arcBounds is a
     * 60-pixel square around the center.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        int R = (Math.min(width, height) - dpToPx(10)) / 2;
        // Stopping resets state and clears animating, so the switchState(0) below starts a fresh
        // spin instead of returning early.
        if (isRunning()) {
            stop();
        }
        arcBounds = new RectF(
                centerX - R,
                centerY - R,
                centerX + R,
                centerY + R
        );
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);

        checkPath = new Path();
        // Check mark: starts up and left at 20 degrees above the horizontal, dips to R/4 below the
        // center and rises to the right at 50 degrees; the 15 raw-pixel offsets push both tips
        // further out and up.
        checkPath.moveTo((float) (arcBounds.centerX() - R * Math.cos(Math.PI / 9) - 15), (float) (arcBounds.centerY() - R * Math.sin(Math.PI / 9) - 15));
        checkPath.lineTo(arcBounds.centerX(), arcBounds.centerY() + R * 1f / 4);
        checkPath.lineTo((float) (arcBounds.centerX() + R * Math.cos(5 * Math.PI / 18) + 15), (float) (arcBounds.centerY() - R * Math.sin(5 * Math.PI / 18) - 15));
        // Exclamation stroke: from the top of the circle straight down to R/4 below the center, a
        // length of 1.25 R.
        linePath = new Path();
        linePath.moveTo(arcBounds.centerX(), arcBounds.centerY() - R);
        linePath.lineTo(arcBounds.centerX(), arcBounds.centerY() + R * 1f / 4);

        ready = true;
        switchState(0);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // Before the first onBoundsChange there is no geometry, so starting is ignored;
        // onBoundsChange begins the spin itself.
        if (!ready) {
            return;
        }
        switchState(0);
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Removing update listeners stops the cancelled animator from calling updatePath; the
            // state listener added with addListener stays attached.
            animator.removeAllUpdateListeners();
            reset();
        }
    }

    /**
     * Rebuilds arcPath for one frame. While spinning, the accelerate curve drives the start and
     * the decelerate curve the end, both over 540 degrees, so the arc opens and closes: at
     * fraction 0.5 the start is offset + 540 × 0.25 = offset + 135 and the end offset + 540 × 0.75
     * = offset + 405, a 270-degree arc, while at 0 and 1 the span is zero.
     */
    private void updatePath(float fraction) {
        float accelerateInter = accelerateInterpolator.getInterpolation(fraction);
        float decelerateInter = decelerateInterpolator.getInterpolation(fraction);
        arcPath.reset();
        float angle = 90;
        switch (state) {
            case 0:
                arcStart = rotationOffset + angle * 6 * accelerateInter;
                arcEnd = rotationOffset + angle * 6 * decelerateInter;
                arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                break;
            case 1:
                if(!animating) {
                    float pathLength = pathMeasure.getLength();
                    // After hand-off, draws a segment of checkPath whose tail trails its head; at
                    // fraction 1 it runs from 25% to 85% of the path length.
                    pathMeasure.getSegment(pathLength * fraction * 0.25f, pathLength * decelerateInter * 0.85f, arcPath, true);
                    break;
                }
                // Once the span reaches 350 degrees or more, a ring just short of a full turn is
                // drawn and switchState(1) replaces the spin animator that is calling this method.
                if(Math.abs(arcEnd-arcStart-360)<=10 || arcEnd - arcStart>=360) {
                    //到这里说明到达状态就绪，第一态数据准备
                    arcPath.addArc(arcBounds,arcStart, 359.9f );
                    switchState(1);
                    break;
                }
                // Start already pinned on the target (the remainder keeps the dividend's sign in
                // Java): hold it and let only the end advance, blending the paint from
                // primaryColor to currentColor along the decelerate curve.
                if (Math.abs((arcStart % 360) - targetAngle) <= 2) {
                    arcStart = targetAngle;
                    arcEnd = rotationOffset + angle * 6 * decelerateInter;
                    paint.setColor((Integer) new ArgbEvaluator().evaluate(decelerateInter, primaryColor, currentColor));
                    arcPath.addArc(this.arcBounds, arcStart, arcEnd - arcStart);
                } else {
                    // The start is snapped onto targetAngle only in a cycle that began near offset
                    // 90, in the frame where the unpinned start lands 0 to 10 degrees past the
                    // target. Offset and end shift by the same amount, keeping the arc length: a
                    // start of 205 against target 200 moves the offset from 90 to 85 and the end
                    // back by 5.
                    if (Math.abs(rotationOffset - 90) <= 10 && ((rotationOffset + angle * 6 * accelerateInter) % 360 - targetAngle <= 10)&& ((rotationOffset + angle * 6 * accelerateInter) % 360 - targetAngle >= 0)) {
                        arcStart = rotationOffset + angle * 6 * accelerateInter;
                        arcEnd = rotationOffset + angle * 6 * decelerateInter;
                        arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                        rotationOffset = rotationOffset + targetAngle - arcStart;
                        arcEnd = arcEnd + targetAngle - arcStart;
                        arcStart = targetAngle;
                    } else {
                        arcStart = rotationOffset + angle * 6 * accelerateInter;
                        arcEnd = rotationOffset + angle * 6 * decelerateInter;
                        arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                    }
                }
                break;
            case 2:
                if(!animating) {
                    float pathLength = pathMeasure.getLength();
                    // At fraction 1 the segment runs from 30% of the length to the end, so the top
                    // 0.375 R of the stroke stays empty.
                    pathMeasure.getSegment(pathLength * fraction * 0.3f, pathLength * decelerateInter, arcPath, true);
                    break;
                }
                // Same closing test as state 1, handing over to the exclamation animator.
                if(Math.abs(arcEnd-arcStart-360)<=10 || arcEnd - arcStart>=360) {
                    //到这里说明到达状态就绪，第二态数据准备
                    arcPath.addArc(arcBounds,arcStart, 359.9f);
                    switchState(2);
                    break;
                }
                // Blends toward accentColor, the color draw uses once the spin has handed over.
                if (Math.abs((arcStart % 360) - targetAngle) <= 2) {
                    arcStart = targetAngle;
                    arcEnd = rotationOffset + angle * 6 * decelerateInter;
                    paint.setColor((Integer) (new ArgbEvaluator().evaluate(decelerateInter, primaryColor, accentColor)));
                    arcPath.addArc(this.arcBounds, arcStart, arcEnd - arcStart);
                } else {
                    // Here the cycle must have begun near -90, the target; because the remainder
                    // keeps its sign, only starts from -90 up to -80, at the very beginning of
                    // such a cycle, pass the 0-to-10 test.
                    if (Math.abs(rotationOffset + 90) <= 10 && ((rotationOffset + angle * 6 * accelerateInter) % 360 - targetAngle <= 10)&& ((rotationOffset + angle * 6 * accelerateInter) % 360 - targetAngle >= 0)) {
                        arcStart = rotationOffset + angle * 6 * accelerateInter;
                        arcEnd = rotationOffset + angle * 6 * decelerateInter;
                        arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                        rotationOffset = rotationOffset + targetAngle - arcStart;
                        arcEnd = arcEnd + targetAngle - arcStart;
                        arcStart = targetAngle;
                    } else {
                        arcStart = rotationOffset + angle * 6 * accelerateInter;
                        arcEnd = rotationOffset + angle * 6 * decelerateInter;
                        arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                    }
                }
                break;
        }
    }

    /**
     * 这里监听三个状态
     */
    private Animator.AnimatorListener createListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Shows the dot once the exclamation line finishes. ValueAnimator also reports the
                // end after cancel(), so cancelling while state is 2 sets the flag too;
                // switchState and reset() clear it again afterwards.
                if (state == 2) {
                    dotVisible = true;
                    invalidateSelf();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Only the spin animator repeats, so this runs at the end of each 800 ms spin cycle.
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (state == 0) {
                    // A cycle from -90 ends at -90 + 540 = 450, which is 90 degrees, and one from
                    // 90 ends at 630, which is -90 degrees, so the next cycle begins where the arc
                    // just collapsed.
                    rotationOffset = (Math.abs(rotationOffset - 90) < 10)? -90 : 90;
                    if (nextState == 1 || nextState == 2) {
                        state = nextState;
                        targetAngle = nextState == 1? 200 : -90;
                    }
                } else if (state ==1 && Math.abs(rotationOffset + 90) < 10) {
                    rotationOffset = 90;
                } else if (state ==1 && Math.abs(arcStart-targetAngle) <= 0.5f) {
                    rotationOffset = arcEnd;
                } else if (state ==1) {
                    rotationOffset = -90;
                } else if (state ==2 && Math.abs(rotationOffset - 90) < 10) {
                    rotationOffset = -90;
                } else if (state ==2 && Math.abs(arcStart-targetAngle) <= 0.5f) {
                    rotationOffset = arcEnd;
                } else if (state ==2) {
                    rotationOffset = 90;
                }
            }
        };
    }

    /**
     * 800 ms per cycle, repeating until cancelled, and linear so that only updatePath's own
     * interpolators shape the motion.
     */
    private ValueAnimator createSpinAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(800);
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(listener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }

    /**
     * One-shot 200 ms animator; switchState uses it for the exclamation line (state 2), and its
     * end brings up the dot.
     */
    private ValueAnimator createPrimaryAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(listener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }

    /**
     * Same one-shot 200 ms setup, used by switchState for the check mark (state 1).
     */
    private ValueAnimator createSecondaryAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addListener(listener);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return valueAnimator;
    }


    private int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 2 dp at density 2.75 gives 5.5
        // + 0.5 = 6 pixels. Density comes from the system display metrics, not from a context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Returns to idle state 3 with the spin defaults; it neither cancels the animator nor
     * invalidates, so stop() cancels before calling it.
     */
    private void reset() {
        state = 3;
        nextState = 3;
        animator = null;
        animating = false;
        dotVisible = false;
        targetAngle = 200;
        rotationOffset = -90;
        paint.setColor(primaryColor);
        paint.setStrokeWidth(strokeWidth);
    }

    private void switchState(int state) {
        // A spin request while already spinning is ignored so the running cycle is not restarted,
        // and any request before onBoundsChange is ignored.
        if (!ready || ((animating && state ==0))) {
            return;
        }
        // The old animator is cancelled and stripped of its update listeners before a new one
        // starts, so only one animator drives updatePath; this can run from inside the old
        // animator's own update callback when updatePath hands over.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        if(state==0) {
            animator = createSpinAnimator();
            animator.start();
            animating = true;
        } else if (state ==1) {
            animating = false;
            animator = createSecondaryAnimator();
            pathMeasure.setPath(checkPath, false);
            animator.start();
        } else if (state ==2) {
            animating = false;
            // The cancel above fires onAnimationEnd, which sets dotVisible while state is still 2,
            // so the flag is cleared only after the cancel.
            dotVisible = false;
            animator = createPrimaryAnimator();
            pathMeasure.setPath(linePath, false);
            animator.start();
        }
        // The parameter hides the field, so the field changes only here, after the new animator
        // has started.
        this.state = state;
    }
}
