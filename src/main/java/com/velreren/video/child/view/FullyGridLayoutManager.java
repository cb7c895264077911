/*
 * Grid layout manager that measures its items itself so the RecyclerView can take the size of its
 * full content. For each item, measureItem fetches a view from the recycler, measures it with
 * margins into the shared measuredSizes array, and recycles it. onMeasure adds the size of the
 * first item of each row (vertical) or column (horizontal) along the scroll axis, takes the cross
 * size from item 0, and lets an EXACTLY spec override either result.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {


    public FullyGridLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Reused on every measure pass as the out-parameter of measureItem: index 0 is width, index 1
     * is height.
     */
    private int[] measuredSizes = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int itemCount = getItemCount();
        int spanCount = getSpanCount();

        // If measureItem cannot measure an item, the array still holds the previous item's sizes
        // and those are added.
        for (int i = 0; i < itemCount; i ++) {

            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each column adds width. Example: 5 items with spanCount 2
                // start columns at 0, 2 and 4, so three widths are summed.
                if (i % spanCount == 0) {
                    width = width + measuredSizes[0];
                }
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                // Vertical case: 5 items with spanCount 2 add the heights of items 0, 2 and 4, one
                // per row.
                if (i % spanCount == 0) {
                    height = height + measuredSizes[1];
                }
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // With no break, EXACTLY replaces the computed width with the given size; AT_MOST and
        // UNSPECIFIED keep the summed value.
        switch (widthMode){
            case View.MeasureSpec.EXACTLY :
                width = widthSize;
            default:
        }

        switch (heightMode){
            case View.MeasureSpec.EXACTLY :
                height = heightSize;
            default:
        }

        setMeasuredDimension(width, height);
    }

    // Measures the item at position i and stores its size including margins.
    private void measureItem(RecyclerView.Recycler recycler, int i, int makeMeasureSpec, int makeMeasureSpec1, int[] measuredSizes) {
        // Skips positions past the current item count so the recycler is not asked for one.
        if (i < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(i);

                if (view != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // getChildMeasureSpec combines the given spec, this manager's padding and the
                    // child's layout width.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(makeMeasureSpec,
                            getPaddingLeft() + getPaddingRight(), lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(makeMeasureSpec1,
                            getPaddingTop() + getPaddingBottom(), lp.height);
                    view.measure(childWidthSpec, childHeightSpec);

                    // Margins are added so the stored sizes match the space each item takes in the
                    // grid.
                    measuredSizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    measuredSizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // Returns the view to the recycler so layout can reuse it after measuring.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
