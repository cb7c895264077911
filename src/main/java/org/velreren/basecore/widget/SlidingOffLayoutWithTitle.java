/*
 * Extends the drag-to-dismiss layout with two additions. A gesture that starts inside headerView
 * can begin a drag even when the scrollable view could still scroll up. When useQuickSlideOff is
 * set, a VelocityTracker samples the gesture. On ACTION_UP a fast downward fling sets
 * STATUS_QUICK_SLIDE_OFF before the event reaches ViewDragHelper, so the base release callback can
 * dismiss even after a short drag.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class SlidingOffLayoutWithTitle extends SlidingOffLayout {
    /**
     * Obtained on ACTION_DOWN only when useQuickSlideOff is set, and recycled on up or cancel.
     */
    private android.view.VelocityTracker velocityTracker;
	/**
	 * Y position of the last move that was added to the tracker.
	 */
	private float lastTouchY;

    public SlidingOffLayoutWithTitle(Context context) {
        this(context, null);
    }
    
    public SlidingOffLayoutWithTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SlidingOffLayoutWithTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Samples are added only while quick slide-off is on and a tracker exists.
     */
    private void addVelocityMovement(MotionEvent event) {
        if (useQuickSlideOff && velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    /**
     * On ACTION_DOWN, this sets titleTouched when the point lies inside the view's box, with top
     * and bottom shifted down by the layout's top padding. ACTION_MOVE reports the stored flag. Up
     * and cancel clear the flag and return false. A null view returns false and leaves the flag as
     * it was.
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                titleTouched = false;
                downY = event.getY();
                int top = view.getTop() + getPaddingTop();
                int bottom = view.getBottom() + getPaddingTop();
                if (top < event.getY() && bottom > event.getY() &&
                        view.getLeft() < event.getX() && view.getRight() > event.getX()) {
                    titleTouched = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                titleTouched = false;
                // falls through and returns the cleared flag
            case MotionEvent.ACTION_MOVE:
                return titleTouched;
            default:
                break;
        }
        return false;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
			// lastTouchY is reset only when a tracker existed.
			lastTouchY = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        // Called only to update titleTouched; its return value is not used.
        isTouchInView(headerView, event);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                activePointerId = event.getPointerId(0);
                // Each gesture gets a new tracker, seeded with the down event.
                if (useQuickSlideOff) {
                    quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;
                    velocityTracker = android.view.VelocityTracker.obtain();
                    addVelocityMovement(event);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float offsetY;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) == activePointerId) {
                        offsetY = event.getY(i) - downY;
                        // A touch that began in the header makes scrollable false, so the drag
                        // starts even if the list could still scroll up.
                        boolean scrollable = !titleTouched && scrollableView != null &&
                                canScrollUp(scrollableView);
                        if (offsetY > touchSlop && !scrollable) {
                            // The move is sampled only once it has passed the slop and the drag
                            // begins.
                            addVelocityMovement(event);
                            interceptState = NESTED_SCROLLING_ENABLED;
                            viewDragHelper.captureChildView(childView, activePointerId);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouchState();
				// The tracker is freed at the end of every intercepted gesture.
				releaseVelocityTracker();
                break;
            default:
                break;
        }
        viewDragHelper.shouldInterceptTouchEvent(event);
        return interceptState == NESTED_SCROLLING_ENABLED;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useQuickSlideOff) {
            return super.onTouchEvent(event);
        }
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                resetTouchState();
                downY = event.getY();
                activePointerId = event.getPointerId(0);
                if (useQuickSlideOff) {
                    quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;
                    // Any tracker left from an earlier gesture is recycled before a new one is
                    // obtained.
                    releaseVelocityTracker();
                    velocityTracker = android.view.VelocityTracker.obtain();
                    addVelocityMovement(event);
                }
                lastTouchY = event.getY();
			}
            break;
            case MotionEvent.ACTION_MOVE: {
				float currentY = event.getY();
				// Only downward steps larger than the slop are sampled. With a slop of 16 and
				// lastTouchY at 100, a move to 110 is skipped and a move to 120 is sampled and
				// becomes the new lastTouchY.
				if (currentY - lastTouchY > touchSlop) {
					lastTouchY = currentY;
					addVelocityMovement(event);
				}
			}
            break;
            case MotionEvent.ACTION_CANCEL: {
                if (useQuickSlideOff) {
                    quickSlideOffStatus = STATUS_QUICK_SLIDE_NONE;
                    releaseVelocityTracker();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
				// Velocity is checked only for gestures this layout has taken over.
				if (interceptState == NESTED_SCROLLING_ENABLED) {
					addVelocityMovement(event);
					if (velocityTracker != null) {
						// Units of 1000 give the velocity in pixels per second.
						velocityTracker.computeCurrentVelocity(1000);
						float yVelocity = velocityTracker.getYVelocity();
						// 3000 sets the flag. -3000 fails because the motion is upward, and 2000
						// is below the 2500 limit.
						if (Math.abs(yVelocity) > 2500
								&& yVelocity > 0) {
							quickSlideOffStatus = STATUS_QUICK_SLIDE_OFF;
						}
					}
				}
				// The tracker is released here, but the flag was already set, so the release
				// callback triggered below can see it.
				releaseVelocityTracker();
			}
            break;
            default:
                break;
        }
		// Every event, including ACTION_UP, goes to the helper after the flag is updated;
		// ACTION_UP triggers onViewReleased.
		viewDragHelper.processTouchEvent(event);
        return true;
    }
    
}
