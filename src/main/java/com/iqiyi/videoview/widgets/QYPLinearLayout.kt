/*
 * Linear layout that can force its own height to grow in steps with the user's font size, and
 * otherwise measures like a normal LinearLayout.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import player.FontSizeUtils
import app.player11.PlayTools
import app.res2.StyleAttrs

class QYPLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var largeMode: Boolean = false
    private var fixedHeight: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.QYPLinearLayout)
        val dpWidth = typedArray.getInt(StyleAttrs.QYPLinearLayout_heightDp, 0)
        val dpHeight = typedArray.getInt(StyleAttrs.QYPLinearLayout_scaleMode, 0)
        largeMode = typedArray.getBoolean(StyleAttrs.QYPLinearLayout_largeMode, false)
        typedArray.recycle()
        // Only the value 3 read from scaleMode turns on the fixed height, with the heightDp value
        // held in dpWidth as the base; for example, 40dp at size index 1 becomes 43dp.
        if (dpHeight == 3 && dpWidth > 0) {
            val sizeModeFactor = FontSizeUtils.getFontSizeIndexFor(largeMode)
            fixedHeight = PlayTools.dpToPxInt(dpWidth + sizeModeFactor * 3)
            minimumHeight = fixedHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The stored pixel height is wrapped as an EXACTLY spec, which replaces whatever height
        // the parent offers.
        val height = if (fixedHeight > 0) MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, height)
    }
}
