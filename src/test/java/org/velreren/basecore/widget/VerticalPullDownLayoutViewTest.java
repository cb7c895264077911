package org.velreren.basecore.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.video.child.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share panel's pull-down layout (share_pop_window): a pull that the system cancels midway
 * settles back, so the panel is not left half pulled down. The app's start sets up the image
 * loader that the panel's images need.
 */
@RunWith(RobolectricTestRunner.class)
public class VerticalPullDownLayoutViewTest {

    @Test
    public void cancelledPullSettlesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.share_pop_window);
        shadowOf(getMainLooper()).idle();
        VerticalPullDownLayoutView layout = activity.findViewById(R.id.pull_down_layout);
        View panel = activity.findViewById(R.id.main_panel);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        float x = at[0] + panel.getWidth() / 2f;
        float y = at[1] + panel.getHeight() / 2f;
        // Two steps of a third of the threshold each: past the slop, short of the threshold.
        float step = layout.getThreshold() / 3f;
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        touch(decor, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(decor, t, t + 10, MotionEvent.ACTION_MOVE, x, y + step);
        touch(decor, t, t + 20, MotionEvent.ACTION_MOVE, x, y + 2 * step);
        assertTrue(panel.getTranslationY() > 0);

        touch(decor, t, t + 30, MotionEvent.ACTION_CANCEL, x, y + 2 * step);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0f, panel.getTranslationY(), 0f);
    }

    private static void touch(View decor, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        decor.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }
}
