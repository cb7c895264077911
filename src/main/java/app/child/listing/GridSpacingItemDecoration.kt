/*
 * Sets per-item offsets so that a grid with spanCount columns has equal gaps between columns and a
 * gap above every row except the first; outer edges and bottoms get no spacing.
 */
package app.child.listing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距装饰器
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,  // 列数
    private val spacing: Int      // 间距（像素）
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed has no adapter position, so it gets zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // With spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each neighbouring pair therefore adds up to 30.
        val column = position % spanCount

        // 计算左右间距
        outRect.left = spacing * column / spanCount
        outRect.right = spacing * (spanCount - 1 - column) / spanCount

        // 上方间距
        if (position < spanCount) {
            // 第一行不需要上间距
            outRect.top = 0
        } else {
            outRect.top = spacing
        }

        // 下方间距为 0
        outRect.bottom = 0
    }
}
