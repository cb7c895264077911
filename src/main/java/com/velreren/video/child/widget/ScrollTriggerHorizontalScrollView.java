package com.velreren.video.child.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import logging.Logger2;

/**
 * Horizontal scroll view that calls the listener once the user swipes left while already at the
 * right edge, waiting until the elastic overscroll has settled.
 */
public class ScrollTriggerHorizontalScrollView extends HorizontalScrollView {

    public ScrollTriggerHorizontalScrollView(Context context) {
        super(context);
        initHandler();
    }

    public ScrollTriggerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public ScrollTriggerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    // Listener interface for trigger click
    public interface ClickListener {
        void onTriggerClick();
    }
    
    private ClickListener listener;
    private float lastTouchX;
    private boolean hasTriggered;  // Track if trigger already fired for current gesture
    private boolean scrolling;  // Track if currently scrolling
    private int lastScrollX;  // Track last scroll position
    private Handler handler;
    private boolean shouldTriggerClick;  // Flag to trigger click after elastic scroll completes
    /**
     * Runs 150 ms after ACTION_UP/CANCEL. If the view is still scrolling it does nothing, and the
     * scroll-stop check in onScrollChanged fires the click instead. Both paths clear
     * shouldTriggerClick, so one marked gesture calls the listener at most once.
     */
    private Runnable delayedClickTask = new Runnable() {
        @Override
        public void run() {
            // This runs after ACTION_UP + delay, when elastic scroll is complete
            // But only trigger if scroll has actually finished
            if (shouldTriggerClick && !scrolling && listener != null) {
                Logger2.log("ScrollTrigger", "Delayed trigger: executing click");
                shouldTriggerClick = false;
                hasTriggered = false;
                listener.onTriggerClick();
            }
        }
    };
    
    private void initHandler() {
        // Handler runs on the main looper, the same thread as touch and scroll callbacks, so the
        // flags are never touched by two threads at once.
        handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Check if already at the right edge of scrollable content
     */
    private boolean isAtRightEdge() {
        // For HorizontalScrollView, we need to check if there's a child view
        if (getChildCount() == 0) {
            Logger2.log("ScrollTrigger", "isAtRightEdge: no children, returning false");
            return false;
        }
        
        // Use canScrollHorizontally to check if we can scroll further right
        boolean canScroll = canScrollHorizontally(1);
        
        // At right edge means we CANNOT scroll further (canScroll is false)
        int scrollX = getScrollX();
        int width = getWidth();
        int childWidth = getChildAt(0).getWidth();
        
        Logger2.log("ScrollTrigger", "isAtRightEdge: canScrollHorizontally(1)=" + canScroll + 
            ", scrollX=" + scrollX + ", width=" + width + ", childWidth=" + childWidth);
        
        boolean result = !canScroll;
        Logger2.log("ScrollTrigger", "isAtRightEdge: returning " + result);
        return result;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
    
    private float initialX;
    private float initialY;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() is unmasked, so secondary-pointer down and up events carry index bits and
        // match none of the branches below.
        int action = ev.getAction();
        float currentX = ev.getX();
        float currentY = ev.getY();
        
        if (action == MotionEvent.ACTION_DOWN) {
            // Record initial touch position
            initialX = currentX;
            initialY = currentY;
            Logger2.log("ScrollTrigger", "ACTION_DOWN: initialX=" + initialX + ", initialY=" + initialY);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Calculate movement
            float deltaX = Math.abs(currentX - initialX);
            float deltaY = Math.abs(currentY - initialY);
            
            boolean canScrollRight = canScrollHorizontally(1);
            Logger2.log("ScrollTrigger", "ACTION_MOVE: deltaX=" + deltaX + ", deltaY=" + deltaY + 
                ", canScrollRight=" + canScrollRight);
            
            // If vertical movement is larger than horizontal, let parent handle it
            if (deltaY > deltaX && deltaY > 5) {
                Logger2.log("ScrollTrigger", "Vertical scroll detected, not intercepting");
                return false;  // Don't intercept, let parent handle vertical scroll
            }
            
            // If horizontal movement is larger, try to intercept
            if (deltaX > deltaY && deltaX > 5) {
                Logger2.log("ScrollTrigger", "Intercepting horizontal scroll, deltaX=" + deltaX + ", deltaY=" + deltaY);
                // Request parent to not intercept
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true takes the gesture from the child, which then receives
                // ACTION_CANCEL, while the parent is told not to intercept it.
                return true;
            }
        }
        
        boolean result = super.onInterceptTouchEvent(ev);
        Logger2.log("ScrollTrigger", "onInterceptTouchEvent action=" + action + ", result=" + result);
        return result;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Track scroll state
        if (lastScrollX != l) {
            scrolling = true;
            lastScrollX = l;
            
            // Cancel any pending delayed click
            handler.removeCallbacks(delayedClickTask);
            
            // Set a task to check if scroll has stopped
            final int postedScrollX = l;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (postedScrollX == getScrollX()) {
                        // Scroll has stopped
                        scrolling = false;
                        Logger2.log("ScrollTrigger", "Scroll stopped, checking if should trigger click");
                        
                        // Now check if we should trigger click
                        if (shouldTriggerClick && !scrolling && listener != null) {
                            Logger2.log("ScrollTrigger", "Triggering click after scroll stopped");
                            shouldTriggerClick = false;
                            hasTriggered = false;
                            listener.onTriggerClick();
                        }
                    }
                }
            }, 150);  // Wait 150ms to check if scroll has stopped
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The edge is read before super runs, so it reflects the position before this event scrolls.
        boolean atRightEdgeBeforeEvent = isAtRightEdge();
        boolean result = super.onTouchEvent(ev);
        int action = ev.getAction();
        float currentX = ev.getX();
        
