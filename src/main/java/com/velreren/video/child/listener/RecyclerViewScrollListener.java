package com.velreren.video.child.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Tells its OnScrollListener when a list starts or keeps scrolling and when it comes to rest
 * (e.g. to pause image loading while scrolling, or to snap and load more once it stops).
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /** Scroll phases of a list. */
    public interface OnScrollListener {
        void onScrolling(RecyclerView recyclerView);

        void onScrollStop(RecyclerView recyclerView);
    }

    private final OnScrollListener listener;

    public RecyclerViewScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (listener == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onScrollStop(recyclerView);
        } else {
            listener.onScrolling(recyclerView);
        }
    }
}
