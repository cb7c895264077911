/*
 * ProgressBar whose measuring first lets ViewSizeAttrs, built from its attributes, apply margins
 * and rework both measure specs, then hands the reworked specs to the standard ProgressBar
 * measurement.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import app.image5.ViewSizeAttrs

class QYScaleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {

    private val sizing = ViewSizeAttrs(this, context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        sizing.applyMargins()
        val specH = sizing.computeHeightSpec(widthMeasureSpec)
        val specW = sizing.computeWidthSpec(heightMeasureSpec)
        super.onMeasure(specH, specW)
    }

}
