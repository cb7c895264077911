package app.util9;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.SeekBar;

/**
 * Helpers for the player's seek bars and their small controls.
 */
public class SeekBarUtils {

    /**
     * Sets how far the thumb may reach over the ends of the track, so that the thumb is drawn
     * whole at 0 and at the maximum.
     */
    public static void setThumbOffset(SeekBar seekBar, int thumbOffset) {
        if (seekBar == null) {
            return;
        }
        seekBar.setThumbOffset(thumbOffset);
    }

    /**
     * Widens the touch area of a small view by extra pixels on every side, through a
     * TouchDelegate on its parent (set once the parent is laid out).
     */
    public static void expandTouchArea(final View view, final int extra) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.inset(-extra, -extra);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
