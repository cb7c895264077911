/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException during child layout. It labels
 * itself in toString with an optional tag, so individual managers can be identified in logs.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWrap extends LinearLayoutManager {
    public LinearLayoutManagerWrap(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrap(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the parent layout pass is printed and not
            // rethrown, so that pass ends instead of crashing the RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "LinearLayoutManagerWrap@" + tag;
    }

    /**
     * Returns this, so the tag can be set in the same expression that builds the manager.
     */
    public LinearLayoutManagerWrap setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Starts empty, so toString yields LinearLayoutManagerWrap@ with nothing after it until setTag
     * is called.
     */
    private String tag = "";
}
