/*
 * Draws the parts of a crop overlay onto an Android Canvas: a white outline, white dots at the
 * edge midpoints, and a translucent black fill outside the rectangle. The methods share no state
 * and each builds its own Paint on every call, so callers decide which parts to draw and in what
 * order.
 */
package app.overlay2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.globals.AppContext
import app.resources6.DrawableResourceIds

/**
 * 矩形框绘制工具，封装框线、四边中点圆点、框外半透明黑色蒙层的绘制。
 */
object BorderPainter {

    /** 绘制四条边框线。 */
    fun drawFrame(canvas: Canvas, rect: RectF?) {
        val framePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = AppContext.get().resources.getDimension(DrawableResourceIds.crop_frame_stroke_width)
        }

        // A null rect draws nothing. The stroke width is read from the app's dimension resources
        // on every call.
        rect?.let {
            // A stroke is centred on its path, so insetting by half keeps the ink inside rect:
            // with width 4 and left 0, the path sits at 2 and the ink spans 0 to 4.
            val strokeInset = framePaint.strokeWidth / 2
            val frameRect = RectF(
                it.left + strokeInset,
                it.top + strokeInset,
                it.right - strokeInset,
                it.bottom - strokeInset
            )
            canvas.drawRect(frameRect, framePaint)
        }
    }

    /** 绘制四边中点圆点；targetHandle 为 0 时全部绘制，否则按位选择（1 左、2 上、4 右、8 下）。 */
    fun drawDots(canvas: Canvas, dotRadius: Float, rect: RectF, targetHandle: Int) {
        fun drawDot(x: Float, y: Float) {
            canvas.drawCircle(x, y, dotRadius, Paint().apply { color = Color.WHITE })
        }

        // targetHandle 6 (2 plus 4) draws only the top and right dots; bits other than 1, 2, 4 and
        // 8 draw nothing.
        val drawAll = targetHandle == 0
        if ((targetHandle and 2) != 0 || drawAll) drawDot(rect.centerX(), rect.top)
        if ((targetHandle and 8) != 0 || drawAll) drawDot(rect.centerX(), rect.bottom)
        if ((targetHandle and 1) != 0 || drawAll) drawDot(rect.left, rect.centerY())
        if ((targetHandle and 4) != 0 || drawAll) drawDot(rect.right, rect.centerY())
    }

    /** 绘制框外半透明黑色遮罩，使中心裁剪区更清晰。 */
    fun dimOutside(canvas: Canvas, rect: RectF) {
        val overlayWidth = canvas.width
        val overlayHeight = canvas.height
        val overlayPaint = Paint().apply {
            style = Paint.Style.FILL
            // ARGB black with alpha 0x88, about 53% opaque.
            color = 0x88000000.toInt()
        }
        // One RectF is reused for all four strips: full width above, left down to the bottom,
        // below from the left edge across, and right beside the rect. The strips do not overlap,
        // so no area is darkened twice.
        val segment = RectF()

        segment.set(0f, 0f, overlayWidth.toFloat(), rect.top)
        canvas.drawRect(segment, overlayPaint)
        segment.set(0f, rect.top, rect.left, overlayHeight.toFloat())
        canvas.drawRect(segment, overlayPaint)
        segment.set(rect.left, rect.bottom, overlayWidth.toFloat(), overlayHeight.toFloat())
        canvas.drawRect(segment, overlayPaint)
        segment.set(rect.right, rect.top, overlayWidth.toFloat(), rect.bottom)
        canvas.drawRect(segment, overlayPaint)
    }
}
