/*
 * Pull-to-refresh layout whose content is a PinnedSectionListView with dividers, selector
 * highlight, fading edges and over-scroll turned off. createContentView installs one
 * AbsListView.OnScrollListener on the list that forwards each event first to the listener set by
 * setOnScrollListener and then to every listener added through addScrollListener, in the order
 * they were added. The base layout's load-more callback reaches the list this way, wrapped by
 * ScrollListeners.createListViewScrollListener. Emptiness, top and bottom checks read the list's
 * adapter, child views and visible positions.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

import app.list.ScrollListeners;

import java.util.ArrayList;
import java.util.List;

import listscroll.ListScrollCallback;

public class PtrSimpleListView extends PtrSimpleLayout<ListView> {

    /**
     * Single listener replaced by each setOnScrollListener call; null means none.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Wrapped callbacks from addScrollListener, all notified after scrollListener on every scroll
     * event.
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    @Override
    protected boolean isEmpty() {
        // Also counts as empty while the list has an adapter but no laid-out children, for example
        // before the first layout pass.
        return mContentView == null || mContentView.getAdapter() == null
                || mContentView.getChildCount() == 0 || mContentView.getChildAt(0) == null;
    }

    @Override
    public int getLastVisiblePosition() {
        return mContentView.getLastVisiblePosition();
    }

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the single listener that the list's scroll events reach before the added ones. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void addScrollListener(ListScrollCallback<ListView> listener) {
        ensureListeners();
        // Wraps the callback so it receives the list's scroll events; the wrapper is tied to the
        // current content view.
        AbsListView.OnScrollListener scrollListener = ScrollListeners.createListViewScrollListener(listener, getContentView());
        this.scrollListeners.add(scrollListener);
    }

    /**
     * addScrollListener is first called from the base class constructor, before this class's field
     * initializers run, so the list can still be null at that point.
     */
    private void ensureListeners() {
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
        }
    }

    @Override
    protected void scrollContentBy(int distance) {
        // Scrolls the list by a pixel distance through the compat helper.
        ListViewCompat.scrollListBy(mContentView, distance);
    }

    @Override
    protected boolean isContentAtTop2() {
        View firstView = mContentView.getChildAt(0);
        int firstVisiblePosition = mContentView.getFirstVisiblePosition();

        boolean ready = false;
        // The top counts as reached only when position 0 is the first child and its top edge is
        // not cut off; for example a first child top of -5 returns false.
        if (firstView != null && firstVisiblePosition == 0) {
            final int firstViewTop = firstView.getTop();
            ready = firstViewTop >= 0;
        }
        return ready;
    }

    @Override
    protected boolean isContentAtBottom2() {
        boolean contentEnd = false;
        AdapterView adapterView = mContentView;
        Adapter adapter = adapterView.getAdapter();
        // Assumes an adapter is set; callers in the base layout check isEmpty first.
        int lastItemPosition = adapter.getCount() - 1;
        View lastVisibleChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
        if (lastVisibleChild != null) {
            contentEnd = lastVisibleChild.getBottom() <= adapterView.getHeight();
        }
        // Example: 20 items, last visible position 19 and last child bottom 980 in a 1000-pixel
        // list gives true; a bottom of 1010 gives false because the last row is partly hidden.
        return adapterView.getLastVisiblePosition() == lastItemPosition && contentEnd;
    }

    @Override
    protected ListView createContentView(Context context) {
        PinnedSectionListView listView = new PinnedSectionListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(generateDefaultLayoutParams());
        // An empty ColorDrawable as selector means pressed or selected rows show no highlight.
        listView.setSelector(new ColorDrawable());
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        Drawable background = getBackground();
        // Reuses this layout's background drawable, if any, for the list.
        if (background != null) {
            listView.setBackgroundDrawable(background);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The single listener always runs before the added ones; null entries are skipped
                // only for it.
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScroll(view, firstVisibleItem,
                                visibleItemCount, totalItemCount);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State changes follow the same order as scroll events.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScrollStateChanged(view, scrollState);
                    }
                }
            }
        });
        return listView;
    }
}
