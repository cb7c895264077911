package org.velreren.basecard.common.widget;

/**
 * The update a {@link VerticalScrollView} posts on the next animation frame (scheduleUpdate):
 * it clears the pending flag, so a later change can schedule again, and starts the queued
 * slide-out and fade-in animations.
 */
class UnlockGestureHelper implements Runnable {

    private final VerticalScrollView view;

    UnlockGestureHelper(VerticalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updatePending = false;
        view.startAnimations();
    }
}
