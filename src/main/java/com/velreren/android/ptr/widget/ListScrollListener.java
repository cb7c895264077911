package com.velreren.android.ptr.widget;

import android.widget.AbsListView;

/**
 * The list's own scroll listener: it passes each event to the listener set on the layout with
 * setOnScrollListener, if any.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final PtrSimpleListView layout;

    ListScrollListener(PtrSimpleListView layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (layout.scrollListener != null) {
            layout.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (layout.scrollListener != null) {
            layout.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
