package org.velreren.basecard.common.widget;

/**
 * Fades in the holders a {@link VerticalScrollView} has queued as added, then empties the queue,
 * so each new item fades in once. Run at once, or after the slide-outs when other views move.
 */
class FadeInRunnable implements Runnable {

    private final VerticalScrollView view;

    FadeInRunnable(VerticalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (VerticalScrollView.ViewHolder holder : view.addedViews) {
            view.fadeIn(holder);
        }
        view.addedViews.clear();
    }
}
