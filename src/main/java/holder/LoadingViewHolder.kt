package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The "loading more" footer row of a list: a spinner and its text, shown while the next page
 * loads.
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * In a staggered grid the footer spans every column, like the list's other footer, so it sits
     * under the whole grid and not in one column.
     */
    fun bind() {
        val params = itemView.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams && !params.isFullSpan) {
            params.isFullSpan = true
            itemView.layoutParams = params
        }
    }
}
