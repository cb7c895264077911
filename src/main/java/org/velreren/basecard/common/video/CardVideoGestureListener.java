package org.velreren.basecard.common.video;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures on a card video view, posted as messages to the view's handler: 4 single tap, 5 double
 * tap; while dragging, 3 seek (horizontal), 2 brightness (vertical, left half) and 1 volume
 * (vertical, right half), each with the step's offset in arg1 (positive = right or down) and the
 * view's width or height in arg2; 8 when a seek drag ends.
 */
public class CardVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int NONE = 0;
    private static final int SEEK = 3;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 1;

    protected final View videoView;
    protected final Handler handler;
    /** What the current drag adjusts, fixed by its first move. */
    protected int dragType = NONE;

    public CardVideoGestureListener(View videoView, Handler handler) {
        this.videoView = videoView;
        this.handler = handler;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        dragType = NONE;
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        send(4, 0, 0);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        send(5, 0, 0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (dragType == NONE) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                dragType = SEEK;
            } else {
                float x = e1 != null ? e1.getX() : e2.getX();
                dragType = x < videoView.getWidth() / 2f ? BRIGHTNESS : VOLUME;
            }
        }
        // distanceX/Y is the last position minus the new one, so its negation points the way of the drag.
        if (dragType == SEEK) {
            send(SEEK, (int) -distanceX, videoView.getWidth());
        } else {
            send(dragType, (int) -distanceY, videoView.getHeight());
        }
        return true;
    }

    /** The finger has left the screen: a seek drag is committed. */
    public void onTouchUp(MotionEvent event) {
        if (dragType == SEEK) {
            send(8, 0, 0);
        }
        dragType = NONE;
    }

    private void send(int what, int arg1, int arg2) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, arg1, arg2));
        }
    }
}
