/*
 * Stacks items vertically at x = 0 and, while looping is enabled, wraps from the last item back to
 * the first (and the reverse), so scrolling has no end. onLayoutChildren places items from
 * position 0 down until the stack passes the view's height. After that, each scrollVerticallyBy
 * first lets fillScrolledEdge attach at most one item at the edge being scrolled toward, then
 * shifts every child by the returned amount, then recycles children that left on the opposite
 * side. A returned 0 cancels the whole scroll, which is how the ends are enforced when looping is
 * off.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LooperLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Only consulted when the edge child is position 0 or the last position; when false, a scroll
     * that would expose space past either end returns 0 and nothing moves.
     */
    private boolean loopEnabled = true;

    // Adds one item at the edge being scrolled toward, wrapping around when looping is enabled.
    private int fillScrolledEdge(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy moves content up, so the bottom edge needs filling; a dy of 0 takes the
        // top branch.
        if (dy > 0) {
            View lastChild = getChildAt(getChildCount() - 1);
            if (lastChild == null) {
                return 0;
            }
            View child;
            int pos = getPosition(lastChild);
            // A new child is only added while the last child's bottom, once shifted by dy, sits
            // above the viewport bottom; otherwise the scroll just shifts the views already present.
            if (lastChild.getBottom() - dy < getHeight()) {
                // Looping example: with 10 items and position 9 at the bottom, the view fetched
                // next is position 0, placed directly beneath it.
                if (pos == getItemCount() - 1) {
                    if (loopEnabled) {
                        child = recycler.getViewForPosition(0);
                    } else {
                        return 0;
                    }
                } else {
                    child = recycler.getViewForPosition(pos + 1);
                }
                if (child == null) {
                    return dy;
                }
                addView(child);

                measureChildWithMargins(child, 0, 0);
                int childWidth = getDecoratedMeasuredWidth(child);
                int childHeight = getDecoratedMeasuredHeight(child);
                // The new child is laid out flush under the current last child before any shift,
                // so the offsetChildrenVertical that follows moves it into view with the rest.
                layoutDecorated(child, 0, lastChild.getBottom(),
                        0 + childWidth, lastChild.getBottom() + childHeight);

            }
        } else {
            View firstChild = getChildAt(0);
            if (firstChild == null) {
                return 0;
            }
            View child;
            int pos = getPosition(firstChild);
            // A top at or below 0 once shifted by dy means empty space shows above the first
            // child, so one item must be prepended before shifting.
            if (firstChild.getTop() - dy >= 0) {
                if (pos == 0) {
                    if (loopEnabled) {
                        // Mirror of the bottom wrap: above position 0 comes the last position,
                        // e.g. item 9 of 10.
                        child = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        return 0;
                    }
                } else {
                    child = recycler.getViewForPosition(pos - 1);
                }
                if (child == null) {
                    return 0;
                }
                addView(child, 0);
                measureChildWithMargins(child, 0, 0);
                int childWidth = getDecoratedMeasuredWidth(child);
                int childHeight = getDecoratedMeasuredHeight(child);
                // Its bottom meets the first child's top; its height comes from the measurement
                // just above, which is why measuring must precede layout.
                layoutDecorated(child, 0, firstChild.getTop() - childHeight,
                        0 + childWidth, firstChild.getTop());
            }
        }
        // The full dy is returned even when no child was added, so a scroll is never shortened to
        // fit the content already present.
        return dy;
    }

    /**
     * Only the side being scrolled away from is checked: with dy > 0, children whose bottom is
     * above 0 are dropped; otherwise, children whose top is below the view's height.
     */
    private void recycleOffscreenViews(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                if (dy > 0) {
                    if (child.getBottom() < 0) {
                        removeAndRecycleView(child, recycler);
                    }
                } else {
                    if (child.getTop() > getHeight()) {
                        removeAndRecycleView(child, recycler);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Filling runs before the offset so that a newly added child is shifted together with the
        // others.
        int delta = fillScrolledEdge(dy, recycler, state);
        if (delta == 0) {
            return 0;
        }

        // Children move opposite to dy: a scroll of +30 shifts every child 30 pixels up.
        offsetChildrenVertical(delta * -1);
        recycleOffscreenViews(dy, recycler, state);
        return delta;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes and empty adapters leave the current children as they are.
        if (getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        // All attached views go to scrap first, so the loop below can get them back by position.
        detachAndScrapAttachedViews(recycler);

        int currY = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            layoutDecorated(child, 0, currY, childWidth, currY + childHeight);
            currY += childHeight;
            // Stops once the stack reaches past the bottom, so the last child created is the one
            // crossing the edge; e.g. a height of 1000 with 300-pixel items yields four children
            // (300, 600, 900, 1200).
            if (currY > getHeight()) {
                return;
            }
        }
    }
}
