/*
 * Lets a RecyclerView pass the view holder of each currently attached child to its adapter's
 * onViewRecycled, one child at a time.
 */
package app.util6

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 扩展方法
 */
fun RecyclerView.recycleAllChildViewHolders() {
    // Without a layout manager there is nothing to walk, so the call returns at once.
    val count = layoutManager?.childCount ?: return

    for (i in 0 until count) {
        recycleViewHolder(
            this@recycleAllChildViewHolders,
            layoutManager?.getChildAt(i)?.let { getChildViewHolder(it) }
        )
    }
}

private fun recycleViewHolder(
    recyclerView: RecyclerView?,
    viewHolder: RecyclerView.ViewHolder?
) {
    // Children that have no view holder are skipped.
    viewHolder ?: return
    @Suppress("UNCHECKED_CAST")
    (recyclerView?.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onViewRecycled(viewHolder)
}
