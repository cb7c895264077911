/*
 * Animates a progress ring as a Drawable: a spinning arc that grows and shrinks, and that can
 * close into a full ring and draw a check mark or an exclamation mark with a dot. Public calls
 * such as start, stop, transition and setVisible drive a small state machine through setState,
 * which swaps one ValueAnimator for another. All animators share one listener and feed their
 * fraction to animateStep, which rebuilds arcPath, and draw then strokes it. The ring size and
 * both mark paths come from onBoundsChange, so no animation runs before bounds are set, and a
 * start requested earlier is held in pendingStart. Fields such as rotation, startAngle, endAngle
 * and switchAngle carry the arc's position from one frame and pass to the next.
 */
package q9;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class BizWhitelist extends Drawable implements Animatable {

    /**
     * Both the idle track color and the success ring color start from this value; setColorForState
     * replaces each one on its own.
     */
    private static final int PRIMARY_COLOR = Color.parseColor("#8A96F8");
    private static final int DEFAULT_COLOR = PRIMARY_COLOR;
    private static final int WARNING_COLOR = Color.parseColor("#FFA800");

    // ---------------------------- States -----------------------

    /**
     * Constant for determining animation states.
     */
    private static final int STATE_IDLE = 0;
    /**
     * These values also serve as ProgressListener event codes: STATE_SUCCESS is sent on a pass
     * start, STATE_WARNING on an end, STATE_RESET on a cancel and STATE_START on a repeat.
     */
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_WARNING = 2;
    private static final int STATE_RESET = 3;
    private static final int STATE_START = 4;

    /**
     * Shared by every instance. The animators stay linear and these add the easing inside
     * animateStep: the tail follows the accelerating curve and the head follows the decelerating
     * one.
     */
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Kept apart from the paint so that reset and the warning dot can restore the width after
     * changing it.
     */
    private int strokeWidth = dpToPx(4);
    private int trackColor = PRIMARY_COLOR;
    private int colorStart = DEFAULT_COLOR;
    private int colorEnd = WARNING_COLOR;

    /**
     * Length of one pass of the spinning arc. The success and warning animators use a fixed 200 ms
     * instead.
     */
    private long duration = 1000L;
    private float startAngle = 0;
    private float endAngle = 0;
    /**
     * Base angle in degrees for the current pass, as Path.addArc uses it: 0 points right and
     * angles grow clockwise, so -90 is the top. It flips between -90 and 90 at each repeat and is
     * shifted when the arc's tail is pinned.
     */
    private float rotation = -90;

    private boolean repeating = false;
    private boolean showDot = false;

    /**
     * Angle where the arc's tail is pinned before the ring closes. It is 200 for success, where
     * checkPath begins, and -90 for warning, where exclamationPath begins.
     */
    private int switchAngle = 200;
    /**
     * state is what animateStep and draw act on. nextState is a queued end state, success or
     * warning, that the idle spin switches to when a pass starts or repeats.
     */
    private int state = STATE_RESET;
    private int nextState = STATE_RESET;

    private RectF bounds;
    private Path arcPath;
    private Path checkPath;
    private Path exclamationPath;

    private ProgressListener listener;
    private ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;

    private PathMeasure pathMeasure;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint = new Paint();
    /**
     * boundsReady blocks setState until onBoundsChange has built bounds and the mark paths.
     * pendingStart remembers a start asked for before then, or one cut short by a resize.
     */
    private boolean boundsReady = false;
    private boolean pendingStart = false;

    public BizWhitelist() {
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas in draw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // This one listener instance is attached to each animator created here, so its callbacks
        // read the shared fields and do not know which animator fired.
        animatorListener = createListener();
    }

    /**
     * Rebuilds arcPath for the linear fraction f of the current pass. The tail moves as f squared
     * and the head as 1 minus (1 minus f) squared. With rotation -90 and f = 0.5, the arc runs
     * from 45 to 315, a sweep of 270 degrees, and at f = 0 and f = 1 it collapses to a point.
     */
    private void animateStep(float fraction) {
        float input = fraction;
        float easeInput = accelerateInterpolator.getInterpolation(fraction);
        float easeOutput = decelerateInterpolator.getInterpolation(fraction);
        arcPath.reset();

        if (state == STATE_IDLE) {
            startAngle = rotation + easeInput * 540;
            // A pass ends at rotation + 540, which is where the next pass begins once
            // onAnimationRepeat flips rotation. For example, -90 + 540 lands on 90, and 90 + 540
            // lands on 270, the same point as -90.
            endAngle = rotation + easeOutput * 540;
            arcPath.addArc(bounds, startAngle, endAngle - startAngle);
        } else if (state == STATE_SUCCESS) {
            // Not repeating means the ring is closed and the end animator is drawing the check.
            // The segment start moves to 28% of checkPath's length while its end reaches the full
            // length, so the last frame leaves the first 28% undrawn.
            if (!repeating) {
                float length = pathMeasure.getLength();
                pathMeasure.getSegment(input * length * 0.28f, easeOutput * length, arcPath, true);
            } else if (Math.abs(endAngle - startAngle - 360) <= 10 || endAngle - startAngle >= 360) {
                arcPath.addArc(bounds, startAngle, 359.9f);
                setState(STATE_SUCCESS);
            } else if (Math.abs(startAngle % 360 - switchAngle) <= 2) {
                startAngle = switchAngle;
                endAngle = rotation + easeOutput * 540;
                ArgbEvaluator e = new ArgbEvaluator();
                int color = (int) e.evaluate(easeOutput, trackColor, colorStart);
                paint.setColor(color);
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);
            } else if (Math.abs(rotation - 90) <= 10
                    && (rotation + easeInput * 540) % 360 - switchAngle <= 10
                    && (rotation + easeInput * 540) % 360 - switchAngle >= 0) {
                startAngle = rotation + easeInput * 540;
                endAngle = rotation + easeOutput * 540;
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);

                rotation = rotation + switchAngle - startAngle;
                endAngle = endAngle + switchAngle - startAngle;
                startAngle = switchAngle;

            } else {
                startAngle = rotation + easeInput * 540;
                endAngle = rotation + easeOutput * 540;
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);
            }
        } else if (state == STATE_WARNING) {
            // Same scheme as success, except exclamationPath is trimmed at 30% and the pinned ring
            // blends toward colorEnd.
            if (!repeating) {
                float length = pathMeasure.getLength();
                pathMeasure.getSegment(input * length * 0.3f, easeOutput * length, arcPath, true);
            } else if (Math.abs(endAngle - startAngle - 360) <= 10 || endAngle - startAngle >= 360) {
                arcPath.addArc(bounds, startAngle, 359.9f);
                setState(STATE_WARNING);
            } else if (Math.abs(startAngle % 360 - switchAngle) <= 2) {
                startAngle = switchAngle;
                endAngle = rotation + easeOutput * 540;
                ArgbEvaluator e = new ArgbEvaluator();
                int color = (int) e.evaluate(easeOutput, trackColor, colorEnd);
                paint.setColor(color);
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);
            } else if (Math.abs(rotation + 90) <= 10
                    && (rotation + easeInput * 540) % 360 - switchAngle <= 10
                    && (rotation + easeInput * 540) % 360 - switchAngle >= 0) {
                startAngle = rotation + easeInput * 540;
                endAngle = rotation + easeOutput * 540;
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);

                rotation = rotation + switchAngle - startAngle;
                endAngle = endAngle + switchAngle - startAngle;
                startAngle = switchAngle;

            } else {
                startAngle = rotation + easeInput * 540;
                endAngle = rotation + easeOutput * 540;
                arcPath.addArc(bounds, startAngle, endAngle - startAngle);
            }
        }
    }

    /**
     * Builds the listener shared by all animators. Besides reporting events, it hands the idle
     * spin over to a queued end state and picks the rotation for each new pass.
     */
    private Animator.AnimatorListener createListener() {
        return new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onStateChanged(state, STATE_SUCCESS, false);
                }
                // Switching at the start of the pass, rather than at the first repeat, lets the
                // very first pass already steer the tail toward switchAngle.
                if (state == STATE_IDLE && (nextState == STATE_SUCCESS || nextState == STATE_WARNING)) {
                    state = nextState;
                    switchAngle = nextState == STATE_SUCCESS ? 200 : -90;
                }
            }

            @Override public void onAnimationEnd(Animator animator) {
                // The exclamation's dot appears only after its stroke has finished; setState hides
                // it again when a new warning pass starts.
                if (state == STATE_WARNING) {
                    showDot = true;
                    invalidateSelf();
                }
                if (listener != null) {
                    // Repeating passes report as idle. A finished single pass reports toFinished
                    // as true for success or warning.
                    if (repeating) {
                        listener.onStateChanged(STATE_IDLE, STATE_WARNING, false);
                    } else {
                        listener.onStateChanged(state, STATE_WARNING, state == STATE_IDLE ? false : true);
                    }
                }
            }

            @Override public void onAnimationCancel(Animator animator) {
                if (listener != null) {
                    // setState and stop both cancel, so this also fires when setState replaces a
                    // running animator.
                    listener.onStateChanged(state, STATE_RESET, false);
                }
            }

            @Override public void onAnimationRepeat(Animator animator) {
                if (state == STATE_IDLE) {
                    // Flips the base angle between 90 and -90 so the new pass starts where the
                    // last one collapsed.
                    rotation = Math.abs(rotation - 90) < 10 ? -90: 90;
                    if (nextState == STATE_SUCCESS ||  nextState  == STATE_WARNING) {
                        state = nextState;
                        switchAngle = nextState == STATE_SUCCESS ? 200 : -90;
                    }
                } else if (state == STATE_SUCCESS) {
                    // After a -90 pass, the next pass uses 90 so the success pinning branch can
                    // match. Once the tail is pinned, the head continues from endAngle; otherwise
                    // the spin goes back to -90.
                    if (Math.abs(rotation + 90) < 10) {
                        rotation = 90;
                    } else if (Math.abs(startAngle - switchAngle) <= 0.5f) {
                        // The head's eased offset is zero at fraction 0, so the next pass's head
                        // starts exactly where this one stopped.
                        rotation = endAngle;
                    } else {
                        rotation = -90;
                    }
                } else if (state == STATE_WARNING) {
                    // Mirror of success: the warning pinning branch needs rotation near -90, so a
                    // 90 pass is followed by -90.
                    if (Math.abs(rotation - 90) < 10) {
                        rotation = -90;
                    } else if (Math.abs(startAngle - switchAngle) <= 0.5f) {
                        rotation = endAngle;
                    } else {
                        rotation = 90;
                    }
                }
                if (listener != null) {
                    listener.onStateChanged(state, STATE_START, false);
                }
            }
        };
    }


    /**
     * Single 200 ms pass for the exclamation. The interpolator is linear because the easing comes
     * from animateStep.
     */
    private ValueAnimator createStepAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                animateStep(fraction);
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Runs passes of duration ms without end. RESTART sends the fraction back to 0, and
     * onAnimationRepeat moves rotation so the arc stays continuous.
     */
    private ValueAnimator createRotationAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                animateStep(fraction);
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Single 200 ms pass for the check mark, built the same way as the step animator.
     */
    private ValueAnimator createEndAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                animateStep(fraction);
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Rounds to the nearest pixel using the system display density. For example, 4 dp at density
     * 2.625 gives 10.5 + 0.5, which truncates to 11.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Returns every field the state machine reads to its starting value and drops the animator, so
     * isRunning reports false. stop cancels the animator before calling this.
     */
    private void reset() {
        state = STATE_RESET;
        nextState = STATE_RESET;
        pendingStart = false;
        animator = null;
        repeating = false;
        showDot = false;
        switchAngle = 200;
        rotation = -90;
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Ignored until onBoundsChange has run, which leaves pendingStart set so the start can be
     * replayed then. A request for idle while already spinning keeps the current animator instead
     * of restarting the pass.
     */
    private void setState(int state) {
        if (!boundsReady) {
            return;
        }
        pendingStart = false;
        if (repeating && state == STATE_IDLE) {
            return;
        }
        if (animator != null) {
            // Update listeners are removed so the cancelled animator can no longer drive
            // animateStep; the shared listener stays attached.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        this.state = state;
        if (state == STATE_IDLE) {
            animator = createRotationAnimator();
            animator.start();
            repeating = true;
        } else if (state == STATE_SUCCESS) {
            repeating = false;
            animator = createEndAnimator();
            // pathMeasure is pointed at the mark before its pass starts, so animateStep can take
            // segments of it.
            pathMeasure.setPath(checkPath, false);
            animator.start();
        } else if (state == STATE_WARNING) {
            repeating = false;
            showDot = false;
            animator = createStepAnimator();
            pathMeasure.setPath(exclamationPath, false);
            animator.start();
        }
    }

    /**
     * Draws only what the current state needs; in STATE_RESET nothing is drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (state == STATE_IDLE) {
            paint.setColor(trackColor);
            canvas.drawPath(arcPath, paint);
        } else if (state == STATE_SUCCESS) {
            if (repeating) {
                // Once the tail is pinned, draw keeps the blended color set in animateStep;
                // otherwise the arc uses trackColor.
                if (startAngle != switchAngle) {
                    paint.setColor(trackColor);
                }
                canvas.drawPath(arcPath, paint);
            } else {
                paint.setColor(colorStart);
                // The paint is in stroke style, so this draws the closed ring in the state color
                // at the same radius as the arc.
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
                if (colorStart == DEFAULT_COLOR) {
                    paint.setColor(Color.parseColor("#8A96F8"));
                }
                // Rounds the check's corner, then is cleared so later strokes are not affected.
                paint.setPathEffect(new CornerPathEffect(8));
                canvas.drawPath(arcPath, paint);
                paint.setPathEffect(null);
            }
        } else if (state == STATE_WARNING) {
            if (repeating) {
                if (startAngle != switchAngle) {
                    paint.setColor(trackColor);
                }
                canvas.drawPath(arcPath, paint);
            } else {
                paint.setColor(colorEnd);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
                // With the default warning color, the mark uses a separate fixed color instead of
                // the ring's.
                if (colorEnd == WARNING_COLOR) {
                    paint.setColor(Color.parseColor("#FF7E00"));
                }
                canvas.drawPath(arcPath, paint);
                if (showDot) {
                    paint.setStrokeWidth(strokeWidth * 1.2f);
                    // The dot sits 0.55 radius below the center, under the bar, which ends at 0.25
                    // radius below the center. Its wider stroke is restored afterward.
                    canvas.drawPoint(bounds.centerX(), bounds.centerY() + (bounds.width() * 1.1f) / 4, paint);
                    paint.setStrokeWidth(strokeWidth);
                }
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // False after stop, because reset clears the animator, and also after a single end pass
        // finishes.
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        int width = rect.width();
        int height = rect.height();
        int cx = rect.centerX();
        int cy = rect.centerY();
        // Leaves a 10 dp margin inside the shorter side. For example, a 100 x 80 px rect at
        // density 2 gives (80 - 20) / 2 = 30.
        int targetRadius = (Math.min(width, height) - dpToPx(10)) / 2;
        // A running animation is stopped, which resets the state machine, and restarts as an idle
        // spin once the new paths exist.
        if (isRunning()) {
            stop();
            pendingStart = true;
        }
        this.bounds = new RectF(
                cx - targetRadius,
                cy - targetRadius,
                cx + targetRadius,
                cy + targetRadius);
        // generate check path
        checkPath = new Path();
        // The check starts on the ring at 200 degrees, which is pi / 9 (20 degrees) above the left
        // side. This matches the success switchAngle, so the mark begins where the closing arc's
        // tail was pinned.
        checkPath.moveTo((float)(bounds.centerX() - targetRadius * Math.cos(Math.PI / 9)),
                (float)(bounds.centerY() - targetRadius * Math.sin(Math.PI / 9)));
        checkPath.lineTo(bounds.centerX() - 0.103f * targetRadius, bounds.centerY() + 0.347f * targetRadius);
        checkPath.lineTo(bounds.centerX() + 0.49f * targetRadius, bounds.centerY() - 0.347f * targetRadius);
        // generate ! path
        exclamationPath = new Path();
        // The bar starts at the top of the ring, angle -90, matching the warning switchAngle, and
        // runs down to a quarter radius below the center.
        exclamationPath.moveTo(bounds.centerX(), bounds.centerY() - targetRadius);
        exclamationPath.lineTo(bounds.centerX(), bounds.centerY() + targetRadius / 4f);

        boundsReady = true;
        // Replays a start that was requested before bounds existed or interrupted by the stop
        // above.
        if (pendingStart) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter go to the single shared paint, so they apply to the ring, the
        // arc and the marks alike.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Acts only when visibility actually changed: showing starts the spin, and hiding stops
        // and resets.
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (visible) {
                setState(STATE_IDLE);
            } else {
                stop();
            }
        }
        return changed;
    }

    @Override
    public void start() {
        // Set first so that, if setState returns early because bounds are not ready, the start is
        // kept for onBoundsChange.
        pendingStart = true;
        setState(STATE_IDLE);
    }

    @Override
    public void stop() {
        pendingStart = false;
        // Only an existing animator leads to reset, so calling stop before any start leaves the
        // state unchanged.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            reset();
        }
    }

    /**
     * Set the listener to receive updates about the currently spinning indeterminate drawable.
     *
     * @param listener The listener.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Set the color to be used by one of the animation states of the currently spinning drawable.
     *
     * @param state The state to change the color for.
     * @param color The new color
     */
    public void setColorForState(int state, int color) {
        // Any state other than success or warning sets the track color. The new color is read
        // later by draw and reset and is not pushed to the paint here.
        if (state == STATE_SUCCESS) {
            colorStart = color;
        } else if (state == STATE_WARNING) {
            colorEnd = color;
        } else {
            trackColor = color;
        }
    }

    public void setStrokeWidth(int strokeWidthPx) {
        // Takes pixels, unlike the dp-based default.
        this.strokeWidth = strokeWidthPx;
        paint.setStrokeWidth(strokeWidthPx);
    }

    /**
     * From reset, an end state is reached by spinning first, with nextState queued and rotation
     * preset to the side that state's pinning branch needs. From idle, only state and switchAngle
     * change, and the running spin steers toward the mark. From any other state the drawable is
     * stopped and reset, not moved to the requested state.
     */
    public void transition(int state) {
        if (this.state == STATE_RESET) {
            if (state == STATE_IDLE) {
                setState(STATE_IDLE);
            } else if (state == STATE_SUCCESS) {
                rotation = 90;
                // Set before setState because setState does not touch nextState and the listener
                // reads it when the pass starts, which happens inside setState.
                nextState = STATE_SUCCESS;
                setState(STATE_IDLE);
            } else if (state == STATE_WARNING) {
                rotation = -90;
                nextState = STATE_WARNING;
                setState(STATE_IDLE);
            }
        } else if (this.state == STATE_IDLE) {
            if (state == STATE_SUCCESS) {
                switchAngle = 200;
                this.state = state;
            } else if (state == STATE_WARNING) {
                switchAngle = -90;
                this.state = state;
            }
        } else {
            stop();
        }
    }

    /**
     * setListener replaces any earlier listener, and null turns reporting off, since every call
     * site checks for null.
     */
    public interface ProgressListener {

        /**
         * Listen to animation events of the drawable.
         *
         * @param state The current state of the drawable.
         * @param event The animation event: 1 started, 2 ended, 3 cancelled, 4 repeated.
         * @param toFinished Flag to indicate that the drawable has reached an end state & that the
         *                   animation is now finished.
         */
        void onStateChanged(int state, int event, boolean toFinished);
    }
}
