/*
 * A GridLayoutManager that catches IndexOutOfBoundsException thrown while laying out children. It
 * also reports an optional tag in toString, so one manager can be told apart from another in logs.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutManagerWrap extends GridLayoutManager {
    public GridLayoutManagerWrap(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWrap(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the parent layout pass is printed and not
            // rethrown, so that pass ends without crashing the RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "GridLayoutManagerWrap@" + tag;
    }

    /**
     * Returns this, so the tag can be set in the same expression that builds the manager.
     */
    public GridLayoutManagerWrap setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Starts empty, so toString gives GridLayoutManagerWrap@ with nothing after it until setTag is
     * called.
     */
    private String tag = "";
}
