package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A vertical grid whose first (head) column has a fixed width; the other columns share the rest
 * equally. The VIP cashier's privilege comparison table (app/peltetro/holder/PrivilegeViewHolder)
 * uses it. It sits in the grid's package to set the column borders before each row is laid out.
 */
public class GridLayoutManagerFixHeadColum extends GridLayoutManager {
    private int headColumWidth;

    public GridLayoutManagerFixHeadColum(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setHeadColumWidth(int width) {
        headColumWidth = width;
        requestLayout();
    }

    @Override
    void layoutChunk(RecyclerView.Recycler recycler, RecyclerView.State state, LayoutState layoutState, LayoutChunkResult result) {
        fixHeadColum();
        super.layoutChunk(recycler, state, layoutState, result);
    }

    private void fixHeadColum() {
        int spanCount = getSpanCount();
        int[] borders = mCachedBorders;
        if (headColumWidth <= 0 || spanCount < 2 || borders == null || borders.length != spanCount + 1) {
            return;
        }
        int totalSpace = borders[spanCount] - borders[0];
        if (headColumWidth >= totalSpace) {
            return;
        }
        int rest = totalSpace - headColumWidth;
        for (int i = 1; i <= spanCount; i++) {
            borders[i] = borders[0] + headColumWidth + rest * (i - 1) / (spanCount - 1);
        }
    }
}
