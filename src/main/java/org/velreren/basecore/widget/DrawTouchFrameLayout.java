/*
 * FrameLayout that owns a LongPressTouchHelper built with this view and true, and passes tracking,
 * intercept and listener settings straight through to it.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawTouchFrameLayout extends FrameLayout {

    LongPressTouchHelper touchHelper = new LongPressTouchHelper(this, true);

    public DrawTouchFrameLayout(Context context) {
        super(context);
    }

    public DrawTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reset comes before enabling, so each call restarts tracking from the helper's reset state.
     */
    public void enableTouchTracking() {
        touchHelper.reset();
        touchHelper.setEnabled(true);
    }

    /**
     * The intercept flag is stored on the helper as its needs-overlay setting; this layout keeps
     * no copy of it.
     */
    public void setInterceptEnabled(boolean b) {
        touchHelper.setNeedsOverlay(b);
    }

    public void setTouchListener(LongPressTouchHelper.MoveListener listener) {
        touchHelper.setMoveListener(listener);
    }

    public void setTouchCallback(LongPressTouchHelper.CoverListener callback) {
        touchHelper.setCoverListener(callback);
    }

}
