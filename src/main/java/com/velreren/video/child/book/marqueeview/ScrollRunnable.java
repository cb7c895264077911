package com.velreren.video.child.book.marqueeview;

/**
 * The marquee's flip step (as ViewFlipper's): while the view is running it moves on to the next
 * child and posts itself again after the flip interval.
 */
class ScrollRunnable implements Runnable {
    private final VerticalMarqueeView view;

    ScrollRunnable(VerticalMarqueeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.running) {
            view.next();
            view.postDelayed(this, view.flipInterval);
        }
    }
}
