/*
 * Draws a thin divider below each visible row of a RecyclerView except the last. Each line runs
 * from a 72dp left inset to the row's right edge, in a faint color that is light when the custom
 * layer is active and dark otherwise.
 */
package com.iqiyi.pui.account.change

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import passport.util.PBUtils

class SwitchItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        color = PBUtils.parseColor(
            if (PBUtils.isCustomLayerActive()) "#0DFFFFFF" else
            "#1A000000")
    }
    private val lineInset by lazy {
        PBUtils.dipToPxWithContext(context, 72F).toFloat()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With zero or one child the loop does not run, so no line is drawn.
        for (i in 0 until parent.childCount - 1) {
            val childView = parent.getChildAt(i)
            val dividerLeft = lineInset
            val dividerTop = (childView.top + childView.height).toFloat()
            val dividerRight = childView.right.toFloat()
            c.drawLine(dividerLeft, dividerTop, dividerRight, dividerTop, paint)
        }
    }
}
