package com.velreren.video.child.elrenia.ktv.record.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 录制进度环：从顶部顺时针画出 [progress]（0..1）的弧；[showDots] 为 true 时在环上画等距圆点。
 */
class KtvProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    var showDots: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val strokeWidthPx = 4f * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        color = Color.argb(80, 255, 255, 255)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(255, 200, 40)
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        val radius = (size - strokeWidthPx) / 2f
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawOval(oval, trackPaint)
        canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint)
        if (showDots) {
            val dotRadius = strokeWidthPx / 2f
            for (i in 0 until DOT_COUNT) {
                val angle = Math.toRadians((i * 360.0 / DOT_COUNT) - 90.0)
                canvas.drawCircle(
                    cx + (radius * cos(angle)).toFloat(),
                    cy + (radius * sin(angle)).toFloat(),
                    dotRadius,
                    dotPaint
                )
            }
        }
    }

    private companion object {
        const val DOT_COUNT = 12
    }
}
