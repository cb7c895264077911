/*
 * A frame layout that turns dismiss gestures inside a dialog into an exit animation on targetView.
 * While cancelable is true, three events start exitAnimation on targetView and consume the event:
 * a down touch outside targetView's on-screen bounds, an ACTION_OUTSIDE touch, or any key press
 * while the view is visible. Every other event is dispatched as usual. targetView and
 * exitAnimation must both be set before events arrive.
 */
package com.velreren.animation.utils.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * 消化 dialog 内的 touch 事件，实现特定的消去动画
 */
public class DecPopContainer extends FrameLayout {

    View targetView;

    Animation exitAnimation;

    boolean cancelable = true;

    public DecPopContainer(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            // The global visible rect and the raw touch point are both in screen coordinates, so
            // they can be compared directly.
            targetView.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                if (cancelable) {
                    targetView.startAnimation(exitAnimation);
                    return true;
                } else {
                    // When the container is not cancelable, outside touches reach the children as
                    // usual.
                    return super.dispatchTouchEvent(ev);
                }
            }else {
                return super.dispatchTouchEvent(ev);
            }
        }else if (ev.getAction() == MotionEvent.ACTION_OUTSIDE && cancelable)
        {
            targetView.startAnimation(exitAnimation);
            return true;
        }
        else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code triggers this, not only Back, as long as the view is visible and
        // cancelable.
        if(getVisibility() == View.VISIBLE&& cancelable)
        {
            targetView.startAnimation(exitAnimation);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public DecPopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecPopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
