package com.velreren.video.child.view.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

/**
 * Behaviour of a header that moves sideways inside a HorizontalCoordinatorLayout: it keeps the
 * header's horizontal offset across layouts, lets the header be dragged and flung, and moves it
 * within a range when the content scrolls. Offsets are 0 when the header is fully shown and
 * negative as it slides out to the left.
 */
public abstract class HorizontalHeaderBehavior<V extends View> extends HorizontalCoordinatorLayout.Behavior<V> {
    private static final int INVALID_POINTER = -1;

    // The header's left edge after the coordinator laid it out, and the offset applied on top.
    private View offsetView;
    private int layoutLeft;
    private int offsetLeft;
    // An offset set before the first layout, applied by that layout.
    private int pendingOffset;

    private Runnable flingRunnable;
    private OverScroller scroller;
    private boolean isBeingDragged;
    private int activePointerId = INVALID_POINTER;
    private int lastMotionX;
    private int touchSlop = -1;
    private VelocityTracker velocityTracker;

    public HorizontalHeaderBehavior() {
    }

    public HorizontalHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(HorizontalCoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        offsetView = child;
        layoutLeft = child.getLeft();
        updateOffset();
        if (pendingOffset != 0) {
            setOffset(pendingOffset);
            pendingOffset = 0;
        }
        return true;
    }

    /**
     * Moves the header to the given horizontal offset from where it was laid out. Before the first
     * layout the offset is kept and applied then.
     *
     * @return whether the offset changed
     */
    public boolean setOffset(int offset) {
        if (offsetView == null) {
            pendingOffset = offset;
            return false;
        }
        if (offsetLeft != offset) {
            offsetLeft = offset;
            updateOffset();
            return true;
        }
        return false;
    }

    public int getOffset() {
        return offsetView != null ? offsetLeft : 0;
    }

    private void updateOffset() {
        ViewCompat.offsetLeftAndRight(offsetView, offsetLeft - (offsetView.getLeft() - layoutLeft));
    }

    @Override
    public boolean onInterceptTouchEvent(HorizontalCoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // A drag already under way keeps the gesture.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isBeingDragged = false;
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastMotionX = x;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                int x = (int) ev.getX(pointerIndex);
                if (Math.abs(x - lastMotionX) > touchSlop) {
                    isBeingDragged = true;
                    lastMotionX = x;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
            default:
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(HorizontalCoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (!parent.isPointInChildBounds(child, x, y) || !canDragView(child)) {
                    return false;
                }
                lastMotionX = x;
                activePointerId = ev.getPointerId(0);
                ensureVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }
                int x = (int) ev.getX(pointerIndex);
                int dx = lastMotionX - x;
                // The slop is taken off the first step, so the header does not jump by it.
                if (!isBeingDragged && Math.abs(dx) > touchSlop) {
                    isBeingDragged = true;
                    dx = dx > 0 ? dx - touchSlop : dx + touchSlop;
                }
                if (isBeingDragged) {
                    lastMotionX = x;
                    scrollHeader(parent, child, dx, getMaxDragOffset(child), 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity(activePointerId);
                    fling(parent, child, -getScrollRangeForDragFling(child), 0, xVelocity);
                }
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return true;
    }

    int setHeaderOffset(HorizontalCoordinatorLayout parent, V header, int offset) {
        return setHeaderOffsetInRange(parent, header, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Moves the header to offset, clamped to [minOffset, maxOffset], when its current offset lies
     * in that range; a minOffset of 0 means there is nothing to move.
     *
     * @return how far the header moved (current minus new offset)
     */
    int setHeaderOffsetInRange(HorizontalCoordinatorLayout parent, V header, int offset, int minOffset, int maxOffset) {
        int currentOffset = getOffset();
        int consumed = 0;
        if (minOffset != 0 && currentOffset >= minOffset && currentOffset <= maxOffset) {
            int newOffset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (currentOffset != newOffset) {
                setOffset(newOffset);
                consumed = currentOffset - newOffset;
            }
        }
        return consumed;
    }

    int getOffsetForScrollingSibling() {
        return getOffset();
    }

    /**
     * Scrolls the header by dx (positive moves it out to the left) within the range.
     *
     * @return the part of dx the header took
     */
    final int scrollHeader(HorizontalCoordinatorLayout parent, V header, int dx, int minOffset, int maxOffset) {
        return setHeaderOffsetInRange(parent, header, getOffsetForScrollingSibling() - dx, minOffset, maxOffset);
    }

    final boolean fling(HorizontalCoordinatorLayout parent, V header, int minOffset, int maxOffset, float velocityX) {
        if (flingRunnable != null) {
            header.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
        if (scroller == null) {
            scroller = new OverScroller(header.getContext());
        }
        scroller.fling(getOffset(), 0, Math.round(velocityX), 0, minOffset, maxOffset, 0, 0);
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, header);
            ViewCompat.postOnAnimation(header, flingRunnable);
            return true;
        }
        onFlingFinished(parent, header);
        return false;
    }

    /**
     * Stops a fling of the header that is still running, so that a nested scroll starting now
     * moves the header from where it stands.
     */
    void prepareNestedScroll(V header) {
        if (flingRunnable != null) {
            header.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * Called when a fling of the header has come to rest.
     */
    void onFlingFinished(HorizontalCoordinatorLayout parent, V header) {
    }

    boolean canDragView(V view) {
        return false;
    }

    int getMaxDragOffset(V view) {
        return -view.getWidth();
    }

    int getScrollRangeForDragFling(V view) {
        return view.getWidth();
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private class FlingRunnable implements Runnable {
        private final HorizontalCoordinatorLayout parent;
        private final V header;

        FlingRunnable(HorizontalCoordinatorLayout parent, V header) {
            this.parent = parent;
            this.header = header;
        }

        @Override
        public void run() {
            if (header != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    setHeaderOffset(parent, header, scroller.getCurrX());
                    ViewCompat.postOnAnimation(header, this);
                } else {
                    onFlingFinished(parent, header);
                }
            }
        }
    }
}
