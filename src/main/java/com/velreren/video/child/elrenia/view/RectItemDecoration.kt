/*
 * Gives every RecyclerView item the same fixed left, top, right and bottom offsets in pixels, set
 * once through the constructor.
 */
package com.velreren.video.child.elrenia.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RectItemDecoration(private var left: Int, private var top: Int, private var right: Int, private var bottom: Int) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    outRect.left = left
    outRect.right = right
    outRect.top = top
    outRect.bottom = bottom
  }
}
