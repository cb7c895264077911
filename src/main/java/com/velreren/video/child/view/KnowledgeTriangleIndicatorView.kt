/*
 * Shows a fixed triangle drawable tinted to a chosen color. setTriangleColor installs a SRC_IN
 * PorterDuff filter, which keeps the drawable's shape but paints its pixels in the given color.
 */
package com.velreren.video.child.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.iqiyi.video.adview.R

class KnowledgeTriangleIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This starts as white with no filter set. A first call with Color.WHITE therefore installs
     * nothing, and the drawable keeps its own colors.
     */
    private var triangleColor: Int = Color.WHITE

    init {
        setImageResource(R.drawable.knowledge_triangle_indicator)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * The filter is rebuilt only when the color changes, since KnowledgeTagView calls this on
     * every bind and selection update.
     */
    fun setTriangleColor(color: Int) {
        if (triangleColor != color) {
            triangleColor = color
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
