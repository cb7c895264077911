package com.velreren.video.child.shortvideo.view;

/** Clears a {@link ThumbLayout}'s long-click flag some time after the finger lifted. */
class ResetLongClickTask implements Runnable {

    private final ThumbLayout layout;

    ResetLongClickTask(ThumbLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.longClickPerformed = false;
    }
}
