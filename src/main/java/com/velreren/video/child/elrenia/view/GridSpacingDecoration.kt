/*
 * Adds side and bottom spacing to items of a fixed set of view types in a staggered grid, treating
 * the spans as four columns. Items of any other type, and views without an adapter position, get
 * no offsets.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R

class GridSpacingDecoration(
    private var context: Context,
    private var spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast requires the list to use StaggeredGridLayoutManager, and any other layout
        // manager fails here.
        val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // The column value from spanIndex is taken modulo 4 to choose the side offsets.
        val column = params.spanIndex
        val position = parent.getChildAdapterPosition(view)
        if (position == -1) {
            return
        }
        val viewType = parent.adapter?.getItemViewType(position)
        if (viewType == 1204 || viewType == 1206 || viewType == 1217 || viewType == 1217
            || viewType == 1228 || viewType == 1274 || viewType == 1282
        ) {
            // Outer columns get spacing on their outer side only, and inner columns get the small
            // and medium dimensions mirrored. For example, span 1 gets small left and medium
            // right, span 2 gets medium left and small right, and span 5 behaves like span 1.
            val offset = column % 4
            when (offset) {
                0 -> {
                    outRect.left = spacing
                    outRect.right = 0
                }
                3 -> {
                    outRect.left = 0
                    outRect.right = spacing
                }
                1 -> {
                    outRect.left = context.resources.getDimensionPixelOffset(R.dimen.dimenSmall)
                    outRect.right = context.resources.getDimensionPixelOffset(R.dimen.dimenMedium)
                }
                else -> {
                    outRect.left = context.resources.getDimensionPixelOffset(R.dimen.dimenMedium)
                    outRect.right = context.resources.getDimensionPixelOffset(R.dimen.dimenSmall)
                }
            }
            // Every matching item also gets the small dimension below it.
            outRect.bottom = context.resources.getDimensionPixelOffset(R.dimen.dimenSmall)
        }
    }
}
