/*
 * Draws an animated progress ring that spins while loading and then closes into a full circle,
 * carrying a check mark on success or a vertical stroke with a dot on failure. Public calls such
 * as start, requestState, stop and visibility or bounds changes go through switchToState, which
 * replaces the single ValueAnimator. Each animator's update listener calls updatePath to rebuild
 * arcPath from the animated fraction and then invalidates, and draw strokes that path according to
 * state. The fields state, nextState, isArcMode, angleOffset and targetAngle are shared by
 * requestState, the shared animator listener and updatePath. Nothing animates until onBoundsChange
 * has built the ring rectangle and both result paths; earlier start requests wait in pendingStart.
 */
package org.velreren.basecore.widget.tips;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import org.velreren.context.QyContext;

import ui2.ThemeDark;

import app.theme6.DarkModeUtil;

/**
 * Non-idle states are entered only after onBoundsChange has run, so draw can rely on arcRect,
 * checkPath and linePath in every state it paints; in STATE_IDLE draw paints nothing.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    /**
     * Colour of the spinning arc and the starting colour of both closing blends.
     */
    private int colorPrimary;
    /**
     * Colour of the success circle and check, and the end colour of the success blend.
     */
    private int colorSecondary;
    /**
     * Colour of the failure circle, line and dot; the constructor defaults it to translucent white
     * in dark mode and translucent black otherwise.
     */
    private int colorTertiary;
    private int[] colors;
    private SweepGradient sweepGradient;
    /**
     * Stroke width in pixels for the ring, check and line; the failure dot uses 1.2 times it.
     */
    private int strokeWidth = dpToPx(4.5f);

    /**
     * onBoundsChange subtracts twice this from the smaller side so the stroke stays inside the
     * bounds.
     */
    private float halfStrokeWidth = strokeWidth * 0.5f;
    private Matrix rotationMatrix = new Matrix();

    private long duration = 800;
    /**
     * Raw, unwrapped angles in degrees of the arc last added to arcPath; arcEnd - arcStart is its
     * sweep.
     */
    private float arcStart = 0;
    private float arcEnd = 0;
    /**
     * Start angle of the current loop; it alternates between -90 and 90 because each loop ends 540
     * degrees, half a turn, later.
     */
    private float angleOffset = -90;

    private Path arcPath;
    /**
     * True from the start of the spinning loop until the ring closes; while true, success and
     * failure still draw arcs instead of the check or line.
     */
    private boolean isArcMode = false;
    private boolean showDot = false;

    /**
     * Angle at which the tail is pinned while closing: 200 for success, -90 for failure.
     */
    private int targetAngle = 200;
    private int state = 3;
    /**
     * A result requested from idle, applied to state at a loop boundary.
     */
    private int nextState = 3;
    private boolean isBoundsReady = false;
    /**
     * Remembers a loading request that must run once bounds are ready or the drawable becomes
     * visible again.
     */
    private boolean pendingStart = false;

    private RectF arcRect;

    private Paint paint = new Paint();
    /**
     * Measures checkPath or linePath so updatePath can cut a growing segment from it.
     */
    private PathMeasure pathMeasure;
    /**
     * The one active animator; switchToState replaces it and reset drops it.
     */
    private ValueAnimator animator;

    /**
     * Main-looper handler that defers the switch from a closed arc to the check or line out of the
     * current update callback.
     */
    private Handler handler;
    private StateCallback callback;

    private PaintFlagsDrawFilter drawFilter;
    private Animator.AnimatorListener animatorListener;

    private Path checkPath;
    private Path linePath;

    public static final int STATE_IDLE = 3;
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOAD_SUCCESS = 1;
    public static final int STATE_LOAD_FAILED = 2;

    /**
     * Action codes passed to StateCallback; start (1) and cancel (3) are passed as literals.
     */
    private static final int ACTION_SWITCH_STATE_END = 2;
    private static final int ACTION_REPEAT_STATE_END = 4;

    /**
     * Accelerate gives f squared and decelerate 1 - (1 - f) squared, so at f = 0.5 the tail has
     * covered 25% and the head 75% of the 540 degrees.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Receives the shared listener's events for every animator this drawable runs.
     */
    public interface StateCallback {
        /**
         * State callback.
         *
         * @param fromState    The current state
         * @param act          The action code, can be the following values
         *                     <ul>
         *                     <li>1: animation start</li>
         *                     <li>2: animation end</li>
         *                     <li>3: animation cancel</li>
         *                     <li>4: animation repeat</li>
         *                     </ul>
         * @param isTransition Whether a success or failed animation has ended
         */
        void onStateChanged(int fromState, int act, boolean isTransition);
    }

    public LoadingDrawable() {
        paint.setColor(colorPrimary);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        pathMeasure = new PathMeasure();
        arcPath = new Path();

        handler = new Handler(Looper.getMainLooper());
        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas it is set on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        animatorListener = createListener();
        int color = ThemeDark.INSTANCE.getPrimaryColorArgb();
        // Success starts with the loading colour, so it looks the same until setStateColor changes
        // it.
        colorSecondary = colorPrimary = color;
        colors = new int[]{color, color};
        colorTertiary = DarkModeUtil.isDarkMode(QyContext.getAppContext()) ? 0x59FFFFFF : 0x3F000000;
        rotationMatrix.setRotate(-90);
    }

    /**
     * Rebuilds arcPath for one frame from the linear fraction f. While loading, tail = offset +
     * 540·acc and head = offset + 540·dec, so the sweep 1080·f·(1 - f) is 0 at both ends and peaks
     * at 270 degrees at f = 0.5. In success or failure the same loop keeps running until the tail
     * reaches targetAngle, where it is pinned while the head grows; once the sweep reaches 350
     * degrees the ring is drawn almost full and the result animation is scheduled.
     */
    private void updatePath(float fraction) {
        float acc = accelerateInterpolator.getInterpolation(fraction);
        float dec = decelerateInterpolator.getInterpolation(fraction);

        arcPath.reset();

        if (state == STATE_LOADING) {
            arcStart = angleOffset + 540 * acc;
            arcEnd = angleOffset + 540 * dec;
            arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));
        } else if (state == STATE_LOAD_SUCCESS) {
            if (!isArcMode) {
                // Ring closed: draw a sliding piece of the check; at f = 1 it spans 35% to 100% of
                // the path length, so the first part near the circle is trimmed away.
                float length = pathMeasure.getLength();
                pathMeasure.getSegment(fraction * length * 0.35f, dec * length, arcPath, true);
            } else if (arcEnd - arcStart >= 360 || Math.abs(arcEnd - arcStart - 360) <= 10) {
                // A sweep of 350 or more counts as closed: draw a near-full ring and post the
                // switch, which cancels this loop and starts the check animation.
                arcPath.addArc(arcRect, arcStart, 359.9f);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switchToState(STATE_LOAD_SUCCESS);
                    }
                });
            } else if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                // Tail within 2 degrees of the target after wrapping: keep it pinned there while
                // the head advances, and blend the colour toward colorSecondary by the decelerated
                // fraction.
                arcStart = targetAngle;
                arcEnd = angleOffset + 540 * dec;
                int interpolationColor = (int) new ArgbEvaluator().evaluate(dec, colorPrimary, colorSecondary);
                paint.setColor(interpolationColor);

                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));
            } else if (Math.abs(angleOffset - 90) <= 10
                    && ((angleOffset + 540 * acc) % 360.0f - targetAngle <= 10)
                    && ((angleOffset + 540 * acc) % 360.0f - targetAngle >= 0)) {
                // Only on a loop starting at 90: when the wrapped tail lands in [200, 210], draw
                // this frame unpinned, then move angleOffset and arcEnd back by the overshoot so
                // the sweep is unchanged and later frames pin the tail at 200. Example: raw tail
                // 565 (205 wrapped) gives offset 90 - 365 = -275 and arcEnd reduced by 365.
                arcStart = angleOffset + 540 * acc;
                arcEnd = angleOffset + 540 * dec;
                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));

                angleOffset += targetAngle - arcStart;
                arcEnd += targetAngle - arcStart;
                arcStart = targetAngle;
            } else {
                // Tail not yet at the target: spin exactly as in the loading loop.
                arcStart = angleOffset + 540 * acc;
                arcEnd = angleOffset + 540 * dec;
                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));
            }
        } else if (state == STATE_LOAD_FAILED) {
            if (!isArcMode) {
                // At f = 1 the segment spans 30% to 100% of the line; with radius 14 the line is
                // 17.5 px long and its top 5.25 px are trimmed.
                float length = pathMeasure.getLength();
                pathMeasure.getSegment(fraction * length * 0.3f, dec * length, arcPath, true);
            } else if (arcEnd - arcStart >= 360 || Math.abs(arcEnd - arcStart - 360) <= 10) {
                arcPath.addArc(arcRect, arcStart, 359.9f);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switchToState(STATE_LOAD_FAILED);
                    }
                });
            } else if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                // Same pinning for failure at -90, blending toward colorTertiary; Java's % keeps
                // the sign, so a tail at -90 gives -90 % 360 = -90 and matches.
                arcStart = targetAngle;
                arcEnd = angleOffset + 540 * dec;
                int interpolationColor = (int) new ArgbEvaluator().evaluate(dec, colorPrimary, colorTertiary);
                paint.setColor(interpolationColor);

                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));
            } else if (Math.abs(angleOffset + 90) <= 10
                    && ((angleOffset + 540 * acc) % 360.0f - targetAngle <= 10)
                    && ((angleOffset + 540 * acc) % 360.0f - targetAngle >= 0)) {
                // Failure counterpart, only on a loop starting at -90: matches when -90 + 540·acc
                // lies in [-90, -80], that is acc at most 1/54, right at the loop's start.
                arcStart = angleOffset + 540 * acc;
                arcEnd = angleOffset + 540 * dec;
                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));

                angleOffset += targetAngle - arcStart;
                arcEnd += targetAngle - arcStart;
                arcStart = targetAngle;
            } else {
                arcStart = angleOffset + 540 * acc;
                arcEnd = angleOffset + 540 * dec;
                arcPath.addArc(arcRect, arcStart, (arcEnd - arcStart));
            }
        }
    }

    /**
     * Uses the system display density and adds 0.5 before truncating to round to nearest; e.g. 4.5
     * dp at density 3 gives 14.
     */
    private int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Returns all animation fields to idle defaults and drops the animator without cancelling it;
     * stop cancels first. arcPath keeps its contents, but draw paints nothing while idle.
     */
    private void reset() {
        state = STATE_IDLE;
        nextState = STATE_IDLE;
        pendingStart = false;
        animator = null;
        isArcMode = false;
        showDot = false;
        targetAngle = 200;
        angleOffset = -90;
        paint.setColor(colorPrimary);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Without bounds it returns before touching state or pendingStart, so onBoundsChange can still
     * start later. A loading request while the arc already spins is ignored, so repeated start
     * calls do not restart the loop.
     */
    private void switchToState(int state) {
        if (!isBoundsReady) {
            return;
        }

        pendingStart = false;

        if (isArcMode && state == STATE_LOADING) {
            return;
        }

        if (animator != null) {
            // Cancelling can run the shared listener's cancel and end callbacks while this.state
            // still holds its earlier value; removing update listeners stops the old animator from
            // rebuilding arcPath.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        this.state = state;

        if (state == STATE_LOADING) {
            animator = createLoopAnimator();
            animator.start();

            // From here on, success and failure requests close the spinning arc before the check
            // or line appears.
            isArcMode = true;
            return;
        }

        if (state == STATE_LOAD_SUCCESS) {
            isArcMode = false;
            animator = createCheckAnimator();
            // The check is measured before start so the first update frame can cut a segment from
            // it.
            pathMeasure.setPath(checkPath, false);
            animator.start();

        } else if (state == STATE_LOAD_FAILED) {
            isArcMode = false;
            // Cleared because cancelling the loop above runs onAnimationEnd while state is already
            // STATE_LOAD_FAILED, which sets showDot before the line has been drawn.
            showDot = false;
            animator = createLineAnimator();
            pathMeasure.setPath(linePath, false);
            animator.start();
        }
    }

    /**
     * One listener shared by all three animators; it reads the drawable's fields at callback time.
     */
    private Animator.AnimatorListener createListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot appears only once the failure line animation ends, including by cancel.
                if (LoadingDrawable.this.state == STATE_LOAD_FAILED) {
                    showDot = true;
                    invalidateSelf();
                }
                if (callback != null) {
                    // the last argument is true when a success or failed animation has ended
                    if (isArcMode) {
                        // While still spinning, the ending animator is the loading loop, so it is
                        // reported as STATE_LOADING whatever state the arc is closing to.
                        callback.onStateChanged(STATE_LOADING, ACTION_SWITCH_STATE_END, false);
                    } else {
                        callback.onStateChanged(state, ACTION_SWITCH_STATE_END, LoadingDrawable.this.state != STATE_LOADING);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (LoadingDrawable.this.state == STATE_LOADING) {
                    // Each loop ends half a turn from where it began, so the next one starts on
                    // the opposite side: -90 becomes 90 and 90 becomes -90.
                    angleOffset = Math.abs(angleOffset - 90) < 10 ? -90 : 90;
                    if (nextState == STATE_LOAD_SUCCESS || nextState == STATE_LOAD_FAILED) {
                        state = nextState;
                        targetAngle = (nextState == STATE_LOAD_SUCCESS) ? 200 : -90;
                    }
                } else if (LoadingDrawable.this.state == STATE_LOAD_SUCCESS) {
                    // From -90 move to 90, the only offset on which the tail can first be pinned
                    // at 200. Once pinned, the next loop starts at the head so it keeps growing:
                    // e.g. pinned at offset -275, the loop ends with head 265; the next loop
                    // starts at 265 and reaches a 350 sweep when 540·dec = 285.
                    if (Math.abs(angleOffset + 90) < 10) {
                        angleOffset = 90;
                    } else if (Math.abs(arcStart - targetAngle) <= 0.5f) {
                        angleOffset = arcEnd;
                    } else {
                        angleOffset = -90;
                    }
                } else if (LoadingDrawable.this.state == STATE_LOAD_FAILED) {
                    // Failure mirror: from 90 move to -90, the only offset on which the tail can
                    // be pinned at -90.
                    if (Math.abs(angleOffset - 90) < 10) {
                        angleOffset = -90;
                    } else if (Math.abs(arcStart - targetAngle) <= 0.5f) {
                        angleOffset = arcEnd;
                    } else {
                        angleOffset = 90;
                    }
                }

                if (callback != null) {
                    callback.onStateChanged(state, ACTION_REPEAT_STATE_END, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (LoadingDrawable.this.callback != null) {
                    LoadingDrawable.this.callback.onStateChanged(state, 3, false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (LoadingDrawable.this.callback != null) {
                    callback.onStateChanged(state, 1, false);
                }
                // Applies a nextState already set when the loop animator starts, so the first loop
                // already closes toward it.
                if (LoadingDrawable.this.state == STATE_LOADING &&
                        (nextState == STATE_LOAD_SUCCESS || nextState == STATE_LOAD_FAILED)) {
                    state = nextState;
                    targetAngle = (nextState == STATE_LOAD_SUCCESS) ? 200 : -90;
                }
            }
        };
    }

    /**
     * Linear 0 to 1 over duration, restarting forever; easing comes from the interpolators in
     * updatePath, and onAnimationRepeat shifts angleOffset between loops.
     */
    private ValueAnimator createLoopAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * One 200 ms pass that draws the check; its end callback reports the finished transition.
     */
    private ValueAnimator createCheckAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Same one-shot shape for the failure line; its end also reveals the dot.
     */
    private ValueAnimator createLineAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePath(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Stroke width is restored on every frame because the failure dot widens it.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        paint.setStrokeWidth(strokeWidth);
        switch (state) {
            case STATE_LOADING: {
                if (sweepGradient != null) {
                    sweepGradient.setLocalMatrix(rotationMatrix);
                    paint.setShader(sweepGradient);
                } else {
                    // Colour is reset on each loading frame, since closing arcs and result shapes
                    // change the paint colour.
                    paint.setColor(colorPrimary);
                    paint.setShader(null);
                }

                canvas.drawPath(arcPath, paint);
                break;
            }

            case STATE_LOAD_SUCCESS: {
                if (isArcMode) {
                    // Still closing: the paint keeps the colour updatePath blended toward
                    // colorSecondary.
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(colorSecondary);
                    paint.setShader(null);
                    canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), arcRect.width() / 2, paint);

                    // Rounds the check's corner; removed after drawing so later circles and frames
                    // are unaffected.
                    paint.setPathEffect(new CornerPathEffect(2));
                    paint.setStrokeWidth(strokeWidth);

                    canvas.drawPath(arcPath, paint);
                    paint.setPathEffect(null);
                }
                break;
            }

            case STATE_LOAD_FAILED: {
                if (isArcMode) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(colorTertiary);
                    paint.setShader(null);
                    canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), arcRect.width() / 2, paint);
                    canvas.drawPath(arcPath, paint);

                    if (showDot) {
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        // With the round cap the point is a dot 1.2 strokes wide, 0.55·radius
                        // below centre (width·1.1/4 with width = 2·radius); radius 14 puts it 7.7
                        // px below, under a line ending 3.5 px below.
                        canvas.drawPoint(arcRect.centerX(), arcRect.centerY() + arcRect.width() * 1.1f / 4, paint);
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // False after stop, since reset drops the animator.
        return animator != null && animator.isRunning();
    }

    /**
     * A running animation is stopped, which resets to idle, then restarted as plain loading with
     * the new size; a success or failure in progress is dropped.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int w = bounds.width();
        int h = bounds.height();
        int cx = w / 2;
        int cy = h / 2;

        // Example: 48×40 with a 12 px stroke gives radius (40 - 12) / 2 = 14, centred at (24, 20).
        int radius = (int) ((Math.min(w, h) - halfStrokeWidth * 2) / 2);

        // restart animation with new radius
        if (isRunning()) {
            stop();
            pendingStart = true;
        }

        arcRect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        checkPath = new Path();

        // The check starts on the circle, 20 degrees above its left-hand horizontal radius.
        float x1 = (float) (arcRect.centerX() - radius * Math.cos(Math.PI * 20 / 180));
        float y1 = (float) (arcRect.centerY() - radius * Math.sin(Math.PI * 20 / 180));

        // The check's corner, slightly left of and below centre: (cx - 1.44, cy + 4.86) for radius
        // 14.
        float x2 = arcRect.centerX() - 0.103f * radius;
        float y2 = arcRect.centerY() + 0.347f * radius;

        // The long arm rises right at 45 degrees for 0.72·radius; sin serves both axes because sin
        // 45 equals cos 45, about 7.13 px each for radius 14.
        float x3 = (float) (x2 + 0.72f * radius * Math.sin(Math.PI * 45 / 180));
        float y3 = (float) (y2 - 0.72f * radius * Math.sin(Math.PI * 45 / 180));

        checkPath.moveTo(x1, y1);
        checkPath.lineTo(x2, y2);
        checkPath.lineTo(x3, y3);

        linePath = new Path();
        // From the top of the circle down to a quarter radius below centre.
        linePath.moveTo(arcRect.centerX(), arcRect.centerY() - radius);
        linePath.lineTo(arcRect.centerX(), arcRect.centerY() + (float) radius / 4);

        isBoundsReady = true;
        // A start that arrived before bounds, or the restart above, runs now.
        if (pendingStart) {
            switchToState(STATE_LOADING);
        }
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
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding stops the animation and keeps pendingStart as whether it was running, since stop
        // clears it; showing again restarts plain loading only when pendingStart is set.
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                boolean running = isRunning();
                stop();
                pendingStart = running;
            } else {
                if (pendingStart) {
                    switchToState(STATE_LOADING);
                }
            }
        }

        return changed;
    }

    @Override
    public void start() {
        pendingStart = true;
        switchToState(STATE_LOADING);
    }

    @Override
    public void stop() {
        this.pendingStart = false;
        // With no animator nothing is reset; otherwise cancel runs the listener's callbacks before
        // reset returns everything to idle.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            reset();
        }
    }

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    /**
     * STATE_LOAD_SUCCESS sets the success colour, STATE_LOAD_FAILED the failure colour, and any
     * other value, STATE_IDLE included, the loading colour; frames read these fields when they
     * paint.
     */
    public void setStateColor(int state, int color) {
        if (state == LoadingDrawable.STATE_LOAD_SUCCESS) {
            colorSecondary = color;
        } else if (state == LoadingDrawable.STATE_LOAD_FAILED) {
            colorTertiary = color;
        } else {
            colorPrimary = color;
        }
    }

    /** Length of one spin of the loading loop in ms; a loop animator made after this call uses it. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Takes pixels; draw uses the new width on its next frame, but the ring radius changes only at
     * the next onBoundsChange.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.paint.setStrokeWidth(strokeWidth);
        this.halfStrokeWidth = this.strokeWidth * 0.5f;
    }

    /**
     * From idle, loading starts the loop, and success or failure also start it, keeping the result
     * in nextState for a loop boundary. While loading, state flips at once and updatePath closes
     * the current arc. In a result state a different request stops everything and returns to idle;
     * the same request does nothing.
     */
    public void requestState(int state) {
        switch (this.state) {
            case STATE_IDLE:
                if (state == STATE_LOADING) {
                    switchToState(state);
                } else if (state == STATE_LOAD_SUCCESS) {
                    angleOffset = 90;
                    switchToState(STATE_LOADING);
                    // Set after the loop has started, so it is applied when a loop repeats;
                    // without bounds it waits for a later start.
                    nextState = state;
                } else if (state == STATE_LOAD_FAILED) {
                    this.angleOffset = -90;
                    switchToState(STATE_LOADING);
                    nextState = state;
                }
                break;

            case STATE_LOADING:
                if (state == STATE_LOAD_SUCCESS) {
                    // The running loop continues; updatePath now steers its tail to 200 and closes
                    // the ring.
                    this.targetAngle = 200;
                    this.state = STATE_LOAD_SUCCESS;
                } else if (state == STATE_LOAD_FAILED) {
                    this.targetAngle = -90;
                    this.state = STATE_LOAD_FAILED;
                }

                break;

            default:
                if (this.state != state) {
                    stop();
                }
                break;
        }
    }
}
