package org.velreren.basecore.widget.ptr.util;

import android.widget.AbsListView;
import android.widget.ListView;

import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

/**
 * An AbsListView scroll listener that passes the list's scroll and scroll-state callbacks on to a
 * {@link WrapScrollListener}, always naming the ListView it was made for.
 */
class NegativeClickListener implements AbsListView.OnScrollListener {

    private final WrapScrollListener<ListView> wrapper;
    private final ListView listView;

    NegativeClickListener(WrapScrollListener<ListView> wrapper, ListView listView) {
        this.wrapper = wrapper;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (wrapper != null) {
            wrapper.onScrollStateChanged(listView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (wrapper != null) {
            wrapper.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
