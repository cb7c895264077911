/*
 * Pull-to-refresh layout whose content is a PinnedSectionRecyclerView with over-scroll disabled
 * and nested scrolling enabled. Scroll callbacks from the base layout are registered both as a
 * RecyclerView scroll listener and as a UI handler on the pull-to-refresh events. Top and bottom
 * detection use completely visible positions; the bottom test also accepts trailing items whose
 * views have zero height, scanning at most checkLastCount positions from the end. The wrapper
 * setters for layout manager, adapter and scroll listeners do nothing while no content view
 * exists.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.list.RecyclerPositions;
import app.list.ScrollListeners;

import logging.Logger2;

import listscroll.ListScrollCallback;

public class PtrSimpleRecyclerView extends PtrSimpleLayout<RecyclerView> {

    /**
     * Static, so shared by every instance; the tail scan in isContentAtBottom2 covers at most this
     * many positions from the end, and a value of 0 or less turns it off.
     */
    private static int checkLastCount = 3;

    @Override
    protected boolean isEmpty() {
        // Empty also when no layout manager or adapter is set, since positions cannot be read
        // without them.
        return mContentView == null
                || mContentView.getLayoutManager() == null
                || mContentView.getAdapter() == null
                || mContentView.getAdapter().getItemCount() == 0;

    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerPositions.getLastVisiblePosition(mContentView);
    }

    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // After the base initialisation, nested scrolling is switched on for this layout.
        super.init(context);
        setNestedScrollEnabled(true);
    }

    public void setLayoutManager2(RecyclerView.LayoutManager layout) {
        if (mContentView != null) {
            mContentView.setLayoutManager(layout);
        }
    }

    @Override
    public void addScrollListener(ListScrollCallback<RecyclerView> listener) {
        // Each callback is registered twice: as a RecyclerView scroll listener and as a handler
        // built from the same callback on the pull-to-refresh events.
        addOnScrollListener2(ScrollListeners.createRecyclerScrollListener(listener));
        addUIHandler(ScrollListeners.createPtrRefreshHandler(listener));
    }

    @Override
    protected void scrollContentBy(int distance) {
        // Scrolls vertically only.
        mContentView.scrollBy(0, distance);
    }

    @Override
    protected boolean isContentAtTop2() {
        // The top counts as reached only when item 0 is completely visible.
        return mContentView != null
                && mContentView.getLayoutManager() != null
                && RecyclerPositions.getFirstCompletelyVisiblePosition(mContentView) == 0;
    }

    @Override
    protected boolean isContentAtBottom2() {
        if (mContentView == null
                || mContentView.getLayoutManager() == null
                || mContentView.getAdapter() == null) {
            return false;
        }
        // Example with 10 items: a last completely visible position of 9 returns true at once.
        int lastPos = RecyclerPositions.getLastCompletelyVisiblePosition(mContentView);
        int adapterCount = mContentView.getAdapter().getItemCount();
        int index = adapterCount - 1;
        if (lastPos == index) {
            if (Logger2.isDebug()) {
                Logger2.logInfo("PtrAbstract", "seeLastItemCompletely visible item is last");
            }
            return true;
        }
        // Position 8 returns true only if item 9 has a laid-out view of height 0; a view not laid
        // out counts as not at the bottom.
        if (lastPos == adapterCount - 2) {
            View child = mContentView.getLayoutManager().findViewByPosition(lastPos + 1);
            if (child != null && child.getHeight() == 0) {
                if (Logger2.isDebug()) {
                    Logger2.logDebug("PtrAbstract", "seeLastItemCompletely last child height is 0");
                }
                return true;
            }
            return false;
        }
        // With checkLastCount 3, position 7 reaches here and needs items 8 and 9 both laid out
        // with zero height; position 6 or lower returns false.
        if (checkLastCount > 0 && lastPos >= adapterCount - checkLastCount) {
            int needCheckCount = index - lastPos;
            for (int i = 1; i <= needCheckCount; i++) {
                if (!isItemHeightZero(lastPos + i)) {
                    return false;
                }
            }
            if (Logger2.isDebug()) {
                Logger2.logDebug("PtrAbstract", "seeLastItemCompletely"
                        + " lastPos=" + lastPos
                        + " mCheckLastCount=" + checkLastCount
                        + " needCheckCount=" + needCheckCount
                        + " adapterCount=" + adapterCount
                        + " child height is 0"
                        );
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false when the view at that position is not laid out or has any height.
     */
    private boolean isItemHeightZero(int index) {
        if (mContentView != null
                && mContentView.getLayoutManager() != null) {
            View child = mContentView.getLayoutManager().findViewByPosition(index);
            if (child != null && child.getHeight() == 0) {
                if (Logger2.isDebug()) {
                    Logger2.logDebug("PtrAbstract", "seeLastItemCompletely index=" + index + " child height is 0");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Listeners added while no content view exists are dropped, not queued.
     */
    public void addOnScrollListener2(RecyclerView.OnScrollListener listener) {
        if (mContentView != null) {
            mContentView.addOnScrollListener(listener);
        }
    }

    public void removeOnScrollListener2(RecyclerView.OnScrollListener listener) {
        if (mContentView != null) {
            mContentView.removeOnScrollListener(listener);
        }
    }

    /**
     * Like the other wrappers, ignored until the content view exists.
     */
    public void setAdapter3(RecyclerView.Adapter adapter) {
        if (mContentView != null) {
            mContentView.setAdapter(adapter);
        }
    }

    @Override
    protected RecyclerView createContentView(Context context) {
        PinnedSectionRecyclerView recyclerView = new PinnedSectionRecyclerView(context);
        // Reuses this layout's background drawable, if any, for the recycler.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(generateDefaultLayoutParams());
        Drawable background = getBackground();
        if (background != null) {
            recyclerView.setBackgroundDrawable(background);
        }
        return recyclerView;
    }

}
