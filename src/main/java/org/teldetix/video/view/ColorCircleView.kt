/*
 * Custom view that fills a circle centred in its bounds with one paint colour. The colour comes
 * from the circleColor styled attribute (red if absent) and can be replaced later through
 * setCircleColor, which redraws.
 */
package org.teldetix.video.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import mathutils.MathUtils2
import app.resources7.StyleableIndexTable
import com.velreren.video.child.R

class ColorCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.RED
    }

    init {
        // paint is declared above this block, so it already exists here; the attribute array is
        // recycled once the colour has been read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ColorCircleView)
        paint.color = a.getColor(R.styleable.ColorCircleView_circleColor, Color.RED)
        a.recycle()
    }

    fun setCircleColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = (MathUtils2.min(width, height) / 2).toFloat()
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
