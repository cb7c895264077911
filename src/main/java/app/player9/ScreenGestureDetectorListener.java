/*
 * Turns the raw touch stream on a player view into player gestures. Each event goes to
 * onTouchEvent, which feeds the ScaleGestureDetector and a VelocityTracker, tracks the distance
 * between two fingers and finishes the gesture on ACTION_UP or ACTION_CANCEL. The GestureDetector
 * callbacks (onDown, onScroll, onFling, onLongPress, onDoubleTap, onSingleTapConfirmed) sort
 * single-finger drags by axis and by horizontal position. The shared gestureType field records
 * which handler owns the current gesture: onDown sets it to 0, and each handler claims the gesture
 * only when the field is 0 or already holds its own code, so the first claim holds until release.
 * Results go to the GestureListener set by setGestureListener, while GestureCallback supplies host
 * state such as lock, VR source and permissions, and receives scale and reset notices.
 */
package app.player9;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import bullettime.BulletTimeGestureListener;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.videoview.playerpresenter.gesture.AIJumpHighLightUtils;
import com.velreren.baselib.utils.ValueParser;
import app.player.util.DeviceUtils2;
import app.util9.ScreenUtils;
import app.player.setup.TraceLog;
import app.brivolio.BrivoLioUtils;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.PlayerSettings;
import app.player.presenter.ScreenStatus;
import app.screen.ScreenUtil;
import app.lorlelio.LorleLio;

