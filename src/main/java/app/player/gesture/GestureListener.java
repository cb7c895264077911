/*
 * Turns touch events into numbered Handler messages for a video player. Vertical drags become
 * volume (42) or brightness (43) steps, depending on which half of the container or screen the
 * finger went down in. Horizontal drags become seek (47) steps, two-finger moves become a pinch
 * (51), and taps schedule hiding or a double-tap message. The GestureDetector callbacks and
 * handleTouch, which sees every raw event after the detector, share gestureState, anchorPosition
 * and scrollCount. onDown resets them for each gesture, and the closing message is chosen in
 * handleTouch on ACTION_UP.
 */
package app.player.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import media.util.FloatUtils;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

import app.util6.ScreenUtils;
import logging.Logger2;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Raw x of the latest press that was not taken as a double tap; isVolumeSide compares it.
     */
    private int downX;
    /**
     * Time of the last single press in milliseconds, or 0 right after a double tap was detected.
     */
    private long lastTapTime;
    private int startX; //容器在屏幕上的x坐标
    /**
     * Current gesture code as set below: 0 none, 5 double tap, 42 volume, 43 brightness, 47 seek,
     * 51 pinch.
     */
    private int gestureState;
    /**
     * First pinch change over the 40-pixel step in a gesture; positive means the fingers moved
     * closer.
     */
    private double pinchDelta;
    /**
     * Last reported raw coordinate of a drag, y for vertical steps and x for horizontal ones; 0
     * after onDown means no step yet.
     */
    public float anchorPosition;
    /**
     * Total vertical travel from the drag start, with upward positive; sent with message 66 on
     * lift.
     */
    private float dragDeltaY;
    /**
     * Counts qualifying scroll events in this gesture; the first two are ignored before any step
     * is reported.
     */
    private int scrollCount;
    private float volumeDelta;
    private Double lastPinchDistance = 0d;
    /**
     * Container width set by setTouchBounds; 0 means the screen width is used instead.
     */
    private int swipeThreshold;
    /**
     * Horizontal offset from the drag start, sent with the final seek message.
     */
    private int seekOffset;
    /**
     * Index 0 (height/120) gates horizontal moves and index 1 (width/100) gates vertical moves in
     * onScroll.
     */
    private int[] screenSizes = new int[3];//水平、垂直滑动阈值及屏幕宽度
    private Handler handler;
    private boolean enabled = true;     //当前手势状态是否有效
    private GestureCallback controller;

    public GestureListener(Handler handler) {
        this.handler = handler;
        updateScreenSizes();
    }


    /**
     * hide the popup 主动隐藏popup
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // The callback is read when the task runs, so it reaches whichever controller was set
            // last.
            if (controller != null) {
                controller.dismissPopup();
            }
        }
    };

    /**
     * 根据两根手指坐标距离计算距离
     *
     * @param e 触摸事件
     * @return 两根手指坐标距离
     */
    private double getPinchDistance(MotionEvent e) {
        // Needs at least two pointers and uses pointer indices 0 and 1.
        float deltaX = e.getX(0) - e.getX(1);
        float deltaY = e.getY(0) - e.getY(1);
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }


    /**
     * 根据down事件x值及当前屏幕中线判断是否是在屏幕左侧还是右侧
     */
    private boolean isVolumeSide() {
        // With container bounds the test is relative to the container: startX 100, width 800 and
        // downX 600 give 500 > 400, the volume side. Without bounds, downX is compared with half
        // the screen width.
        return swipeThreshold > 0 ? (downX - startX) > swipeThreshold/2 : downX*2 > screenSizes[2];
    }


    public void resetTouchPosition(){
        startX = 0;
        swipeThreshold = 0;
    }

     public void updateScreenSizes() {
         // Also writes the static thresholds in GestureThresholds, so every instance overwrites
         // the same shared values.
         GestureThresholds.verticalThreshold = ScreenUtils.getInstance().getScreenHeight() / 150;
         GestureThresholds.horizontalThreshold = ScreenUtils.getInstance().getScreenHeight() / 120;
         screenSizes[0] = ScreenUtils.getInstance().getScreenHeight() / 120;
         screenSizes[1] = ScreenUtils.getInstance().getScreenWidth() / 100;
         screenSizes[2] = ScreenUtils.getInstance().getScreenWidth();
     }

    /**
     * Sees every raw event after the detector. ACTION_DOWN clears the pinch and drag totals,
     * ACTION_UP sends the closing message for the gesture in progress, and ACTION_MOVE with
     * exactly two pointers tracks the pinch. All paths return true.
     */
    public boolean handleTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pinchDelta = 0;
                lastPinchDistance = 0d;
                dragDeltaY = 0.0F;
                return true;
            case MotionEvent.ACTION_UP:
                if (gestureState == 47) {
                    // An arg2 of 1 marks this seek message as final, unlike the 0 or -1 sent
                    // during the drag; message 49 follows at once.
                    handler.obtainMessage(gestureState, seekOffset, 1).sendToTarget();
                    handler.sendEmptyMessage(49);
                } else if (gestureState == 43 || gestureState == 42) {
                    // After a volume or brightness drag the total travel goes out as message 66,
                    // and message 49 is delayed by one second. The first step of a later drag
                    // removes that pending 49.
                    handler.obtainMessage(66, (int) dragDeltaY, 0).sendToTarget();
                    handler.sendEmptyMessageDelayed(49, 1000);
                } else if (gestureState == 51 && !FloatUtils.floatsEqual((float) pinchDelta, 0.0F)) {
                    handler.obtainMessage(gestureState, (int) pinchDelta, 0).sendToTarget();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() == 2) {
                    double distance = getPinchDistance(e);
                    Double currentDistance = distance;
                    // The first two-finger sample only sets the baseline.
                    if (lastPinchDistance == 0d) {
                        lastPinchDistance = currentDistance;
                    }
                    double deltaDistance = lastPinchDistance - currentDistance;
                    // Only changes over 40 pixels count: baseline 300 and current 250 give 50, and
                    // the baseline then moves to 250. pinchDelta keeps just the first such change.
                    if (Math.abs(deltaDistance) > 40) {
                        gestureState = 51;
                        if (FloatUtils.floatsEqual((float) pinchDelta, 0.0F)) {
                            pinchDelta = deltaDistance;
                        }
                        lastPinchDistance = currentDistance;
                    }
                    return true;
                }
            // Moves with one pointer, or three or more, fall through to here and are ignored.
            default:
                return true;
        }
    }


    public void setGestureEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void setTouchBounds(int x, int width) {
        this.startX = x;
        this.swipeThreshold = width;
    }

    /**
     * 设置监听者
     */
    public void setController(GestureCallback controller) {
        // Removes a pending hide so an earlier tap cannot reach the new callback.
        if (this.handler != null) {
            this.handler.removeCallbacks(hideTask);
        }
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Logger2.debug("CARTOON_PLAYER", "ScreenGestureDetectorListener", "onDoubleTap()");
        if (!enabled){
            return false;
        }
        // Same steps as the quick-press path in onDown. State 5 keeps onSingleTapUp from
        // scheduling a hide, pending hide work and messages 1 and 83 are removed, and message 50
        // is sent.
        gestureState = 5;
        handler.removeCallbacks(hideTask);
        handler.removeMessages(1);
        handler.removeMessages(83);
        handler.sendEmptyMessage(50);
        if (controller != null) {
            controller.onDoubleTapped();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!enabled){
            // The state is cleared even when disabled, so handleTouch sends nothing on lift.
            gestureState = 0;
            return false;
        }
        // Per-gesture scroll state is reset on every enabled press.
        anchorPosition = 0.0F;
        volumeDelta = 0.0F;
        scrollCount = 0;
        // 350ms 内的第二次按下按双击处理
        if (lastTapTime > 0 && gestureState != 5
                && System.currentTimeMillis() - lastTapTime < 350L) {
            // The time is cleared afterwards so a third quick press starts a new pair; downX keeps
            // the first press's value.
            gestureState = 5;
            handler.removeCallbacks(hideTask);
            handler.removeMessages(1);
            handler.removeMessages(83);
            handler.sendEmptyMessage(50);
            if (controller != null) {
                controller.onDoubleTapped();
            }
            lastTapTime = 0L;
        } else {
            lastTapTime = System.currentTimeMillis();
            gestureState = 0;
            downX = (int) e.getRawX();
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!enabled){
            return;
        }
        // A long press clears the gesture code, so lift sends no closing message.
        gestureState = 0;
        super.onLongPress(e);
    }


    @Override
    public void onShowPress(MotionEvent e) {
        if (!enabled){
            return;
        }
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger2.debug("CARTOON_PLAYER", "ScreenGestureDetectorListener", "onSingleTapUp()", gestureState);
        if (!enabled){
            return false;
        }
        // Only a plain tap schedules hiding. The 350 ms delay equals the double-tap window in
        // onDown, which removes the hide task and message 1 again.
        if (gestureState == 0) {
            if (controller != null) {
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, 350L);
            } else {
                // Without a callback, a PlayerUiHandler gets its own delayed message 1 and a
                // refresh; any other Handler just gets message 1 delayed.
                if (handler instanceof PlayerUiHandler){
                    ((PlayerUiHandler)handler).sendDelayedMessage(1, 350L);
                    ((PlayerUiHandler)handler).sendRefreshDelayed(0, 350L);
                }else {
                    handler.sendEmptyMessageDelayed(1, 350L);
                }
            }
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!enabled){
            return false;
        }
        // The status-bar height is read from the platform dimension on every call; drags that
        // begin inside the status bar are ignored.
        int resourceId = AppContext.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = AppContext.getContext().getResources().getDimensionPixelSize(resourceId);
        if (e1 == null || e2 == null) {
            return false;
        }
        if (e1.getRawY() < statusHeight){
            return false;
        }
        // A drag that began with several fingers is consumed without steps; a drag that has two
        // fingers now is left to the superclass.
        if (e1.getPointerCount() > 1) {
            return true;
        }
        if (e2.getPointerCount() == 2) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        // Direction is judged on each event from the total travel since the press: vertical when
        // the y distance is larger.
        if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
            // Moves of at most width/100 pixels from the last anchor are skipped, as is any
            // vertical movement once seeking. Right after onDown the anchor is 0, so the test
            // compares against the raw y itself.
            if (Math.abs(e2.getRawY() - anchorPosition) <= screenSizes[1]
                    || gestureState == 47) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            dragDeltaY = e1.getRawY() - e2.getRawY();
            scrollCount++;
            // scrollCount is shared with the horizontal branch.
            if (scrollCount < 3) {
                return false;
            }
            // The first step measures from the press and cancels a pending message 49. Later steps
            // measure from the last anchor: anchor 500 and y 480 give 20, with upward positive.
            if (anchorPosition == 0.0f) {
                handler.removeMessages(49);
                volumeDelta = e1.getRawY() - e2.getRawY();
            } else {
                volumeDelta = anchorPosition - e2.getRawY();
            }
            if (isVolumeSide()) {//屏幕右侧，调节音量
                gestureState = 42;
                handler.obtainMessage(gestureState, (int) volumeDelta, 0).sendToTarget();
            } else {//屏幕左侧，调节亮度
                gestureState = 43;
                handler.obtainMessage(gestureState, (int) volumeDelta, 0).sendToTarget();
            }
            anchorPosition = e2.getRawY();
        } else {
            // Horizontal moves reuse the same anchor field, now holding an x value; moves of at
            // most height/120 pixels are skipped.
            float currentX = Math.abs(e2.getRawX() - anchorPosition);
            if (currentX <= screenSizes[0]) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // Once a drag has become volume or brightness, it does not switch to seeking.
            if (gestureState == 42 || gestureState == 43) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                scrollCount++;
                // A zero threshold, from a screen height under 120 pixels, blocks seeking.
                if (scrollCount < 3 || screenSizes[0] == 0 ) {
                    return false;
                }
                gestureState = 47;
                // The offset is the total from the press, so each message carries the full drag.
                // arg2 is -1 when moving left of the last anchor, otherwise 0.
                seekOffset = (int) (e2.getRawX() - e1.getRawX());
                Message msg = new Message();
                msg.arg1 = seekOffset;
                msg.arg2 = (e2.getRawX() < anchorPosition) ? -1 : 0;
                msg.what = 47;
                // handleMessage runs synchronously on this thread instead of queueing, so the seek
                // step is handled before onScroll returns.
                handler.handleMessage(msg);
                anchorPosition = e2.getRawX();
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


    /**
     * Callback for screen gestures.
     */
    public interface GestureCallback {
        /**
         * on event screen double tapped
         */
        void onDoubleTapped();

        /**
         * hide the POPUP
         **/
        void dismissPopup();
    }

}
