/*
 * Linear layout whose height measure spec is capped at 340dp before LinearLayout measures. The
 * pixel limit is computed once, at construction.
 */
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
        // The size is capped at 340dp; an UNSPECIFIED spec becomes AT_MOST 340dp.
        val unspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        val mode: Int = if (unspecified) MeasureSpec.AT_MOST else MeasureSpec.getMode(heightMeasureSpec)
        // e.g. with maxHeight 1020, EXACTLY 1200 becomes EXACTLY 1020, while AT_MOST 800 passes
        // through unchanged.
        val spec = if (unspecified) maxHeight else MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(spec, mode))
    }
}