        Logger2.log("ScrollTrigger", "onTouchEvent action=" + action + ", x=" + currentX + ", handled=" + result);
        
        // With no listener, none of the trigger state is tracked.
        if (listener == null) {
            Logger2.log("ScrollTrigger", "No listener, returning handled=" + result);
            return result;
        }

        // Detect touch events for trigger
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = currentX;
                // Resetting here starts each gesture clean and drops any click still pending from
                // the previous gesture.
                hasTriggered = false;  // Reset trigger flag on new gesture
                shouldTriggerClick = false;  // Reset click flag
                scrolling = false;  // Reset scrolling state
                handler.removeCallbacks(delayedClickTask);  // Cancel any pending click
                Logger2.log("ScrollTrigger", "ACTION_DOWN: lastTouchX=" + lastTouchX);
                break;
                
            case MotionEvent.ACTION_MOVE:
                boolean atRightEdge = atRightEdgeBeforeEvent;
                Logger2.log("ScrollTrigger", "ACTION_MOVE: atRightEdge=" + atRightEdge + ", hasTriggered=" + hasTriggered);
                
                // Check if at the right edge and not already triggered
                if (!hasTriggered && atRightEdge) {
                    // This is the movement since the previous MOVE event, not since DOWN, because
                    // lastTouchX is updated on every move. For example, moving from 300 to 290
                    // gives -10.
                    float deltaX = currentX - lastTouchX;  // Positive = right, Negative = left
                    Logger2.log("ScrollTrigger", "At right edge: currentX=" + currentX + ", lastTouchX=" + lastTouchX + 
                        ", deltaX=" + deltaX + ", TOUCH_SLOP=" + 20);
                    
                    // Detect elastic scroll (左滑 at right edge)
                    // Mark that we should trigger click after user stops scrolling
                    if (deltaX < 0) {  // Moving left (finger moves right-to-left)
                        Logger2.log("ScrollTrigger", "Marking should trigger click (will trigger after elastic scroll)");
                        // Only marks the gesture here. The click is deferred until the finger
                        // lifts and scrolling stops. hasTriggered keeps it from being marked again
                        // in the same gesture.
                        shouldTriggerClick = true;
                        hasTriggered = true;
                        
                        // Block further parent scrolling
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Always update lastTouchX to track finger position
                lastTouchX = currentX;
                break;
                
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger2.log("ScrollTrigger", "ACTION_UP/CANCEL: shouldTriggerClick=" + shouldTriggerClick + ", isScrolling=" + scrolling);
                // On ACTION_UP/CANCEL, if we marked it, start the delayed check
                if (shouldTriggerClick) {
                    // The same 150 ms delay as the stop check gives the elastic scroll time to
                    // run, so its onScrollChanged calls can cancel this task first.
                    handler.postDelayed(delayedClickTask, 150);
                }
                // Allow the parent to intercept touch events again
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return result;
    }
}
