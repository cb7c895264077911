package org.teldetix.video.cartoon.interact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that never handles touch events, neither itself nor through its children,
 * so touches pass on to the views beneath it.
 */
public class InteractTouchThroughLayout extends FrameLayout {

    public InteractTouchThroughLayout(Context context) {
        super(context);
    }

    public InteractTouchThroughLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractTouchThroughLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
