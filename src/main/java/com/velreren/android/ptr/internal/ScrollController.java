package com.velreren.android.ptr.internal;

import android.widget.Scroller;

/**
 * Animates the layout's pull position to a target over a given time, moving it frame by frame
 * the way a finger would (so the status and UI handlers follow).
 */
class ScrollController implements Runnable {
    private final PtrAbstractLayout layout;
    private final Scroller scroller;
    private int lastY;
    private boolean running;

    ScrollController(PtrAbstractLayout layout) {
        this.layout = layout;
        this.scroller = new Scroller(layout.getContext());
    }

    /** Moves from the current position to {@code to} in {@code duration} ms. */
    void scrollTo(int to, int duration) {
        int from = layout.indicator.getCurrentPos();
        if (from == to) {
            return;
        }
        abortScroll();
        lastY = 0;
        scroller.startScroll(0, 0, 0, to - from, duration);
        running = true;
        layout.post(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        int delta = y - lastY;
        lastY = y;
        if (delta != 0) {
            layout.movePos(delta);
        }
        if (more && !scroller.isFinished()) {
            layout.post(this);
        } else {
            running = false;
        }
    }

    /** Stops a running animation where it is. */
    void abortScroll() {
        if (running) {
            running = false;
            layout.removeCallbacks(this);
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }
    }

    void destroy() {
        abortScroll();
    }
}
