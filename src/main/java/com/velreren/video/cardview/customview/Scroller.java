package com.velreren.video.cardview.customview;

/**
 * Animates a horizontal move of HorViewGroup's children: scrollBy(distance) moves them by the
 * distance over 480 ms, one frame at a time through the group's auto-scroll handler; stop() ends
 * the move where it is.
 */
class Scroller implements Runnable {

    private static final int DURATION_MS = 480;

    private final HorViewGroup group;
    private final android.widget.Scroller scroller;
    private int lastX;

    Scroller(HorViewGroup group) {
        this.group = group;
        this.scroller = new android.widget.Scroller(group.getContext());
    }

    /** Starts moving the children by distance px (negative: to the left); ignored while a move runs. */
    void scrollBy(int distance) {
        if (distance == 0 || !scroller.isFinished()) {
            return;
        }
        group.removeCallbacks(this);
        if (group.autoScrollHandler != null) {
            group.autoScrollHandler.removeCallbacks(this);
        }
        lastX = 0;
        scroller.startScroll(0, 0, distance, 0, DURATION_MS);
        post();
    }

    /** Ends the running move. */
    void stop() {
        scroller.forceFinished(true);
        if (group.autoScrollHandler != null) {
            group.autoScrollHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        group.moveChildren(x - lastX);
        lastX = x;
        if (more) {
            post();
        }
    }

    private void post() {
        if (group.autoScrollHandler != null) {
            group.autoScrollHandler.post(this);
        } else {
            group.post(this);
        }
    }
}
