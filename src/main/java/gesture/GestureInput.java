package gesture;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale gestures for its listener.
 */
public interface GestureInput {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(GestureListener listener);
}
