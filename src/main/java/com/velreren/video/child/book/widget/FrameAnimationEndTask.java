package com.velreren.video.child.book.widget;

/**
 * Posted for the length of a BookFrameAnimation: finishes it, which tells its listener the
 * animation ended.
 */
final class FrameAnimationEndTask implements Runnable {
    private final BookFrameAnimation animation;

    FrameAnimationEndTask(BookFrameAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.finish();
    }
}
