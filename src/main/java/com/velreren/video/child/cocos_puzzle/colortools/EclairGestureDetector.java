/*
 * Extends the single-pointer detector to multi-touch by following one active pointer id and
 * reading coordinates at that pointer's index. onTouchEvent updates the active pointer for the
 * masked action and recomputes its index. It then hands the event to the parent's drag and fling
 * logic, which reads positions through the overridden getEventX and getEventY.
 */
package com.velreren.video.child.cocos_puzzle.colortools;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import gesture.PointerIndexUtil;

@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    /**
     * -1 means no pointer is active, and in that case the index is looked up for pointer id 0.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent event) {
        // Falls back to the primary pointer when reading at the stored index throws, for example
        // when findPointerIndex found no matching pointer.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer-index bits from the action so that multi-touch actions match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerIndexUtil.getPointerIndex(action);
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
