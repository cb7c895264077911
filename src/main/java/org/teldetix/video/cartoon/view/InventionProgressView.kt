package org.teldetix.video.cartoon.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.child.growth.GrowthConstants

/**
 * The watch-progress bar of a growth video: a rounded track filled up to progress / max, in the
 * colour of the video's growth category (GrowthConstants.colors; the default colour when the
 * category has none).
 */
class InventionProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var maxSeconds = 0
    private var progressSeconds = 0

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_COLOR }
    private val rect = RectF()

    /** Colours the bar after the growth category (language, art, grow, explore, thinking). */
    fun applyTheme(category: String?) {
        val color = GrowthConstants.instance.colors[category]
        fillPaint.color = if (color != null) Color.parseColor(color) else DEFAULT_COLOR
        invalidate()
    }

    fun setMaxSeconds(seconds: Int) {
        maxSeconds = seconds
        invalidate()
    }

    /** The elapsed time; a value past the maximum shows a full bar. */
    fun setProgressSeconds(seconds: Int) {
        progressSeconds = seconds
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barHeight = height.toFloat()
        val radius = barHeight / 2
        rect.set(0f, 0f, width.toFloat(), barHeight)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        if (maxSeconds <= 0) return
        val fraction = (progressSeconds.toFloat() / maxSeconds).coerceIn(0f, 1f)
        rect.set(0f, 0f, width * fraction, barHeight)
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }

    companion object {
        private val DEFAULT_COLOR = Color.parseColor("#51B1FF")
    }
}
