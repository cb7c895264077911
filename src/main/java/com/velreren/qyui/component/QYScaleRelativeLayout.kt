/*
 * RelativeLayout that lets ViewSizeAttrs apply margins and rework both measure specs on every
 * measure pass, before the standard RelativeLayout measurement runs with the reworked specs.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.image5.ViewSizeAttrs

class QYScaleRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val sizing = ViewSizeAttrs(this, context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        sizing.applyMargins()
        val specH = sizing.computeHeightSpec(widthMeasureSpec)
        val specW = sizing.computeWidthSpec(heightMeasureSpec)
        super.onMeasure(specH, specW)
    }
}
