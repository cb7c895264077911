/*
 * Shows a Fresco image that is measured square and clipped to the lower half of a centred circle.
 */
package com.velreren.video.child.agent.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.velreren.video.child.imageloader.FrescoImageView

class HalfCircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrescoImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val clipRect = RectF()

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        val width = width.toFloat()
        val height = height.toFloat()
        // After onMeasure this equals the square's side. It is used as the circle's full diameter.
        val radius = minOf(width, height)

        clipRect.set((width - radius) / 2f, (height - radius) / 2f, (width + radius) / 2f, (height + radius) / 2f)

        // 圆形与上半矩形按 EVEN_ODD 组合，只保留下半圆区域
        clipPath.reset()
        clipPath.addOval(clipRect, Path.Direction.CW)
        clipPath.addRect(0f, 0f, width, height / 2f, Path.Direction.CW)
        // With EVEN_ODD, areas covered by both shapes drop out, so the circle's top half is
        // removed. The clipRect below then keeps only the lower half of the circle. For a 200x200
        // view, this is the semicircle below y=100.
        clipPath.fillType = Path.FillType.EVEN_ODD
        canvas.clipPath(clipPath)
        // Limit the clip to the lower half so only the lower half of the circle remains.
        canvas.clipRect(0f, height / 2f, width, height)

        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Forces a square whose side is the larger measured dimension.
        val real = maxOf(measuredWidth, measuredHeight)
        setMeasuredDimension(real, real)
    }
}
