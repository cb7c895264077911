/*
 * Bridges touch input and numbered gesture codes to an on-screen popup for a video player. Touches
 * enter through onTouchEvent, which first refreshes the container bounds the listener uses to
 * split left and right halves, then feeds a GestureDetector and the listener's raw event handler.
 * The listener reports through the Handler, and dispatchGesture and onGestureEnd turn gesture
 * codes into popup updates or new Handler messages. The locked and fullScreen flags gate
 * brightness, volume and last-gesture updates. initGestureListener must run before touches,
 * setGestureEnabled or setGestureCallback have any effect.
 */
package app.player.gesture;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.mode.PrefsStore;
import app.merch.PlaybackState2;
import app.util6.ScreenUtils;

import com.velreren.video.child.pingback.BabelStatics;

public class GestureController {

    private GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private Activity activity;
    private Handler handler;
    private GesturePopup popup;
    private ViewGroup container;
    private BabelStatics pingbackStatics;
    /**
     * Reused on every touch to receive the container's screen position, so no array is allocated
     * per event.
     */
    private final int[] locationBuffer = new int[2];

    /**
     * When false, brightness gestures (code 43) are dropped in dispatchGesture.
     */
    private boolean brightnessEnabled;
    private boolean fullScreen;
    private boolean locked;

    public GestureController(Activity activity, Handler handler, ViewGroup container, BabelStatics pingbackStatics) {
        this.activity = activity;
        this.handler = handler;
        this.pingbackStatics = pingbackStatics;
        this.container = container;
    }

    /**
     * Brightness, volume and last-gesture updates only happen when this is true, that is when
     * locked or in full screen.
     */
    private boolean isGestureActive() {
        return locked || fullScreen;
    }

    /**
     * Maps a horizontal drag of delta pixels to a position. The duration is divided by the screen
     * width before multiplying: duration 600000, width 1200 and delta 100 give 500 per pixel and
     * 50000. That is added to getRetryCount() and clamped to [0, duration]. The popup shows the
     * result on every call, but only state 1 sends message 20 with the target.
     */
    private void handleSeek(int gestureType, int delta, int state, int playerMode) {
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        int seekTarget = PlaybackState2.getOrCreate(playerMode).getDuration() / screenWidth * delta;
        int targetPosition = Math.max(Math.min(PlaybackState2.getOrCreate(playerMode).getRetryCount() + seekTarget,
                PlaybackState2.getOrCreate(playerMode).getDuration()), 0);
        popup.showForSeek(targetPosition, PlaybackState2.getOrCreate(playerMode).getDuration(), delta >= 0, locked, playerMode);
        if (state == 1) {
            handler.obtainMessage(20, targetPosition, 0).sendToTarget();
        }
    }

    /**
     * Shows an absolute position already computed by the caller, clamped to [0, duration]; a
     * non-negative state counts as forward. No Handler message is sent.
     */
    private void handleProgress(int gestureType, int value, int state, int playerMode) {
        int targetPosition = Math.max(Math.min(value, PlaybackState2.getOrCreate(playerMode).getDuration()), 0);
        popup.showForSeek(targetPosition, PlaybackState2.getOrCreate(playerMode).getDuration(), state >= 0, locked, playerMode);
    }

