/*
 * FrameLayout that, on each measure pass, lets ViewSizeAttrs (built from the same attributes)
 * apply margins and rework both measure specs, then measures with the standard FrameLayout logic.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.image5.ViewSizeAttrs

class QYScaleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val sizing = ViewSizeAttrs(this, context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        sizing.applyMargins()
        val specH = sizing.computeHeightSpec(widthMeasureSpec)
        val specW = sizing.computeWidthSpec(heightMeasureSpec)
        super.onMeasure(specH, specW)
    }
}
