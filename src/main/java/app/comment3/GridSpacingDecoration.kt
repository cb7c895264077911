/*
 * Spreads a fixed horizontal gap evenly across the grid columns and adds edgeSpacing above every
 * row except the first.
 */
package app.comment3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childPosition = parent.getChildAdapterPosition(view)
        if (childPosition == RecyclerView.NO_POSITION) {
            // The view may have no adapter position (NO_POSITION, which is -1).
            outRect.set(0, 0, 0, 0)
            return
        }

        val params = view.layoutParams
        // Layout params that are not grid params fall back to column 0.
        val column = (params as? GridLayoutManager.LayoutParams)?.spanIndex ?: 0

        // Calculate horizontal & vertical spacing.
        val left = spacing * column / spanCount
        // Neighbouring cells together add up to spacing. With a spanCount of 3 and a spacing of
        // 30, the columns get (left, right) of (0, 20), (10, 10) and (20, 0), so each inner gap is
        // 30 and the outer edges are 0.
        val right = spacing - (column + 1) * spacing / spanCount
        // The row is derived from the adapter position, which holds only while each item takes one
        // span.
        val row = if (spanCount > 0) childPosition / spanCount else 0
        val top = if (row == 0) 0 else edgeSpacing
        outRect.set(left, top, right, 0)
    }
}