    /**
     * The container's screen x and width go to the listener only in full screen, unlocked, with a
     * laid-out container. Otherwise the listener is reset and falls back to the screen midpoint
     * when choosing volume or brightness.
     */
    private void updatePopupPosition() {
        if (gestureListener == null) {
            return;
        }
        if (fullScreen && !locked) {
            if (this.container == null || this.container.getWidth() <= 0) {
                gestureListener.resetTouchPosition();
            } else {
                this.container.getLocationOnScreen(locationBuffer);
                this.gestureListener.setTouchBounds(locationBuffer[0], this.container.getWidth());
            }
        } else {
            gestureListener.resetTouchPosition();
        }
    }

    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * The popup is created lazily on first use and given the player mode on each call. For codes
     * 47 and 69 the state parameter carries the amount and flag carries the state, matching the
     * parameter order of handleSeek and handleProgress.
     */
    public void dispatchGesture(int gestureType, int state, int flag, int playerMode) {
        if (popup == null) {
            popup = new GesturePopup(activity, container, pingbackStatics);
        }
        popup.setPlayerMode(playerMode);
        switch (gestureType) {
            case 47:
                // Stops ancestor views from intercepting the rest of a horizontal seek drag.
                container.requestDisallowInterceptTouchEvent(true);
                handleSeek(gestureType, state, flag,playerMode);
                return;
            case 69:
                handleProgress(gestureType, state, flag,playerMode);
                return;
            case 43:
                if (!brightnessEnabled) {
                    return;
                }
                if (this.isGestureActive()) {
                    popup.onGestureChanged(gestureType, state, this.locked);
                }
                return;
            case 42:
                if (this.isGestureActive()) {
                    // A stored stop_volume preference of true suppresses volume changes; the
                    // default is false.
                    if (PrefsStore.getBoolean(activity, "stop_volume", false)) {
                        return;
                    }
                    popup.onGestureChanged(gestureType, state, this.locked);
                }
                return;
            case 49:
                this.popup.dismiss();
                return;
            case 66:
                // Only records the type, so the popup's next onGestureChanged compares against it.
                if (this.isGestureActive()) {
                    popup.setLastGestureType(gestureType);
                }
                return;
            default:
        }
    }

    /**
     * Codes 66 and 49 need no popup, while 47 creates one if absent before seeking with the given
     * flag, so a flag of 1 commits the seek.
     */
    public void onGestureEnd(int gestureType, int state, int flag, int playerMode) {
        switch (gestureType) {
            case 66:
                int screenHeight = ScreenUtils.getInstance().getScreenHeight();
                Log.e("JaneDoe", "手指滑动距离 " + state);
                // A vertical distance beyond a third of the screen height triggers message 65;
                // with height 1800 it needs more than 600 pixels in either direction.
                if (Math.abs(state) > (screenHeight / 3)) {
                    handler.obtainMessage(65, state, 0).sendToTarget();
                }
                return;
            case 47:
                if (this.popup == null) {
                    this.popup = new GesturePopup(activity, container, pingbackStatics);
                }
                handleSeek(gestureType, state, flag,playerMode);
                return;
            case 49:
                if (this.popup != null) {
                    this.popup.dismiss();
                }
                return;
            default:
        }
    }

    /**
     * A second call keeps the existing listener and detector.
     */
    public void initGestureListener() {
        if (gestureListener != null) {
            return;
        }
        this.gestureListener = new GestureListener(this.handler);
        this.gestureDetector = new GestureDetector(this.activity, this.gestureListener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Bounds are refreshed before the detector runs, so the half-screen test in onScroll sees
        // the container's current position.
        updatePopupPosition();
        // The detector's result becomes the return value. The raw handler runs afterwards
        // regardless, once onDown has already reset the gesture state.
        boolean consumed = this.gestureDetector != null && this.gestureDetector.onTouchEvent(event);
        if (this.gestureListener != null) {
            this.gestureListener.handleTouch(event);
        }
        return consumed;
    }

    /**
     * Releases the popup's helper before dismissing it, then drops the listener, detector, popup,
     * container, handler and activity references.
     */
    public void release() {
        gestureListener = null;
        gestureDetector = null;
        if (popup != null) {
            popup.release();
            popup.dismiss();
        }
        popup = null;
        container = null;
        handler = null;
        activity = null;
    }

    public void setBrightnessEnabled(boolean enabled) {
        this.brightnessEnabled = enabled;
    }

    /**
     * Has no effect until initGestureListener has created the listener; the same holds for
     * setGestureCallback.
     */
    public void setGestureEnabled(boolean enabled) {
        if (gestureListener != null) {
            gestureListener.setGestureEnabled(enabled);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setGestureCallback(GestureListener.GestureCallback callback) {
        if (gestureListener != null) {
            gestureListener.setController(callback);
        }
    }
}
