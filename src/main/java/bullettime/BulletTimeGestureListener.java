/*
 * Callback for scroll gestures and for their cancellation while bullet time is active.
 */
package bullettime;

import android.view.MotionEvent;

/**
 * 子弹时间手势监听器
 */

public interface BulletTimeGestureListener {

    void onScroll(MotionEvent e1, MotionEvent e2);

    void onScrollCancel();
}
