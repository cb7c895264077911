/*
 * Connects touch input to the player's gesture handling. onTouch feeds each event to a
 * GestureDetector and to ScreenGestureDetectorListener, and the listener reports gestures through
 * the shared Handler. gestureDetectorUpdate turns those gesture codes into popup updates and seek
 * requests. init must run before onTouch or setEnable can have any effect. release drops every
 * reference, and touches are ignored after it.
 */
package org.teldetix.video.cartoon.gesture;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.velreren.video.child.utils.CartoonScreenManager;

import org.teldetix.video.data.CurrentVideoPlayStats;

/**
 * 滑屏调整音量和seek的管理类
 */
public class GestureManager {
    private Activity activity;
    private Handler handler;
    private ViewGroup container;
    private ScreenGestureDetectorListener gestureListener;
    private GestureDetector gestureDetector;
    private PlayerGesturePopupWindow popupWindow;

    public GestureManager(Activity activity, Handler handler, ViewGroup container) {
        this.activity = activity;
        this.handler = handler;
        this.container = container;
    }

    public void init() {
        // 初始化手势类
        if (gestureListener == null) {
            gestureListener = new ScreenGestureDetectorListener(handler);
            gestureDetector = new GestureDetector(activity, gestureListener);
        }
    }

    /**
     * 设置手势识别是否可用
     * @param enable 是否可用
     */
    public void setEnable(boolean enable) {
        if(gestureListener != null) {
            gestureListener.setEnable(enable);
        }
    }

    /**
     * Codes 42 and 43 show the popup with the scroll offset, 47 updates the seek preview and 49
     * hides the popup; other codes are ignored. The popup is created on the first call.
     */
    public void gestureDetectorUpdate(int gestureState, int scrollOffset, int seekDeltaMark, int playerId) {
        if (popupWindow == null) {
            popupWindow = new PlayerGesturePopupWindow(activity, container);
        }
        switch (gestureState) {
            case 42:
            case 43:
                popupWindow.show(gestureState, scrollOffset);
                break;
            case 47:
                //手滑动seek，此时seek轴值（seekDelta）随着滑动值变化
                seekByGesture(gestureState, scrollOffset, seekDeltaMark, playerId);
                break;
            case 49:
                popupWindow.dismiss();
                break;
        }
    }

    private void seekByGesture(int gestureState, int scrollOffset, int seekDeltaMark, int playerId) {
        // 根据滑动的距离和屏幕宽度计算需要seek的时长
        int seekTime = CurrentVideoPlayStats.getInstance(playerId).getDuration() / CartoonScreenManager.getInstance().getLandWidth() * scrollOffset;
        int scrollOffsetCurrent = seekTime + CurrentVideoPlayStats.getInstance(playerId).getCurrentPosition();
        // Clamped to 0..duration so a long swipe stops at either end.
        scrollOffsetCurrent = Math.min(scrollOffsetCurrent, CurrentVideoPlayStats.getInstance(playerId).getDuration());
        scrollOffsetCurrent = Math.max(scrollOffsetCurrent, 0);
        // seekDeltaMark comes from the listener. While dragging it is 0 (moving right), which
        // passes true here, or -1 (moving left), which passes false. It is 1 on finger up, the
        // only case that posts message 20 with the clamped position.
        popupWindow.updatePosition(scrollOffsetCurrent, CurrentVideoPlayStats.getInstance(playerId).getDuration(), seekDeltaMark == 0);

        if (seekDeltaMark == 1) {//seek到时间点
            Message message = this.handler.obtainMessage(20, scrollOffsetCurrent, 0);
            message.sendToTarget();
        }
    }

    public boolean onTouch(MotionEvent event) {
        boolean result = false;
        if(gestureDetector!=null) {
            // Only the detector's result is returned; the listener's own onTouch then handles
            // pinches and the finger-up messages.
            result = gestureDetector.onTouchEvent(event);
        }
        if(gestureListener!=null) {
            gestureListener.onTouch(event);
        }
        return result;
    }

    public void release() {
        gestureListener = null;
        gestureDetector = null;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        container = null;
        handler = null;
        activity = null;
    }
}
