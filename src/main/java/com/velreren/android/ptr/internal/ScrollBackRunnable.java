package com.velreren.android.ptr.internal;

/**
 * Posted to the layout to bring the content back to its start position.
 */
class ScrollBackRunnable implements Runnable {
    private final PtrAbstractLayout layout;

    ScrollBackRunnable(PtrAbstractLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.scrollBackToTop();
    }
}
