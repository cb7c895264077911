/*
 * Draws a rounded-rectangle outline whose stroke paint casts a shadow layer, with an optional
 * filled rounded rectangle inside it. Every value is read once from the OptionsBuilder at
 * construction; onBoundsChange derives both rectangles, and draw paints the outline and then the
 * fill.
 */
package app.view.style

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ShadowDrawable(builder: OptionsBuilder) : Drawable() {
    private val blurRadius: Float = builder.getBlurRadius()
    /**
     * A positive scale sets the shadow radius; zero or less falls back to blurRadius.
     */
    private val shadowRadius: Float = if (builder.getScale() > 0) builder.getScale() else blurRadius
    private val shadowColor: Int = builder.getShadowColor()
    private val strokeColor: Int = builder.getSize()
    private val strokeWidth: Float = builder.getRadius()
    private val cornerRadius: Float = builder.getDistance()
    private val fillColor: Int = builder.getGravity()
    private val shadowDx: Float = builder.getOffset()
    private val shadowDy: Float = builder.getStrokeWidth()
    private val fillEnabled: Boolean = builder.isEnabled()
    private val shadowRect: RectF = RectF()
    private val contentRect: RectF = RectF()
    /**
     * @see Paint.ANTI_ALIAS_FLAG
     */
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun setAlpha(i: Int) {
        fillPaint.alpha = i
        shadowPaint.alpha = i
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
        // With fillEnabled false, only the outline and its shadow are drawn.
        if (fillEnabled) {
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint)
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val rect = Rect(bounds)
        // The outline sits blur radius plus stroke width inside the bounds, leaving room for the
        // blurred shadow, and the fill sits a further stroke width in; bounds 0 to 100 with blur 8
        // and stroke 2 give 10 to 90 and 12 to 88. Insets are truncated to whole pixels.
        rect.inset((blurRadius + strokeWidth).toInt(), (blurRadius + strokeWidth).toInt())
        shadowRect.set(rect)

        rect.inset(strokeWidth.toInt(), strokeWidth.toInt())
        contentRect.set(rect)
    }

    init {
        shadowPaint.style = Paint.Style.STROKE
        shadowPaint.strokeWidth = strokeWidth
        fillPaint.style = Paint.Style.FILL
        shadowPaint.color = strokeColor
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        fillPaint.color = fillColor
    }
}
