package com.velreren.video.child.shortvideo.listener;

/**
 * Told by a paging layout manager which page settled and which page went off screen.
 */
public interface PageListener {

    /** The page at position settled; isBottom tells whether it is the last one. */
    void onPageSelected(int position, boolean isBottom);

    /** The page at position left the screen; isNext tells whether paging went forward. */
    void onPageRelease(boolean isNext, int position);
}
