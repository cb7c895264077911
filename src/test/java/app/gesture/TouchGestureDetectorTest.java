package app.gesture;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A slow drag, a few pixels per move, still becomes a drag once it has gone past the touch slop.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchGestureDetectorTest {

    @Test
    public void aSlowDragPastTheSlopIsReportedAsADrag() {
        TouchGestureDetector detector = new TouchGestureDetector(RuntimeEnvironment.getApplication(), new GesturePublisher());
        List<GestureEvent> drags = new ArrayList<>();
        detector.addObserver(gesture -> {
            if (gesture instanceof GestureEvent.Drag) {
                drags.add(gesture);
            }
        });
        long down = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0));
        for (int step = 1; step <= 30; step++) {
            detector.onTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 100f + step * 2, 100f, 0));
        }
        detector.onTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 160f, 100f, 0));
        assertFalse(drags.isEmpty());
    }
}
