package org.velreren.basecore.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pause ad's touch layout: a long press reaches the long-click listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawTouchRelativeLayoutTest {

    @Test
    public void aLongPressBeforeTheAnimationHasLoadedReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawTouchRelativeLayout layout = new DrawTouchRelativeLayout(activity);
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 400));
        final AtomicBoolean longClicked = new AtomicBoolean();
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked.set(true);
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        int[] at = new int[2];
        layout.getLocationInWindow(at);
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + layout.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1600));
        long up = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(longClicked.get());
    }
}
