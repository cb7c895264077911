/*
 * Turns touches on the player into integer Handler messages. The GestureDetector callbacks handle
 * taps and scrolls. A quick second tap posts 50, and a single tap posts 1 after 350 ms. A vertical
 * scroll posts 42 or 43 depending on which half the finger went down in, and a horizontal scroll
 * sends 47 with the pixel travel. onTouch receives the same raw events, tracks two-finger pinches
 * and, on finger up, sends the closing message for the gesture stored in gestureState, the state
 * both paths share.
 */
package org.teldetix.video.cartoon.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velreren.video.child.utils.CartoonScreenManager;

import logging.DebugLog;
import org.velreren.basecore.utils.FloatUtils;
import org.velreren.child.constant.PlayerUIMSG;

/**
 * 手势滑动来调整seek和音量的类<br>
 * 交给{@link android.os.Handler}发消息
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener implements PlayerUIMSG {
    /**
     * Last recognized gesture: DEFAULT, PAUSE_OR_PLAYER, 42, 43, 47 or 51; onTouch reads it on
     * finger up.
     */
    private int gestureState;
    private int downX;
    private int seekDelta;
    private boolean enabled = true;
    private long lastTapTime;
    private Handler handler;
    private Double lastPinchDistance = 0D;
    private int scrollCount;//滑动好几次才有动作
    /**
     * Index 0 is the minimum horizontal step, 1 the minimum vertical step and 2 the landscape
     * width used for the left/right split.
     */
    private int[] thresholds = new int[3];
    private double pinchDelta;
    private float scrollOffset;
    /**
     * Holds raw Y after a vertical step or raw X after a horizontal one and is reset to 0 on down;
     * each new step is measured against it.
     */
    public float onScrollDistance;

    public ScreenGestureDetectorListener(Handler handler) {
        this.handler = handler;
        initParams();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DebugLog.v("CARTOON_PLAYER", "ScreenGestureDetectorListener", "onDoubleTap()");
        if (enabled) {
            gestureState = GestureDetectorParams.PAUSE_OR_PLAYER;
            // Drops a pending single-tap message 1 so a double tap doesn't also produce it.
            handler.removeMessages(1);
            handler.sendEmptyMessage(50);
            return super.onDoubleTap(e);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!enabled) {
            gestureState = GestureDetectorParams.DEFAULT;
            return false;
        } else {
            onScrollDistance = 0f;
            scrollOffset = 0f;
            scrollCount = 0;
            // A down within 350 ms of the previous one counts as a second tap. Clearing
            // lastTapTime keeps a third quick tap from firing again.
            if (lastTapTime > 0 && gestureState != GestureDetectorParams.PAUSE_OR_PLAYER && System.currentTimeMillis() - lastTapTime < 350) {
                gestureState = GestureDetectorParams.PAUSE_OR_PLAYER;
                handler.removeMessages(1);
                handler.sendEmptyMessage(50);
                lastTapTime = 0;
            } else {
                lastTapTime = System.currentTimeMillis();
                gestureState = GestureDetectorParams.DEFAULT;
                downX = (int) e.getRawX();
            }
            return super.onDown(e);
        }
    }

    /**
     * 轻点屏幕（就是轻轻点击 不是双击、滑动）
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DebugLog.v("CARTOON_PLAYER", "ScreenGestureDetectorListener", "onSingleTapUp()", gestureState);
        // Posts 1 only when no other gesture was recorded, delayed 350 ms so a following double
        // tap can remove it.
        if (gestureState == GestureDetectorParams.DEFAULT) {//显示toolbar
            handler.sendEmptyMessageDelayed(1, 350);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (enabled) {
            gestureState = GestureDetectorParams.DEFAULT;
            super.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     *  此处判断上下左右滑动
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        if (!enabled || e1 == null || e2 == null) {
            return result;
        }
        if(e1.getPointerCount() > 1) {
            return true;
        }
        if (e2.getPointerCount() == 2) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        float raw_differ_y = Math.abs(e1.getRawY() - e2.getRawY());
        float raw_differ_x = Math.abs(e1.getRawX() - e2.getRawX());
        // The axis with more total travel since down decides. Once a gesture is locked to one axis
        // (47 horizontal, 42/43 vertical), steps on the other axis pass through.
        if (raw_differ_y > raw_differ_x) {// 竖向
            // 小于窗口宽度的1/100时不处理
            if (Math.abs(e2.getRawY() - onScrollDistance) <= thresholds[1] || gestureState == 47) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // The first two qualifying steps are ignored, so an action starts on the third.
            scrollCount++;
            if (scrollCount < 3) {
                return false;
            }
            // Split at the middle: with width 1920, downX 1000 gives 2000 > 1920 and so 42, while
            // downX 900 gives 1800 and so 43.
            if ((downX * 2) > thresholds[2]) {//右侧
                gestureState = 42;
                // The offset sent is the one stored on the previous step (0 on the first), because
                // scrollOffset is updated after sending. It is positive when the finger has moved
                // up from its down point.
                handler.obtainMessage(gestureState, (int) scrollOffset, 0).sendToTarget();
            } else {//左侧
                gestureState = 43;
                handler.obtainMessage(gestureState, (int) scrollOffset, 0).sendToTarget();
            }
            onScrollDistance = e2.getRawY();
            scrollOffset = e1.getRawY() - e2.getRawY();
        } else {
                if (Math.abs(e2.getRawX() - onScrollDistance) <= thresholds[0] || gestureState == 43 || gestureState == 42) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                scrollCount++;
                if (scrollCount < 3) {
                    return false;
                }
                // thresholds[0] is 0 when the landscape height is below 120, and seeking is
                // skipped then.
                if (thresholds[0] == 0) {
                    // 阈值未初始化时不做seek
                    return false;
                }
                gestureState = 47;
                // Total horizontal travel since down, not the last step. arg2 is -1 when this step
                // moved left and 0 otherwise.
                seekDelta = (int) (e2.getRawX() - e1.getRawX());
                Message msg = new Message();
                msg.arg1 = seekDelta;
                msg.arg2 =  (e2.getRawX() < onScrollDistance) ? -1 : 0;
                msg.what = gestureState;
                // handleMessage is called directly, so this runs at once on the current thread
                // rather than being queued.
                handler.handleMessage(msg);
                onScrollDistance = e2.getRawX();
            }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (enabled) {
            super.onShowPress(e);
        }
    }

    public boolean onTouch(MotionEvent event) {
        Double currentPinchDistance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pinchDelta = 0D;
                lastPinchDistance = 0D;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    currentPinchDistance = pointerDistance(event);
                    if (lastPinchDistance == 0) {
                        lastPinchDistance = currentPinchDistance;
                    }
                    // Positive when the fingers moved closer: last 300 and current 250 give 50,
                    // which passes the 40 px limit and becomes pinchDelta if none was recorded in
                    // this touch.
                    double d = lastPinchDistance - currentPinchDistance;
                    if (Math.abs(d) > 40.0) {
                        ScreenGestureDetectorListener.this.gestureState = 51;
                        if (FloatUtils.floatsEqual((float) pinchDelta, 0f)) {
                            pinchDelta = d;
                        }
                        lastPinchDistance = currentPinchDistance;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A seek sends 47 with arg2 1 to commit it and hides the popup with 49 a second
                // later. A vertical gesture only schedules 49, and a pinch sends 51 with its first
                // recorded delta.
                if (ScreenGestureDetectorListener.this.gestureState == 47) {
                    handler.obtainMessage(ScreenGestureDetectorListener.this.gestureState, ScreenGestureDetectorListener.this.seekDelta, 1).sendToTarget();
                    handler.sendEmptyMessageDelayed(49, 1000);
                } else if (ScreenGestureDetectorListener.this.gestureState == 43 || ScreenGestureDetectorListener.this.gestureState == 42) {
                    handler.sendEmptyMessageDelayed(49, 1000);
                } else if (ScreenGestureDetectorListener.this.gestureState == 51 && !FloatUtils.floatsEqual((float) pinchDelta, 0f)) {
                    handler.obtainMessage(ScreenGestureDetectorListener.this.gestureState, (int) pinchDelta, 0).sendToTarget();
                }
                return true;
        }
        return true;
    }

    private double pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    /**
     * Runs once from the constructor, so the landscape size is read only then unless this is
     * called again.
     */
    public void initParams() {
        // 滑动屏幕高度的1/150对应一次音量调整
        GestureDetectorParams.mVolumnUpdateByY = CartoonScreenManager.getInstance().getLandHeight() / 150;//横屏
        // 滑动屏幕高度的1/120对应一次seek调整
        GestureDetectorParams.mSeekUpdateByX = CartoonScreenManager.getInstance().getLandHeight() / 120;//横屏
        // 横向滑动<=该距离时不做Seek调整
        thresholds[0] = CartoonScreenManager.getInstance().getLandHeight() / 120;//横屏
        // 竖向滑动<=该距离时不做音量和亮度调整
        thresholds[1] = CartoonScreenManager.getInstance().getLandWidth() / 100;//横屏
        // 屏幕宽度，用来判断按下位置在左侧还是右侧
        thresholds[2] = CartoonScreenManager.getInstance().getLandWidth();//横屏
    }
}
