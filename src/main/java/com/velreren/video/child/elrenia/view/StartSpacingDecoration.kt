/*
 * Adds left spacing to every RecyclerView item except the first, so the gaps fall only between
 * items.
 */
package com.velreren.video.child.elrenia.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 不等边Decoration
 * */
internal class StartSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position (-1) also get no offset.
        if (position > 0) {
            outRect.left = spacing
        }
    }
}
