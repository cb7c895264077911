package gesture;

import android.view.MotionEvent;

/**
 * Reads the index of the pointer that a multi-touch action is about.
 */
public final class PointerIndexUtil {

    private PointerIndexUtil() {
    }

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
