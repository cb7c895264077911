/*
 * Image view that clips everything it draws, background included, to a rectangle with rounded top
 * corners and square bottom corners.
 */
package org.velreren.basecore.widget.ptr.extend

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class ArcChangeView(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * 圆角处理
     */
    private val arcPath = Path()
    /**
     * 圆角正常的大小
     */
    private var radius = 10f

    override fun draw(canvas: Canvas) {
        arcPath.reset()
        // 圆角处理
        val rect = RectF(
            0f,
            0f,
            width.toFloat(),
            height.toFloat()
        )
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        val radii = floatArrayOf(
            radius, radius,
            radius, radius,
            0f, 0f,
            0f, 0f
        )
        arcPath.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.clipPath(arcPath)
        super.draw(canvas)
    }

    /**
     * Only stores the value, in pixels. The caller must invalidate before the new radius shows.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
    }
}
