/*
 * Adds a gap of edgeSpacing before every RecyclerView item except the first. The gap goes on the
 * right under right-to-left layout and on the left otherwise.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 and unresolved positions (NO_POSITION, -1) keep a zero offset.
        if (position <= 0) return

        if (parent.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL) {
            outRect.right = edgeSpacing
        } else {
            outRect.left = edgeSpacing
        }
    }
}
