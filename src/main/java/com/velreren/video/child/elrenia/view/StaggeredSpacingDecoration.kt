/*
 * Adds spacing to items in a staggered grid, but only for a fixed set of adapter view types. Items
 * with even span indices get the configurable spacing on the left, and items with odd span indices
 * get it on the right. The other side and the bottom use resource dimensions.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R

class StaggeredSpacingDecoration(private var context: Context, private var spacing: Int) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // The cast throws unless the list is laid out by a StaggeredGridLayoutManager.
    val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
    val position = layoutParams.spanIndex
    // A view with no adapter position, reported as -1, gets no offsets from this decoration.
    parent.getChildAdapterPosition(view).takeIf { it != -1 }?.let { adapterPosition ->
      val viewType = parent.adapter?.getItemViewType(adapterPosition)
      // Only these item view types get side and bottom spacing.
      if (viewType != null &&
        listOf(
            1203, 1240, 1277, 1278, 1279, 1280, 1282, 1283, 1284, 1285, 1286, 1205, 1216, 1217,
            1227, 1244, 1281, 1273, 1274,
          )
          .any { it == viewType }
      ) {
        // For example, with spacing 16, span index 0 gets left 16 and right item_side_spacing,
        // span 1 gets left item_side_spacing and right 16, and span 2 is treated like span 0.
        if (position % 2 == 0) {
          outRect.left = spacing
          outRect.right = context.resources.getDimensionPixelOffset(R.dimen.item_side_spacing)
        } else {
          outRect.left = context.resources.getDimensionPixelOffset(R.dimen.item_side_spacing)
          outRect.right = spacing
        }
        outRect.bottom = context.resources.getDimensionPixelOffset(R.dimen.item_bottom_spacing)
      }
    }
  }
}
