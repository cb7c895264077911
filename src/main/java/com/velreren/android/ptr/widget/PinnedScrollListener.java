package com.velreren.android.ptr.widget;

import android.widget.AbsListView;

/**
 * The pinned-section list's scroll listener: it passes each event on to the user's listener, and
 * keeps the pinned header in step with the list. When the first row lies below the pinned view it
 * is hidden at once; when another row becomes first the header is made again for its section.
 */
class PinnedScrollListener implements AbsListView.OnScrollListener {
    private final PtrPinnedSectionListView layout;
    private int lastFirstVisible = -1;

    PinnedScrollListener(PtrPinnedSectionListView layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (layout.userScrollListener != null) {
            layout.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (layout.userScrollListener != null) {
            layout.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (layout.isAdapterEmpty()) {
            return;
        }
        if (layout.isFirstChildBelowPinned()) {
            layout.hidePinnedImmediately();
        } else if (firstVisibleItem != lastFirstVisible) {
            layout.scrollBackIfNeeded();
        }
        lastFirstVisible = firstVisibleItem;
    }
}
