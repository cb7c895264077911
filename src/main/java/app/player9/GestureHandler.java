/*
 * Bridges gesture callbacks to the common control presenter on the main thread. Each
 * GestureCallback method either calls the presenter directly, often only after one of its
 * can-checks allows it, or queues a Message on this main-looper Handler that handleMessage later
 * turns into a presenter call. Delayed messages close the gesture, brightness and volume popups
 * after a set time, so popups opened by a gesture close without further input.
 */
package app.player9;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import app.marker5.EmptyMarker;
import com.velreren.video.child.utils.StringUtils;

public class GestureHandler extends Handler implements GestureCallback {
    private AbsCommonControlPresenter callback;

    public GestureHandler(AbsCommonControlPresenter callback) {
        // Binding to the main looper makes every queued message, including ones sent from other
        // threads, run on the UI thread.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes: 1 to 3 dismiss the gesture, brightness and volume popups, 4 carries a
        // progress range in arg1 and arg2, and 5 carries a progress value in arg1.
        switch (msg.what) {
            case 99:
                // Controls are forced visible only when the presenter is neither seekable nor
                // ready; otherwise message 99 does nothing.
                if (!callback.isSeekable() && !callback.isPlayerReady()) {
                    callback.setControlsVisible(true);
                }
                break;
            case 1:
                callback.dismissGesture();
                break;
            case 2:
                callback.dismissBrightnessPopup();
                break;
            case 3:
                callback.dismissVolumePopup();
                break;
            case 4:
                callback.notifyProgressRange(msg.arg1, msg.arg2);
                break;
            case 5:
                callback.notifyProgressChanged(msg.arg1);
                break;
        }
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onTouchStart(MotionEvent event) {
        if (callback.canShowVolume()) {
            callback.onLongPress(event);
        }
    }

    @Override
    public void onOrientationChange(int from, int orientation) {
        if (callback.canShowTip()) {
            callback.performSeek(from, orientation);
            // A zero delay still queues the dismissal, so it runs after the current call returns
            // rather than inside performSeek.
            sendEmptyMessageDelayed(1, 0);
        }
        // Runs whether or not the tip check passed.
        callback.onFingerSeek(from);
    }

    @Override
    public void onFastForward(int seekTo, float orientation, int tipMode) {
        if (callback.canSeek()) {
            callback.onBrightnessChange(seekTo, orientation);
            // The pingback flag is true only when tipMode equals 11.
            callback.sendPlayerPingback("", tipMode == 11);
            // Earlier dismiss messages are not removed, so repeated calls within a second each
            // queue their own dismissal one second later.
            sendEmptyMessageDelayed(2, 1000);
        }
    }

    @Override
    public void onTextTip(String text, float orientation) {
        if (callback.canSeek()) {
            StringUtils.check(text);
            callback.showTextTip(text, orientation);
        }
    }

    @Override
    public void onSpeedChange(float position, boolean restore, double style) {
        callback.onFlingSeek(position, restore, style);
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
        if (callback != null) {
            callback.onTouchDown(event);
        }
    }

    @Override
    public void onSeekStart(int duration, int bitLength) {
        if (callback != null) {
            callback.onGestureSeekUpdate(duration, bitLength);
        }
    }

    @Override
    public void onScroll(MotionEvent ev) {
        if (callback.canSwitchRate() && !callback.onDanmakuDoubleTap(ev)) {
            callback.handleScroll(ev);
        }
    }

    @Override
    public void onSliderChange(int from, int to, float style, int singleDirection) {
        if (callback.canShowTip()) {
            callback.handleSlide(from, to, style, singleDirection);
        }
    }

    @Override
    public void onScrollStep(int period) {
        // obtainMessage reuses a pooled Message bound to this handler; the step value reaches
        // notifyProgressChanged only when the main looper handles code 5.
        Message msg = obtainMessage();
        msg.arg1 = period;
        msg.what = 5;
        sendMessage(msg);
    }

    @Override
    public void onGestureCancel() {
        if (callback != null) {
            callback.onPlayerStart();
        }
    }

    @Override
    public void onRate(double rate) {
        callback.setSeekRatio(rate);
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (callback.canShowVolume()) {
            callback.onSingleTap(event);
        }
    }

    @Override
    public void onSeekProgress(int position, boolean forward, float ratio) {
        callback.handleSeekProgress(position, forward, ratio);
    }

    @Override
    public void onGestureState(int state) {
        if (callback != null) {
            callback.handleGestureState(state);
        }
    }

    @Override
    public void onPlayRate(int range, boolean max, double length) {
        callback.onDoubleTapPlay(range, max, length);
    }

    @Override
    public void onScrollEnd() {
        if (callback != null) {
            callback.onSlideCancel();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (callback != null) {
            callback.onDoubleTap(e);
        }
    }

    @Override
    public void onProgressDrag(int position, int max) {
        Message msg = obtainMessage();
        msg.arg1 = position;
        msg.arg2 = max;
        msg.what = 4;
        // The range is only queued here, so when this runs on the main thread, onStartSeek below
        // is called before notifyProgressRange sees position and max.
        sendMessage(msg);
        callback.onStartSeek();
    }

    /**
     * Forwards scroll-preview coordinates to onSeekScrollDone; it is not part of GestureCallback,
     * so callers need a GestureHandler reference.
     */
    public void seekPreview(int x, int y, boolean from) {
        if (callback != null) {
            callback.onSeekScrollDone(x, y, from);
        }
    }

    @Override
    public void onAdjustWindow(int typeSeekbarFromRange, float from, int length) {
        if (callback.canShowBrightness()) {
            callback.onVolumeScroll(typeSeekbarFromRange, from);
            callback.sendPingback("", length == 1);
            // Same pattern as onFastForward: adjust, send a pingback flagged when length is 1, and
            // dismiss the volume popup after one second.
            sendEmptyMessageDelayed(3, 1000);
        }
    }

    @Override
    public void onHintShow(String text, float length) {
        if (callback.canShowBrightness()) {
            StringUtils.check(text);
            callback.showVolumePanel(text, length);
        }
    }

    public void setInterceptor(EmptyMarker interceptor) {

    }
}
