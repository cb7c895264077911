/*
 * Turns a single-pointer touch stream into drag and fling callbacks on a GestureListener. A down
 * event starts a VelocityTracker and records the position. Moves become drags once they travel
 * past the system touch slop, and an up event after a drag becomes a fling if the speed reaches
 * the system minimum. Coordinates are read only through getEventX and getEventY, so a subclass can
 * change which pointer is followed.
 */
package com.velreren.video.child.cocos_puzzle.colortools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import gesture.GestureInput;
import gesture.GestureListener;
import logging.Logger2;

public class CupcakeGestureDetector implements GestureInput {

    /**
     * Last reported point. It stays at the down point until a drag begins, so the slop is measured
     * from the down point; after that it advances with every drag, so onDrag gets per-event
     * deltas.
     */
    float lastX, lastY;
    protected GestureListener listener;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * Both thresholds come from ViewConfiguration scaled for the screen density: the fling minimum
     * in pixels per second, the slop in pixels.
     */
    final float minFlingVelocity;
    final float touchSlop;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                } else {
                    Logger2.log("CupcakeGestureDetector", "Velocity tracker is null");
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    // Precondition: setOnGestureListener must have been called before any drag
                    // arrives.
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Besides the down event, only moves after the drag has started feed the
                    // tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        velocityTracker.addMovement(event);
                        // Units of 1000 give the velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // Example: with minFlingVelocity 150, vX -300 and vY 1200 give a maximum
                        // of 1200, so onFling is called with 300 and -1200, because the velocities
                        // are passed negated.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                            listener
                                    .onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Every event is reported as handled, including actions that no case above matches.
        return true;
    }

}
