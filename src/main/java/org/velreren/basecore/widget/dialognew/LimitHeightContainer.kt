package org.velreren.basecore.widget.dialognew

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.display.DensityUtils

class LimitHeightContainer(context: Context, attrs: AttributeSet?) : LinearLayout(
    context, attrs
) {
    private val maxHeight = DensityUtils.dp(context, 340)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size is capped at 340dp and the mode is kept, so an UNSPECIFIED spec stays
        // unbounded.
        val mode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val spec = MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(spec, mode))
    }
}
