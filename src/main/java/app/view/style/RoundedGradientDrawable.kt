/*
 * Draws a rounded rectangle with optional fill and stroke, plus inner shadows that fade from the
 * shadow colour at each border to transparent inward. Instances come only from Builder.build. Each
 * bounds change stores the bounds and rebuilds the edge gradients and, for a positive radius, the
 * corner ones. draw then paints fill, stroke, edge strips and corner slices in that order with
 * those cached shaders, and setAlpha and setColorFilter reach only the fill and stroke.
 */
package app.view.style

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import lannenia.ScreenCompat
import ui2.DefaultTheme
import ui2.ThemeDark
import kotlin.math.min

/**
 * The private constructor leaves the defaults below; build overwrites shadow size and colour,
 * fill, stroke and radius, while innerColor stays transparent zero.
 */
class RoundedGradientDrawable private constructor() : Drawable() {

    /**
     * Depth in pixels of each shadow ramp, measured inward from the edge; build clamps it to zero
     * or more.
     */
    private var shadowSize = 20f

    private var shadowColor = 0xAAFF0000.toInt()

    private var innerColor = 0x00000000

    private var fillColor = 0

    /**
     * The stroke is drawn only with a non-zero colour and a positive width.
     */
    private var strokeColor = 0

    private var strokeWidth = 0f

    private var cornerRadius = 0f

    /**
     * Cached edge shaders, rebuilt on each bounds change; draw treats a null bottomShadow as
     * meaning no bounds have been set yet.
     */
    private var topShadow: LinearGradient? = null

    private var bottomShadow: LinearGradient? = null

    private var leftShadow: LinearGradient? = null

    private var rightShadow: LinearGradient? = null

    private var topLeftCorner: RadialGradient? = null

    private var topRightCorner: RadialGradient? = null

    private var bottomLeftCorner: RadialGradient? = null

    private var bottomRightCorner: RadialGradient? = null

    private val bounds: RectF = RectF()

    private val scratchRect: RectF = RectF()

    private val bufferRect: RectF = RectF()

    private val enabled = true

    private val gradientPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val defaultPaint = Paint()

    /**
     * Alpha from setAlpha, 0 to 255, multiplied into the fill and stroke colours' own alpha during
     * draw.
     */
    private var drawAlpha = 255

    /**
     * Rebuilds every shader from bounds, shadowSize, colours and cornerRadius; draw only reads
     * these cached shaders, so any change to those values needs this to run again.
     */
    private fun updateGradients() {
        val width: Float = bounds.width()
        val height: Float = bounds.height()
        val mainSize = shadowSize
        topShadow = LinearGradient(
            0f,
            0f,
            0f,
            mainSize,
            shadowColor,
            innerColor,
            Shader.TileMode.CLAMP
        )
        // Bottom and right ramps mirror the top and left ones: for height 100 and size 20 the
        // bottom ramp runs from transparent at y 80 to the shadow colour at y 100.
        bottomShadow = LinearGradient(
            0f, height - mainSize, 0f, height,
            innerColor, shadowColor, Shader.TileMode.CLAMP
        )
        leftShadow = LinearGradient(
            0f,
            0f,
            mainSize,
            0f,
            shadowColor,
            innerColor,
            Shader.TileMode.CLAMP
        )
        rightShadow = LinearGradient(
            width - mainSize, 0f, width, 0f,
            innerColor, shadowColor, Shader.TileMode.CLAMP
        )

        val radius = cornerRadius
        // Without rounded corners the corner shaders are cleared, so none left over from an
        // earlier radius remains.
        if (radius <= 0f) {
            topLeftCorner = null
            topRightCorner = null
            bottomLeftCorner = null
            bottomRightCorner = null
            return
        }
        val colors =
            intArrayOf(innerColor, innerColor, shadowColor)
        // The corner gradient stays transparent up to 1 - shadowSize/radius and then ramps to the
        // shadow colour at the edge. For example, radius 10 and size 4 give a stop at 0.6. A size
        // larger than the radius gives a negative stop.
        val positions =
            floatArrayOf(0.0f, min(1f - mainSize / radius, 1f), 1.0f)
        // Each corner gradient is centred radius pixels in from both adjacent edges, on the centre
        // of that corner's arc; width 200 and radius 10 put the top-right centre at (190, 10).
        topLeftCorner = RadialGradient(
            radius,
            radius, radius, colors, positions, Shader.TileMode.CLAMP
        )
        topRightCorner = RadialGradient(
            width - radius,
            radius, radius, colors, positions, Shader.TileMode.CLAMP
        )
        bottomLeftCorner = RadialGradient(
            radius, height - radius, radius, colors, positions,
            Shader.TileMode.CLAMP
        )
        bottomRightCorner = RadialGradient(
            width - radius, height - radius, radius, colors,
            positions, Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        // No shader exists until onBoundsChange has run, so nothing is drawn before then.
        if (bottomShadow == null) {
            return
        }

        scratchRect.set(bounds)

        if (fillColor != 0) {
            fillPaint.color = fillColor
            // Setting color resets alpha, so alpha is applied after it, as colour alpha times
            // drawAlpha over 255: 128 with drawAlpha 128 gives 64.
            fillPaint.alpha = (fillColor ushr 24) * drawAlpha / 255
            fillPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(scratchRect, cornerRadius, cornerRadius, fillPaint)
        }

        if (strokeColor != 0 && strokeWidth > 0) {
            // The stroke reuses fillPaint, so style and width are set anew; drawn after the fill,
            // it lands on top.
            fillPaint.color = strokeColor
            fillPaint.alpha = (strokeColor ushr 24) * drawAlpha / 255
            fillPaint.style = Paint.Style.STROKE
            fillPaint.strokeWidth = strokeWidth
            canvas.drawRoundRect(scratchRect, cornerRadius, cornerRadius, fillPaint)
        }

        // Each edge strip is as thick as radius plus stroke: radius 12 and stroke 2 give 14 px
        // strips. With both at zero the strips are empty and no edge shadow shows.
        val xRadius = cornerRadius + strokeWidth
        val yRadius = cornerRadius + strokeWidth

        // Updates the rect for drawing top and bottom shadow.
        gradientPaint.setShader(topShadow)
        bufferRect.set(shadowOffsetMultiplier * xRadius, 0f, bounds.right - shadowOffsetMultiplier * xRadius, yRadius)
        canvas.drawRect(bufferRect, gradientPaint)

        gradientPaint.setShader(bottomShadow)
        bufferRect.set(
            shadowOffsetMultiplier * xRadius, bounds.bottom - yRadius,
            bounds.right - shadowOffsetMultiplier * xRadius, bounds.bottom
        )
        canvas.drawRect(bufferRect, gradientPaint)

        gradientPaint.setShader(leftShadow)
        bufferRect.set(0f, shadowOffsetMultiplier * yRadius, xRadius, bounds.bottom - shadowOffsetMultiplier * yRadius)
        canvas.drawRect(bufferRect, gradientPaint)

        gradientPaint.setShader(rightShadow)
        bufferRect.set(
            bounds.right - xRadius, shadowOffsetMultiplier * yRadius, bounds.right,
            bounds.bottom - shadowOffsetMultiplier * yRadius
        )
        canvas.drawRect(bufferRect, gradientPaint)

        // Updates the rect for drawing corner shadows.
        val tempQuadrantSize = 2 * cornerRadius
        gradientPaint.setShader(topLeftCorner)
        scratchRect.set(0f, 0f, tempQuadrantSize, tempQuadrantSize)
        canvas.drawArc(scratchRect, -180f, 90f, true, gradientPaint)

        gradientPaint.setShader(topRightCorner)
        scratchRect.offset(bounds.right - tempQuadrantSize, 0f)
        canvas.drawArc(scratchRect, -90f, 90f, true, gradientPaint)

        gradientPaint.setShader(bottomLeftCorner)
        // This offset moves the square back to the left edge and down to the bottom, so the
        // offsets depend on running in this order.
        scratchRect.offset(-(bounds.right - tempQuadrantSize), bounds.bottom - tempQuadrantSize)
        canvas.drawArc(scratchRect, 90f, 90f, true, gradientPaint)

        gradientPaint.setShader(bottomRightCorner)
        scratchRect.offset(bounds.right - tempQuadrantSize, 0f)
        canvas.drawArc(scratchRect, 0f, 90f, true, gradientPaint)
    }

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        fillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * This is the only caller of updateGradients, so a drawable never given bounds draws nothing.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        this.bounds.set(bounds)
        updateGradients()
    }

