package org.velreren.basecore.widget.ptr.widget;

import android.widget.AbsListView;

/**
 * The pinned list's own scroll listener: passes every event on to the user's listener, hides the
 * pinned section at once while the first row still covers it, and rebuilds it for the row now at
 * the top when scrolling stops.
 */
class PinnedScrollListener implements AbsListView.OnScrollListener {
    private final PtrPinnedSectionListView listView;

    PinnedScrollListener(PtrPinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            listView.updatePinnedSection();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.userScrollListener != null) {
            listView.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (!listView.isPinnedEmpty() && listView.isFirstChildCoveringPinned()) {
            listView.hidePinnedImmediately();
        }
    }
}
