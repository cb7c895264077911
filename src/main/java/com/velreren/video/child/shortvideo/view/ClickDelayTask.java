package com.velreren.video.child.shortvideo.view;

/**
 * Runs when the tap window of a {@link ThumbLayout} closes and reads what the taps added up to:
 * one tap is a plain click; two or more are a double tap, which floats the thumb, clicks, and
 * puts the layout in state 2, where each further tap floats the thumb at once. State 2 lasts as
 * long as taps keep coming within a window; a window without taps ends it.
 */
class ClickDelayTask implements Runnable {

    static final long WINDOW_MS = 400;

    private final ThumbLayout layout;

    ClickDelayTask(ThumbLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.clickState == 2) {
            if (layout.clickCount == 0) {
                layout.clickState = -1;
            } else {
                layout.clickCount = 0;
                layout.handler.postDelayed(this, WINDOW_MS);
            }
            return;
        }
        if (layout.clickCount >= 2) {
            layout.clickState = 2;
            layout.clickCount = 0;
            layout.playThumbAnimation();
            layout.callOnClick();
            layout.handler.postDelayed(this, WINDOW_MS);
        } else {
            layout.clickState = -1;
            layout.clickCount = 0;
            // The plain click, without the layout's tap counting.
            layout.callOnClick();
        }
    }
}
