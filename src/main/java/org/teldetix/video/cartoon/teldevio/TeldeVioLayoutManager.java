/*
 * A linear layout manager whose horizontal scrolling can be turned off at run time and which never
 * scrolls vertically.
 */
package org.teldetix.video.cartoon.teldevio;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TeldeVioLayoutManager extends LinearLayoutManager {
    /**
     * Starts enabled, is changed through setScrollEnabled and is read on each horizontal-scroll
     * check.
     */
    private boolean scrollEnabled = true;

    public TeldeVioLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both the flag and the base class must allow it, so a vertically oriented manager stays
        // unscrollable even when enabled.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is refused whatever the orientation or the flag.
        return false;
    }

}
