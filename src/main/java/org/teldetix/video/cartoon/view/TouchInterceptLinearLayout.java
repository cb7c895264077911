package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that, while interception is enabled, keeps every touch from its children and
 * hands it to its own touch listener (a collapsed panel opens on a tap anywhere on it). With
 * interception off, touches reach the children as usual.
 */
public class TouchInterceptLinearLayout extends LinearLayout {

    private boolean interceptEnabled = true;

    public TouchInterceptLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    public boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEnabled || super.onInterceptTouchEvent(ev);
    }
}
