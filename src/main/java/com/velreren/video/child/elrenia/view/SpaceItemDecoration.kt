package com.velreren.video.child.elrenia.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a fixed gap between neighbouring items of a linear list: after every item but the last,
 * on the right for a horizontal list and below for a vertical one.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        if (position >= count - 1) return
        val manager = parent.layoutManager
        if (manager is LinearLayoutManager && manager.orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = space
        } else {
            outRect.right = space
        }
    }
}
