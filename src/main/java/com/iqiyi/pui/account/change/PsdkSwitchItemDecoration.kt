/*
 * Draws a horizontal divider under each visible row of a RecyclerView, over the row content, inset
 * 72dp from the left and running to the row's right edge.
 */
package com.iqiyi.pui.account.change

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.velreren.basecore.uiutils.UIUtils
import org.velreren.android.video.ui.account.R

class PsdkSwitchItemDecoration constructor(
    val context: Context
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.base_line_CLR)
    }

    private val lineOffset: Float by lazy {
        UIUtils.dip2pxf(context, 72F)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Stops one short so the last attached child gets no line; with three children, lines go
        // under children 0 and 1 only.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val dividerTop = (view.top + view.height).toFloat()
            c.drawLine(lineOffset, dividerTop, view.right.toFloat(), dividerTop, paint)
        }
    }
}