public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    private final GestureCallback gestureCallback;
    /**
     * The ACTION_UP event kept for checkDanmakuClick. onDown clears it, so only the release that
     * ends the current gesture is ever passed on.
     */
    private MotionEvent lastReleaseEvent;
    private Context context;
    private View view;
    private float lastX;
    private float lastY;
    /**
     * Milliseconds since the down event, stored as a float. It is the time baseline for the speed
     * samples in handleScrollSeek.
     */
    private float lastTime;
    /**
     * Wall-clock time of the last ACTION_DOWN. It is used for the swipe timeout in seeking and
     * flinging, and for the delay before vertical drags are handled.
     */
    private long lastGestureTime = 0;
    /**
     * Static, so the override that initVelocityTracker reads from LorleLio applies to every
     * instance from then on.
     */
    private static int swipeTimeoutMs = 135;
    private static int verticalGestureDelayMs = 80;
    /**
     * Fling seeks are ignored unless both the down point and the release point lie more than this
     * many raw pixels below the top of the screen.
     */
    private static int restrictY = PlayTools.dpToPxInt(80);
    /**
     * 0 means no handler has claimed the gesture. The other codes are set by the scroll, pinch and
     * long-press handlers and are read back in dispatchTouchUp.
     */
    private int gestureType;
    /**
     * 0 means not yet decided, 1 horizontal, 2 vertical. It is set once per gesture by
     * detectScrollAxis and reset on ACTION_DOWN.
     */
    private int scrollAxis;
    private long lastDoubleTapTime = 0;
    private GestureListener gestureListener;
    private int scrollCount;
    private boolean secondPointerReleased;
    /**
     * A copy taken with MotionEvent.obtain when the second-to-last finger lifts. It is recycled
     * before it is replaced, and it is the time reference for isDoubleTapWindow.
     */
    private MotionEvent previousUpEvent;
    /**
     * Stays 1 until the first two-finger pan move, so notifyZoomStart can tell the listener which
     * move is the first one.
     */
    private int zoomLockState = 1;
    /**
     * The pointer distance from the previous two-finger move. 0.0 means no sample has been taken
     * yet in this gesture.
     */
    private Double lastPinchDistance = 0.0;
    private BulletTimeGestureListener bulletTimeListener;
    private boolean enabled = true;
    private boolean doubleTapEnabled = false;
    private int edgeMarginX = 50;
    private int edgeMarginY = 50;
    private boolean longPressed = false;
    private float downX;
    private float downY;
    private float downRawY;
    private boolean upSwipeActive = false;
    private boolean horizontalSwipeActive = false;
    private boolean downSwipeActive = false;
    /**
     * Down raw Y minus current raw Y, so it is positive while the finger is above its starting
     * point.
     */
    private float rawDeltaY;
    private boolean danmakuClickPending = false;
    /**
     * One percent of the view height: the smallest vertical movement that handleDramaScroll reacts
     * to.
     */
    private int zoneHeightUnit;
    private int gestureZoneWidth;
    private boolean vibrateInScreenLocked;
    private boolean bulletTimeScrollEnabled = false;
    private boolean longPressJumpEnabled = true;
    private ScaleListener scaleListener;
    /**
     * Set when a second finger lands while the host reports a gesture lock. Until
     * resetGestureState clears it, the scroll, seek, pinch and double-tap handlers do nothing.
     */
    private boolean interceptGestureByZoom;
    private double pinchDistanceDelta;
    /**
     * 0 means no velocity jump, 1 means an upward fling and 2 a downward one, since a positive Y
     * velocity points down the screen.
     */
    private int jumpType = 0;
    private VelocityTracker velocityTracker;
    int minFlingVelocity, maxFlingVelocity;
    private boolean canTriggerDramaJumpByVelocity;
    /**
     * The focus from the previous scale callback, so onScale can report how far the focus moved
     * since then.
     */
    private float scaleFocusX = 0, scaleFocusY = 0;
    private ScaleGestureDetector scaleDetector;
    private int lastScrollStep;

    /**
     * Fling limits come from the app context's ViewConfiguration and are scaled to pixels per
     * second for this device. The scale detector uses the lazily built ScaleListener.
     */
    public ScreenGestureDetectorListener(Context context, View view, GestureCallback gestureCallback) {
        this.context = PlayerCommonParameterHelper.getOriginalContext(context);
        this.view = view;
        this.gestureCallback = gestureCallback;
        this.scaleDetector = new ScaleGestureDetector(this.context, getScaleListener());

        ViewConfiguration configuration = ViewConfiguration.get(QyContext.getAppContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Reports the total vertical travel (positive when the finger is above its start) together
     * with the side and the jump-strip width. It claims type 38 on every call without checking who
     * owned the gesture before.
     */
    private void scrollVerticalZone(MotionEvent motionEvent, MotionEvent motionEvent2, boolean isLeftZone, double screenGestureWithCoordinate) {
        float rawY = motionEvent.getRawY() - motionEvent2.getRawY();
        this.rawDeltaY = rawY;
        if (this.gestureListener != null) {
            this.gestureListener.onSpeedChange(rawY, isLeftZone, screenGestureWithCoordinate);
        }
        this.gestureType = 38;
    }

    /**
     * Horizontal drag seeking. The first two scroll callbacks only set the position and time
     * baselines. After that a sample is taken whenever the timeout gate allows it, and only while
     * the gesture is unclaimed or already owned by 21 or 22.
     */
    private void handleScrollSeek(MotionEvent motionEvent, MotionEvent motionEvent2) {
        if (this.interceptGestureByZoom) {
            return;
        }
        this.scrollCount++;
        Logger2.d("{ScreenGestureDetectorListener}", "mOnScrollCount = " + this.scrollCount);
        if (this.scrollCount < 3) {
            this.lastX = motionEvent2.getRawX();
            this.lastTime = (float) (motionEvent2.getEventTime() - motionEvent2.getDownTime());
            return;
        }
        int type = this.gestureType;
        if (type != 0 && type != 21 && type != 22) {
            return;
        }
        if (this.vibrateInScreenLocked) {
            if (this.gestureListener != null) {
                this.gestureListener.onGestureCancel();
                return;
            }
            return;
        }
        // When swipe seeking is on, samples start only once swipeTimeoutMs have passed since the
        // down event, which leaves quick flicks to handleVelocityFling. When it is off, every call
        // is sampled.
        if (!isSwipeEnabledForSeek() || System.currentTimeMillis() - this.lastGestureTime >= swipeTimeoutMs) {
            int newType = 22;
            // 22 when the finger moved left since the last sample, 21 otherwise.
            // horizontalSwipeActive becomes true only when the finger moves right and is also
            // right of where it went down.
            if (this.lastX > motionEvent2.getRawX()) {
                this.horizontalSwipeActive = false;
            } else {
                this.horizontalSwipeActive = motionEvent.getRawX() < motionEvent2.getRawX();
                newType = 21;
            }
            float distance = (int) Math.abs(motionEvent2.getRawX() - this.lastX);
            // Pixels moved divided by milliseconds since the previous sample, times 1000, gives
            // pixels per second.
            float speed = distance / ((motionEvent2.getEventTime() - motionEvent2.getDownTime()) - this.lastTime) * 1000.0f;
            float clampVelocity = clampVelocity(speed);
            // Example: zone width 1000 and 100 px moved in 50 ms give a speed of 2000 px/s, which
            // is clamped to 750, so step = 750*100*2/1000 = 150.
            int step = (int) (clampVelocity * distance * 2.0f / this.gestureZoneWidth);
            Logger2.d("{ScreenGestureDetectorListener}", "e2.getRawX = " + motionEvent2.getRawX() + ", mLastX = " + this.lastX + "e2.getEventTime = " + motionEvent2.getEventTime() + ", mLastTime = " + this.lastTime);
            if (this.gestureListener != null) {
                this.gestureListener.onSliderChange(newType, step, speed, (int) distance);
            }
            this.gestureType = newType;
            this.lastScrollStep = step;
            this.lastX = motionEvent2.getRawX();
            this.lastTime = (float) (motionEvent2.getEventTime() - motionEvent2.getDownTime());
        }
    }

    /**
     * Finishes the gesture according to gestureType, and only when a listener is set. Types 33 and
     * 34 skip this step. For the vertical types (11/12 and 1/2), the last argument is recomputed
     * from the net direction since down: 12 or 2 when the finger ends below its start.
     */
    private void dispatchTouchUp(String action, MotionEvent motionEvent) {
        if (this.gestureListener != null) {
            int type = this.gestureType;
            if (type != 33 && type != 34) {
                if (type == 11 || type == 12) {
                    this.gestureListener.onFastForward(this.gestureType, this.rawDeltaY, motionEvent.getRawY() > this.downRawY ? 12 : 11);
                } else if (type == 1 || type == 2) {
                    this.gestureListener.onAdjustWindow(this.gestureType, this.rawDeltaY, motionEvent.getRawY() > this.downRawY ? 2 : 1);
                } else if (type == 21 || type == 22) {
                    this.gestureListener.onOrientationChange(type, this.lastScrollStep);
                } else if (type == 36 && this.gestureCallback != null && this.gestureCallback.isPlaybackAllowed()) {
                    // A pinch recorded in onTouchEvent (type 36) is applied only on release, and
                    // only if the host still allows playback.
                    handleDoubleFingerPinch(this.pinchDistanceDelta);
                } else if (this.gestureType == 38) {
                    // jumpType and canTriggerDramaJumpByVelocity were filled by
                    // handleVelocityFling, which ACTION_UP runs just before this method.
                    this.gestureListener.onLightChange(this.jumpType, this.canTriggerDramaJumpByVelocity, motionEvent.getRawY() - this.downRawY);
                }
            }
            // The bullet-time scroll is cancelled at every release, whatever the gesture type.
            if (this.bulletTimeScrollEnabled && this.bulletTimeListener != null) {
                this.bulletTimeListener.onScrollCancel();
            }
        }
    }

    /**
     * Used only for pinches on VR sources. The step is the per-move distance change divided by 30,
     * for example 90 px closer gives 3.
     */
    private void dispatchZoomStep(int step) {
        if (this.gestureListener != null) {
            this.gestureListener.onScrollStep(step);
        }
    }

    /**
     * GestureDetector distances are previous minus current, so negating them gives the direction
     * of motion. Integer division by 14 drops small moves: distanceY 30 gives -2, and 10 gives 0.
     * Y is passed first.
     */
    private void dispatchVrRotate(float distanceX, float distanceY) {
        if (this.interceptGestureByZoom) {
            return;
        }
        if (this.gestureListener != null) {
            this.gestureListener.onProgressDrag(-((int) distanceY) / 14, -((int) distanceX) / 14);
        }
    }

    /**
     * Vertical swipe on the right side, claiming 1 or 2. It is 2 when the travel shrank since the
     * last call (the finger moved down), for example 50 then 30, and 1 otherwise.
     */
    private void scrollVerticalSwipe(MotionEvent motionEvent, MotionEvent motionEvent2) {
        int type = this.gestureType;
        if (type == 0 || type == 1 || type == 2) {
            int newType = this.rawDeltaY > motionEvent.getRawY() - motionEvent2.getRawY() ? 2 : 1;
            float rawY = motionEvent.getRawY() - motionEvent2.getRawY();
            this.rawDeltaY = rawY;
            if (this.gestureListener != null) {
                this.gestureListener.onHintShow("", rawY);
            }
            this.gestureType = newType;
        }
    }

    /**
     * Runs on ACTION_UP and ACTION_CANCEL. The tracker exists only if initVelocityTracker created
     * it on a single-finger down. A gesture that is not vertical may become a seek fling; a
     * vertical gesture owned by type 38 may arm a velocity jump for dispatchTouchUp.
     */
    private void handleVelocityFling(MotionEvent motionEvent) {
        if (this.velocityTracker == null) {
            return;
        }
        if (this.enabled) {
            if (motionEvent.getPointerCount() >= 2) {
                releaseVelocityTracker();
                return;
            }
            if (this.scrollAxis != 2) {
                this.velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = this.velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(xVelocity);
                long elapsed = System.currentTimeMillis() - this.lastGestureTime;
                float distanceX = Math.abs(motionEvent.getX() - this.downX);
                float rawY = motionEvent.getRawY();
                TraceLog.print("{ScreenGestureDetectorListener}", "onTouch-velocity：", Float.valueOf(xVelocity), " tmp:", Long.valueOf(elapsed), " x:", Float.valueOf(motionEvent.getX() - this.downX), " y:", Float.valueOf(rawY));
                // All of these must hold: |vx| above 5 px/s, more than 10 px of X travel, between
                // 10 ms and swipeTimeoutMs since down, and both the down and release points below
                // restrictY. The direction is 2 for a leftward fling.
                if (absVelocityX > 5.0f && distanceX > 10.0f && elapsed < swipeTimeoutMs && elapsed > 10 && rawY > restrictY && this.downRawY > restrictY) {
                    this.gestureListener.onSeekDone(xVelocity < 0.0f ? 2 : 1);
                }
            } else if (this.gestureType == 38) {
                this.velocityTracker.computeCurrentVelocity(1000);
                float yVelocity = this.velocityTracker.getYVelocity();
                float absVelocityX = Math.abs(this.velocityTracker.getXVelocity());
                float absVelocityY = Math.abs(yVelocity);
                float distanceY = Math.abs(motionEvent.getY() - this.downY);
                // The same bounds that onFling uses for jumps: vertical must dominate, the speed
                // must lie between the platform fling limits, and it must be above the
                // LorleLio-scaled threshold.
                if (absVelocityY > absVelocityX && absVelocityY > this.minFlingVelocity && absVelocityY < this.maxFlingVelocity && absVelocityY > getAiJumpVelocityThreshold()) {
                    this.canTriggerDramaJumpByVelocity = true;
                    this.jumpType = yVelocity > 0.0f ? 2 : 1;
                }
                Logger2.log("{ScreenGestureDetectorListener}", " 垂直速度 yVelocity:", Float.valueOf(yVelocity), " 距离:", Float.valueOf(distanceY), " mCanTriggerDramaJumpByVelocity:", Boolean.valueOf(this.canTriggerDramaJumpByVelocity), " triggerType:", this.jumpType == 2 ? "backward" : "forward");
            }
            releaseVelocityTracker();
        }
    }

    /**
     * Recycling returns the tracker to the platform pool. Nulling it lets the next single-finger
     * down obtain a fresh one.
     */
    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Runs after every release or cancel. Any side swipe still active is closed with stage 1.
     * gestureType is not cleared here; onDown clears it at the next touch.
     */
    private void resetGestureState() {
        this.downRawY = 0.0f;
        this.longPressed = false;
        this.horizontalSwipeActive = false;
        if (this.upSwipeActive) {
            this.upSwipeActive = false;
            notifySideSwipe(1, 1);
        }
        if (this.downSwipeActive) {
            this.downSwipeActive = false;
            notifySideSwipe(0, 1);
        }
        this.zoomLockState = 1;
        this.interceptGestureByZoom = false;
        if (this.gestureCallback != null) {
            this.gestureCallback.onGestureReset();
        }
    }

    private boolean isSwipeEnabledForSeek() {
        return PlayerSettings.instance.isSwipeSeekEnabled() && this.gestureCallback.isSwipeEnabled();
    }

    private void onZoomEnded() {
    }

    private void notifyScale(float scaleFactor, float focusX, float focusY, float deltaX, float deltaY, boolean scaling) {
        if (this.gestureCallback != null) {
            this.gestureCallback.onScaleChanged(scaleFactor, focusX, focusY, deltaX, deltaY, scaling);
        }
    }

    /**
     * Bounds the speed to between 0.45 and 0.75 times the zone width. With a width of 1000 the
     * range is 450 to 750.
     */
    private float clampVelocity(float velocity) {
        return Math.max((this.gestureZoneWidth * 0.9f) / 2.0f, Math.min((this.gestureZoneWidth * 1.5f) / 2.0f, velocity));
    }

    /**
     * Runs for every event before the action switch, so a tracker created on ACTION_DOWN records
     * that down event too. A second pointer, or any pointer down or up (masked actions 5 and 6),
     * drops the tracker for the rest of the gesture.
     */
    private void trackVelocity(MotionEvent motionEvent) {
        initVelocityTracker(motionEvent);
        if (this.velocityTracker == null) {
            return;
        }
        if (motionEvent.getPointerCount() > 1 || motionEvent.getActionMasked() == 6 || motionEvent.getActionMasked() == 5) {
            releaseVelocityTracker();
        } else {
            this.velocityTracker.addMovement(motionEvent);
        }
    }

    /**
     * The fraction under the key "ai_jump_velocity_min_threshold" from LorleLio, 0.1 by default,
     * times the maximum fling velocity. For example, 0.1 of 8000 gives 800 px/s.
     */
    private double getAiJumpVelocityThreshold() {
        return this.maxFlingVelocity * ValueParser.toFloat(LorleLio.getInstance().getValue("ai_jump_velocity_min_threshold"), 0.1f);
    }

    /**
     * Runs on each onDown, so size changes such as rotation are picked up at the next touch. A
     * height of 2000 gives a unit of 20 px.
     */
    private void updateGestureZone(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        int delay = LorleLio.getInstance().getIntValue("player_vertical_gesture_delay");
        if (delay > 0) verticalGestureDelayMs = delay;

        this.zoneHeightUnit = height / 100;
        this.gestureZoneWidth = width;
    }

    /**
     * Creates a tracker only on a single-finger ACTION_DOWN while swipe seeking is on. Positive
     * LorleLio values replace the static timeout and Y limit, and they stay in place for all
     * instances.
     */
    private void initVelocityTracker(MotionEvent motionEvent) {
        if (this.velocityTracker == null && isSwipeEnabledForSeek() && motionEvent.getPointerCount() < 2 && motionEvent.getActionMasked() == 0) {
            int timeoutMs = LorleLio.getInstance().getIntValue("player_swipe_timeout");
            if (timeoutMs > 0) swipeTimeoutMs = timeoutMs;

            int restrict = LorleLio.getInstance().getIntValue("player_swipe_restrict_y");
            if (restrict > 0) restrictY = restrict;

            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * True when a second finger lands more than 40 ms and less than 300 ms after the last
     * two-to-one finger lift. For example, 150 ms qualifies, while 20 ms or 350 ms do not.
     */
    private boolean isDoubleTapWindow(MotionEvent motionEvent) {
        if (this.previousUpEvent == null) {
            return false;
        }
        if (this.interceptGestureByZoom) {
            return false;
        }
        long eventTime = motionEvent.getEventTime() - this.previousUpEvent.getEventTime();
        return eventTime > 40 && eventTime < 300;
    }

    /**
     * True only when a release event exists and the host does not consume it in onDanmakuClick. A
     * consumed click returns false, so no tap is left pending.
     */
    private boolean checkDanmakuClick() {
        if (this.lastReleaseEvent == null) {
            return false;
        }
        if (this.gestureCallback == null) {
            return false;
        }
        boolean onDanmakuClick = this.gestureCallback.onDanmakuClick(this.lastReleaseEvent);
        if (!onDanmakuClick) {
            return true;
        }
        return false;
    }

    // Scrolls starting close to the screen border in landscape are swallowed
    private boolean isInEdgeMargin(MotionEvent motionEvent) {
        if (!ScreenUtil.isLandscape(PlayerGlobals.appContext) || motionEvent == null) {
            return false;
        }

        int[] size = ScreenUtil.getScreenSize(PlayerGlobals.appContext);
        int width = 0;
        int height = 0;
        // Without a two-element size array, width and height stay 0 and the edge check is switched
        // off. With a width of 2400 and margin 50, a start with raw X below 50 or above 2350
        // counts as inside the margin.
        if (size != null && size.length == 2) {
            width = size[0];
            height = size[1];
        }

        if (width == 0 || height == 0) {
            return false;
        }

        Logger2.d("{ScreenGestureDetectorListener}", "Event x: " + motionEvent.getRawX() + ", y: " + motionEvent.getRawY() + ", width: " + width + ", height: " + height);
        return motionEvent.getRawX() < edgeMarginX
                || motionEvent.getRawY() < edgeMarginY
                || motionEvent.getRawX() > width - edgeMarginX
                || motionEvent.getRawY() > height - edgeMarginY;
    }


    /**
     * Decided only once per gesture, from the total travel since down. A tie counts as horizontal:
     * 30 px in each direction gives 1.
     */
    private void detectScrollAxis(MotionEvent motionEvent, MotionEvent motionEvent2) {
        if (this.scrollAxis == 0) {
            this.scrollAxis = Math.abs(motionEvent.getRawY() - motionEvent2.getRawY()) > Math.abs(motionEvent.getRawX() - motionEvent2.getRawX()) ? 2 : 1;
        }
    }

    /**
     * side is 1 for the long-press path and 0 for the horizontal-swipe path. stage is 0 when the
     * finger passes a quarter of the screen height upward, 2 when it comes back below that during
     * a move, and 1 when resetGestureState closes the swipe.
     */
    private void notifySideSwipe(int side, int stage) {
        if (this.gestureListener != null) {
            this.gestureListener.onSeekStart(side, stage);
        }
    }

    /**
     * gestureType returns to 0 only when a listener is set.
     */
    private void endLongPress(MotionEvent motionEvent) {
        if (this.gestureListener != null) {
            this.gestureListener.onTouchEnd(motionEvent);
            this.gestureType = 0;
        }
    }

    /**
     * Vertical drags. A call is handled only once the finger has moved at least one zoneHeightUnit
     * from the last handled Y and verticalGestureDelayMs have passed since down. Only those calls
     * count toward the two warm-up calls.
     */
    private void handleDramaScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        if (this.interceptGestureByZoom) {
            return;
        }
        boolean belowThreshold = Math.abs(motionEvent2.getY() - this.lastY) < ((float) this.zoneHeightUnit);
        long elapsed = System.currentTimeMillis() - this.lastGestureTime;
        if (belowThreshold || elapsed < verticalGestureDelayMs) {
            return;
        }
        this.scrollCount++;
        if (this.scrollCount < 3) {
            return;
        }
        if (this.vibrateInScreenLocked) {
            if (this.gestureListener != null) {
                this.gestureListener.onGestureCancel();
                return;
            }
            return;
        }
        float rawX = motionEvent.getRawX();
        boolean trackingEnabled = this.gestureCallback != null && this.gestureCallback.isTrackingEnabled();
        // Without the jump feature, or while the host reports tracking, the screen splits in half:
        // the right half goes to scrollVerticalSwipe and the left half to handleHorizontalScroll.
        if (!AIJumpHighLightUtils.Companion.isAiJumpEnabled() || trackingEnabled) {
            if (rawX * 2.0f > this.gestureZoneWidth) {
                scrollVerticalSwipe(motionEvent, motionEvent2);
            } else {
                handleHorizontalScroll(motionEvent, motionEvent2);
            }
        } else {
            // Outer strips on both sides go to the jump zone, the parts in between keep the regular handling
            double gestureWithCoordinate = PlayTools.getGestureRatio();
            // Example: width 1000, a ratio of 0.15 and a jump distance of 150. Then X 100 goes to
            // the left jump zone, 300 to handleHorizontalScroll, 700 to scrollVerticalSwipe and
            // 900 to the right jump zone.
            double CoordinateVertical = PlayTools.getJumpDistance(this.gestureZoneWidth);
            if (rawX >= 0 && rawX < CoordinateVertical) {
                scrollVerticalZone(motionEvent, motionEvent2, true, CoordinateVertical);
            } else if (rawX >= CoordinateVertical && rawX < this.gestureZoneWidth * 0.5d) {
                handleHorizontalScroll(motionEvent, motionEvent2);
            } else if (rawX >= this.gestureZoneWidth * 0.5d && rawX < this.gestureZoneWidth * (1 - gestureWithCoordinate)) {
                scrollVerticalSwipe(motionEvent, motionEvent2);
            } else if (rawX >= this.gestureZoneWidth * (1 - gestureWithCoordinate) && rawX <= this.gestureZoneWidth) {
                scrollVerticalZone(motionEvent, motionEvent2, false, CoordinateVertical);
            }
        }
        // Becomes the reference point for the next minimum-movement check.
        this.lastY = motionEvent2.getY();
    }

    /**
     * Despite its name, it responds to vertical travel in the left part of the screen and claims
     * 11 or 12. It uses the same shrink test as scrollVerticalSwipe: 12 when the finger moved down
     * since the last call.
     */
    private void handleHorizontalScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        int type = this.gestureType;
        if (type == 0 || type == 11 || type == 12) {
            int newType = this.rawDeltaY > motionEvent.getRawY() - motionEvent2.getRawY() ? 12 : 11;
            float rawY = motionEvent.getRawY() - motionEvent2.getRawY();
            this.rawDeltaY = rawY;
            if (this.gestureListener != null) {
                this.gestureListener.onTextTip("", rawY);
            }
            this.gestureType = newType;
        }
    }

    private void forwardBulletTimeScroll(MotionEvent motionEvent, MotionEvent motionEvent2) {
        if (this.bulletTimeListener != null) {
            this.bulletTimeListener.onScroll(motionEvent, motionEvent2);
        }
    }

    /**
     * A positive diff means the fingers ended closer together than at the recorded move. Zero, or
     * a zoom intercept, sends nothing.
     */
    private void handleDoubleFingerPinch(double diff) {
        if (diff == 0.0d || this.interceptGestureByZoom) {
            return;
        }
        if (this.gestureListener != null) {
            Logger2.log("{ScreenGestureDetectorListener}", "onDoubleFinger diff= ", Double.valueOf(diff));
            this.gestureListener.onRate(diff);
        }
    }

    /**
     * Reached when a second finger lands in the double-tap window after a two-finger lift. It
     * sends onScrollEnd only when this listener is enabled and the host is not locked.
     */
    private void handleTwoFingerRelease() {
        if (this.enabled && this.gestureListener != null && this.gestureCallback != null && !this.gestureCallback.isGestureLocked()) {
            this.gestureListener.onScrollEnd();
        }
    }

    /**
     * Offsets are taken from the current anchor. The caller moves the anchor to the current point
     * after each call, so every call after the first reports the change since the previous move.
     * Only listeners that are GestureHandler instances receive it.
     */
    private void notifyZoomStart(float x, float y, boolean firstMove) {
        int dx = (int) (x - this.downX);
        int dy = (int) (y - this.downY);
        if (this.gestureListener instanceof GestureHandler) {
            ((GestureHandler) this.gestureListener).seekPreview(dx, dy, firstMove);
        }
    }

    /**
     * The flag stays set until onSingleTapConfirmed consumes it or the next ACTION_DOWN clears it.
     */
    public void checkDanmakuTap(MotionEvent motionEvent) {
        this.danmakuClickPending = checkDanmakuClick();
        if (this.danmakuClickPending) {
            if (this.gestureListener != null) {
                this.gestureListener.onTouchStart(motionEvent);
            }
        }
    }


    /**
     * Must get every touch event and always returns true. Scale detection runs only when the host
     * enables zoom and this listener is enabled.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.gestureCallback != null && this.gestureCallback.isZoomEnabled() && this.enabled) {
            this.scaleDetector.onTouchEvent(motionEvent);
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        trackVelocity(motionEvent);

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.canTriggerDramaJumpByVelocity = false;
                this.jumpType = 0;
                this.lastGestureTime = System.currentTimeMillis();
                this.lastPinchDistance = 0.0;
                this.pinchDistanceDelta = 0.0;
                this.downX = x;
                this.downY = y;
                this.downRawY = motionEvent.getRawY();
                this.scrollAxis = 0;
                this.secondPointerReleased = false;
                this.danmakuClickPending = false;
                if (this.longPressed) {
                    this.longPressed = false;
                    endLongPress(motionEvent);
                }
                break;
            // The order matters here: lastReleaseEvent must be stored before checkDanmakuTap reads
            // it, the velocity check must arm jumps before dispatchTouchUp reads them, and the
            // reset must come last.
            case MotionEvent.ACTION_UP:
                if (this.gestureCallback != null && this.gestureCallback.isGestureLocked() && this.enabled) {
                    this.gestureCallback.onTouchReleased();
                }
                this.lastReleaseEvent = motionEvent;
                if (this.gestureType == 0 && !this.longPressed) {
                    checkDanmakuTap(motionEvent);
                }
                handleVelocityFling(motionEvent);
                dispatchTouchUp("ACTION_UP", motionEvent);
                if (this.longPressed) {
                    endLongPress(motionEvent);
                }
                resetGestureState();
                break;
            case MotionEvent.ACTION_CANCEL:
                handleVelocityFling(motionEvent);
                dispatchTouchUp("ACTION_CANCEL", motionEvent);
                if (this.longPressed) {
                    endLongPress(motionEvent);
                }
                resetGestureState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the lifting finger, so 2 means going from two
                // fingers to one. After a third finger lifts, the flag stops updates until the
                // next down.
                if (motionEvent.getPointerCount() == 2 && !this.secondPointerReleased) {
                    if (this.previousUpEvent != null) {
                        this.previousUpEvent.recycle();
                    }
                    this.previousUpEvent = MotionEvent.obtain(motionEvent);
                } else {
                    this.secondPointerReleased = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A count of 2 means this is the second finger landing.
                if (motionEvent.getPointerCount() == 2) {
                    if (this.gestureCallback != null && this.gestureCallback.isGestureLocked()) {
                        this.interceptGestureByZoom = true;
                    }
                    if (isDoubleTapWindow(motionEvent) && (!this.longPressed || !this.longPressJumpEnabled)) {
                        handleTwoFingerRelease();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int screenHeight;
                if (motionEvent.getPointerCount() == 1) {
                    if (this.longPressed) {
                        // A finger more than a quarter of the screen height above its down point
                        // counts as swiped up. On a 2000 px screen that is 500 px, using integer
                        // division.
                        screenHeight = ScreenUtils.getScreenHeight();
                        if (this.downY - y > screenHeight / 4) {
                            if (!this.upSwipeActive) {
                                this.upSwipeActive = true;
                                notifySideSwipe(1, 0);
                            }
                        } else if (this.upSwipeActive) {
                            this.upSwipeActive = false;
                            notifySideSwipe(1, 2);
                        }
                    }
                    if (this.horizontalSwipeActive) {
                        screenHeight = ScreenUtils.getScreenHeight();
                        if (this.downY - y > screenHeight / 4) {
                            if (!this.downSwipeActive) {
                                this.downSwipeActive = true;
                                notifySideSwipe(0, 0);
                            }
                        } else if (this.downSwipeActive) {
                            this.downSwipeActive = false;
                            notifySideSwipe(0, 2);
                        }
                    }
                }
                // Two-finger tracking runs only while the scroll axis is still undecided. The
                // baseline is replaced on every move, so delta is the change since the previous
                // move, not since the fingers first landed.
                if (motionEvent.getPointerCount() == 2 && this.scrollAxis == 0) {
                    // Distance between the two pointers, compared with the previous move
                    Double distance = Math.sqrt(((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1))) + ((motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1))));
                    if (this.lastPinchDistance == 0.0) {
                        this.lastPinchDistance = distance;
                    }
                    double delta = this.lastPinchDistance - distance;

                    // A change above 40 px is a pinch: on VR it becomes a zoom step, otherwise it
                    // is recorded as type 36 and applied on release. A change under 20 px on a
                    // long screen becomes a two-finger pan (type 37). Changes from 20 to 40 px do
                    // nothing.
                    if (Math.abs(distance - this.lastPinchDistance) > 40.0) {
                        if (this.gestureCallback != null) {
                            if (this.gestureCallback.isVRSource()) {
                                dispatchZoomStep((int) (delta / 30.0));
                            } else if (this.gestureCallback.isPlaybackAllowed() && !this.gestureCallback.isGestureLocked()) {
                                this.pinchDistanceDelta = delta;
                                this.gestureType = 36;
                            }
                        }
                    } else if (Math.abs(delta) < 20.0 && ScreenStatus.getInstance().isLongScreen() && this.gestureType != 36 && this.gestureCallback != null && !this.gestureCallback.isVRSource() && !this.gestureCallback.isGestureLocked() && this.gestureCallback.isSeekEnabled()) {
                        notifyZoomStart(x, y, this.zoomLockState == 1);
                        this.zoomLockState = 0;
                        this.gestureType = 37;
                        this.downX = x;
                        this.downY = y;
                    }
                    this.lastPinchDistance = distance;
                    return true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Also switches onLongPress to the default behaviour and, when the flag set by
     * setBulletTimeScrollEnabled is on, routes horizontal scrolls to this listener.
     */
    public void setBulletTimeListener(BulletTimeGestureListener bulletTimeGestureListener) {
        this.bulletTimeListener = bulletTimeGestureListener;
    }

    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        this.doubleTapEnabled = doubleTapEnabled;
    }

    public boolean isDoubleTapEnabled() {
        return this.doubleTapEnabled;
    }

    /**
     * When false, most callbacks return early. onScroll still runs while vibrateInScreenLocked is
     * set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * When true, scrolls and flings send onGestureCancel instead of taking effect, and a double
     * tap does too while this listener is disabled.
     */
    public void setVibrateInScreenLocked(boolean vibrateInScreenLocked) {
        this.vibrateInScreenLocked = vibrateInScreenLocked;
    }

    public void setLongPressJumpEnabled(boolean longPressJumpEnabled) {
        this.longPressJumpEnabled = longPressJumpEnabled;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setBulletTimeScrollEnabled(boolean bulletTimeScrollEnabled) {
        this.bulletTimeScrollEnabled = bulletTimeScrollEnabled;
    }

    /**
     * Built once and reused. The constructor calls this to create the scale detector.
     */
    public ScaleListener getScaleListener() {
        if (this.scaleListener == null) {
            this.scaleListener = new ScaleListener();
        }

        return this.scaleListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // The time is recorded even when this listener is disabled, so onSingleTapConfirmed on a
        // pad still ignores taps that come right after it.
        this.lastDoubleTapTime = System.currentTimeMillis();
        if (!this.enabled) {
            if (this.doubleTapEnabled) {
                if (this.gestureListener != null) {
                    this.gestureListener.onScroll(motionEvent);
                }
            } else if (this.vibrateInScreenLocked) {
                if (this.gestureListener != null) {
                    this.gestureListener.onGestureCancel();
                }
            }
            return false;
        }
        if (this.gestureListener != null) {
            this.gestureListener.onScroll(motionEvent);
        }
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        if (this.gestureListener != null) {
            this.gestureListener.onDown(motionEvent);
        }
        this.scrollCount = 0;
        this.gestureType = 0;
        updateGestureZone(this.view);
        if (this.gestureCallback != null) {
            this.gestureCallback.onDanmakuClick(motionEvent);
        }
        this.lastReleaseEvent = null;
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.vibrateInScreenLocked) {
            if (this.gestureListener != null) {
                this.gestureListener.onGestureCancel();
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        } else {
            boolean cancelFling = this.gestureCallback != null && this.gestureCallback.isJumpAllowed();

            if (AIJumpHighLightUtils.Companion.isAiJumpEnabled() && !cancelFling) {
                if (this.gestureType == 0) {
                    Logger2.d("{ScreenGestureDetectorListener}",
                            " AIJUMP onFling. mGestureType:",
                            this.gestureType,
                            " velocityX:",
                            velocityX,
                            " velocityY:",
                            velocityY,
                            " minFlingVelocity:",
                            this.minFlingVelocity,
                            " maxFlingVelocity:",
                            this.maxFlingVelocity,
                            " e1 nonNull:",
                            e1 != null,
                            " startRawY:",
                            e1 != null ? Float.valueOf(e1.getRawY()) : "-1",
                            " endRawY:",
                            e2.getRawY(),
                            " gestureZoneWidth:",
                            this.gestureZoneWidth
                    );

                    if (e1 != null) {
                        float startRawX = e1.getRawX();
                        double gestureWithCoordinate = PlayTools.getGestureRatio();
                        double CoordinateVertical = PlayTools.getJumpDistance(this.gestureZoneWidth);
                        boolean isLeftZone = startRawX >= 0 && startRawX < CoordinateVertical;
                        if (isLeftZone || startRawX >= this.gestureZoneWidth * (1 - gestureWithCoordinate) && startRawX <= this.gestureZoneWidth) {
                            float absX = Math.abs(velocityX);
                            float absY = Math.abs(velocityY);
                            if (absY > absX && absY > this.minFlingVelocity && absY < this.maxFlingVelocity && absY > getAiJumpVelocityThreshold()) {
                                if (e1.getRawY() < DeviceUtils2.getStatusBarHeight(QyContext.getAppContext())) {
                                    Logger2.log("{ScreenGestureDetectorListener}", " startRawY < statusBarHeight skip.");
                                    return super.onFling(e1, e2, velocityX, velocityY);
                                }

                                this.gestureListener.onPlayRate(e2.getRawY() > e1.getRawY() ? 2 : 1, isLeftZone, CoordinateVertical);
                                return true;
                            }
                        }
                    }
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if (!this.enabled) {
            return;
        }
        if (this.bulletTimeScrollEnabled) {
            super.onLongPress(motionEvent);
            return;
        }
        this.longPressed = true;
        if (this.gestureListener != null) {
            this.gestureListener.onLongPress(motionEvent);
            this.gestureType = 35;
        }
        super.onLongPress(motionEvent);
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        Logger2.d("{ScreenGestureDetectorListener}", " motionEvent1 = ", motionEvent, ", motionEvent2 = ", motionEvent2, ";mEnableBulletTimeScroll:", Boolean.valueOf(this.bulletTimeScrollEnabled), "; mGestureType:", Integer.valueOf(this.gestureType), "; mEnable:", Boolean.valueOf(this.enabled), "; mEnableVibrateInScreenLocked:", Boolean.valueOf(this.vibrateInScreenLocked), "; mInterceptGestureByZoom:", Boolean.valueOf(this.interceptGestureByZoom));

        if (!(this.enabled || this.vibrateInScreenLocked) || motionEvent == null || motionEvent2 == null)
            return false;

        if (motionEvent.getPointerCount() > 1)
            return true;

        if (isInEdgeMargin(motionEvent))
            return true;

        if (motionEvent2.getPointerCount() == 1 && this.gestureType != 37) {
            if (this.gestureCallback != null && this.gestureCallback.isVRSource()) {
                dispatchVrRotate(distanceX, distanceY);
            } else {
                detectScrollAxis(motionEvent, motionEvent2);
                if (this.scrollAxis == 2) {
                    handleDramaScroll(motionEvent, motionEvent2);
                } else if (this.bulletTimeScrollEnabled) {
                    forwardBulletTimeScroll(motionEvent, motionEvent2);
                } else {
                    handleScrollSeek(motionEvent, motionEvent2);
                }
            }
        }

        // While locked, a two-finger drag with no scale in progress is passed on as a pure pan,
        // with a scale factor of 0 and zero focus.
        if (this.gestureCallback != null && this.gestureCallback.isGestureLocked() && this.enabled) {
            if (motionEvent.getPointerCount() == 2 || motionEvent2.getPointerCount() == 2) {
                if (!this.scaleDetector.isInProgress()) {
                    notifyScale(0.0f, 0.0f, 0.0f, distanceX, distanceY, false);
                }
            }
        }

        return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        super.onShowPress(motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (!BrivoLioUtils.isPadCurrent() || System.currentTimeMillis() - this.lastDoubleTapTime >= 500) {
            if (this.danmakuClickPending) {
                if (this.gestureListener != null) {
                    this.gestureListener.onTouchMove(motionEvent);
                }
                this.danmakuClickPending = false;
            }
            return super.onSingleTapConfirmed(motionEvent);
        }
        return true;
    }

    /**
     * Forwards scale gestures to the host through notifyScale, together with the focus movement
     * between callbacks.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            float dx = focusX - ScreenGestureDetectorListener.this.scaleFocusX;
            float dy = focusY - ScreenGestureDetectorListener.this.scaleFocusY;
            float scaleFactor = detector.getScaleFactor();
            ScreenGestureDetectorListener.this.notifyScale(scaleFactor, focusX, focusY, -dx, -dy, true);
            ScreenGestureDetectorListener.this.scaleFocusX = focusX;
            ScreenGestureDetectorListener.this.scaleFocusY = focusY;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (ScreenGestureDetectorListener.this.longPressed) {
                return false;
            }
            ScreenGestureDetectorListener.this.scaleFocusX = detector.getFocusX();
            ScreenGestureDetectorListener.this.scaleFocusY = detector.getFocusY();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            ScreenGestureDetectorListener.this.scaleFocusX = detector.getFocusX();
            ScreenGestureDetectorListener.this.scaleFocusY = detector.getFocusY();
            ScreenGestureDetectorListener.this.onZoomEnded();
        }
    }

    /**
     * Host hooks. The query methods are read again on every event, so their answers can change
     * partway through a gesture.
     */
    public interface GestureCallback {
        boolean isVRSource();

        boolean isZoomEnabled();

        boolean isJumpAllowed();

        boolean isPlaybackAllowed();

        boolean isSeekEnabled();

        boolean isTrackingEnabled();

        boolean isSwipeEnabled();

        boolean isGestureLocked();

        boolean onDanmakuClick(MotionEvent motionEvent);

        void onGestureReset();

        void onTouchReleased();

        void onScaleChanged(float scaleFactor, float focusX, float focusY, float deltaX, float deltaY, boolean scaling);
    }
}
