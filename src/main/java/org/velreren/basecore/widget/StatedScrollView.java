/*
 * Reports the scroll view's coarse scroll state and raw offsets to listeners. A touch move sets
 * DRAGGING; up or cancel during a drag sets IDLE; fling sets SETTLING. onDraw turns SETTLING into
 * IDLE when two draws in a row show the same scroll position. onScrollOffset receives three kinds
 * of numbers: finger travel since down, fling velocity and scroll position. Listeners must use the
 * state to tell them apart.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

public class StatedScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private float downY;
    private int lastScrollY;

    private int scrollState;
    private ArrayList<ScrollStateListener> scrollListeners = new ArrayList<>();

    public interface ScrollStateListener {
        void onScrollStateChanged(StatedScrollView scrollView, int scrollState);

        void onScrollOffset(float offset);
    }

    public StatedScrollView(Context context) {
        super(context);
    }

    public StatedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void dispatchScrollOffset(float offset) {
        for (ScrollStateListener listener : scrollListeners) {
            listener.onScrollOffset(offset);
        }
    }

    /**
     * Listeners are notified only on a real change; setting the same state again does nothing.
     */
    private void setScrollState(int scrollState) {
        if (this.scrollState != scrollState) {
            this.scrollState = scrollState;
            for (ScrollStateListener listener : scrollListeners) {
                listener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        if (getChildCount() > 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            // The value passed here is the fling velocity, not a position.
            dispatchScrollOffset(velocityY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Settling ends when scrollY has not changed since the previous draw. A fling that stops
        // at scroll 0 does not pass this check.
        if (lastScrollY == getScrollY() && getScrollY() > 0 && scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        lastScrollY = getScrollY();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // This fires on every scroll change, including during a fling, with the absolute scrollY.
        dispatchScrollOffset(y);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so the scroll has happened before the state is
        // reported.
        boolean result = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setScrollState(SCROLL_STATE_DRAGGING);
            // For example, a touch down at 300 and a move to 250 report -50.
            dispatchScrollOffset(ev.getY() - downY);
        } else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && scrollState == SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return result;
    }
}