    class Builder {
        /**
         * 描边宽度
         */
        private var strokeWidth = 1f

        /**
         * 描边颜色
         */
        private var strokeColor: Int = 0

        /**
         * 圆角角度
         */
        private var cornerRadius: Float

        private var shadowColor: Int = 0x0A0C0D0F

        private var shadowSize: Float

        /**
         * 填充颜色
         */
        private var fillColor: Int

        /**
         * Defaults come from the dark theme: its fill and focus colours and its corner dimension,
         * plus a 2 dp shadow and a stroke width of 1.
         */
        init {
            val theme: DefaultTheme = ThemeDark.INSTANCE
            fillColor = theme.colorW.getColor()
            strokeColor = theme.focusColor.getColor()
            cornerRadius = theme.dimenF
            shadowSize = ScreenCompat.dpToPxFloat(2f)
        }

        fun setFillColor(fillColor: Int): Builder {
            this.fillColor = fillColor
            return this
        }

        fun setStrokeColor(strokeColor: Int): Builder {
            this.strokeColor = strokeColor
            return this
        }

        fun setCornerRadius(cornerRadius: Float): Builder {
            this.cornerRadius = cornerRadius
            return this
        }

        fun setStrokeWidth(strokeWidth: Float): Builder {
            this.strokeWidth = strokeWidth
            return this
        }

        fun setShadowColor(shadowColor: Int): Builder {
            this.shadowColor = shadowColor
            return this
        }

        fun setShadowSize(
            shadowSize: Float
        ): Builder {
            this.shadowSize = shadowSize
            return this
        }

        fun build(): RoundedGradientDrawable {
            // A zero width or a zero colour turns the stroke off by zeroing both.
            if (strokeWidth == 0f || strokeColor == 0) {
                strokeWidth = 0f
                strokeColor = 0
            }
            val drawable = RoundedGradientDrawable()
            drawable.shadowSize = shadowSize.coerceAtLeast(0f)
            drawable.shadowColor = shadowColor
            drawable.fillColor = fillColor
            drawable.strokeColor = strokeColor
            drawable.strokeWidth = strokeWidth.coerceAtLeast(0f)
            drawable.cornerRadius = cornerRadius.coerceAtLeast(0f)
            return drawable
        }
    }

    companion object {
        private const val shadowOffsetMultiplier = 1f
    }
}
