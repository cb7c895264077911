/*
 * Draws outlined text by pairing this view with a private second TextView that holds the outline.
 * Every setter copies the change onto both views, and onMeasure and onLayout give the second view
 * the same text and bounds. onDraw then paints the outline first and the normal fill on top of it.
 * textSizePx keeps the current size in pixels, and stroke width, spacing and padding are derived
 * from it. Because of that, each setTextSize path reruns applyAll to recompute them. Colors are
 * stored as 24-bit RGB, with separate alpha fractions applied when they are set.
 */
package com.iqiyi.muses.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import mathutils.MathUtils2

class MusesTextView : TextView {

    companion object {
        /**
         * Taking color % colorLimit (2^24) keeps the low 24 RGB bits; the result can be negative
         * when the input's top bit is set, but applyAlpha only reads those low bits.
         */
        private const val colorLimit = 1 shl 24
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dpToPx treats its input as density-independent
     * pixels.
     */
    private val dipUnit = 1

    private var textColor = 0
    /**
     * Pixel text size that scales stroke width, line spacing and padding; the constructors replace
     * this default with 15dp converted to pixels.
     */
    private var textSizePx = 15f
    private var backgroundColor = 0xffffff
    private var textAlpha = 1.0f
    /**
     * Alphas are fractions from 0 to 1; the background default of 0 makes it fully transparent.
     */
    private var backgroundAlpha = 0.0f
    private var strokeColor = 0xffffff
    /**
     * Raw level as passed in; only the clamped value feeds strokeWidth.
     */
    private var strokeLevel = 0
    private var strokeWidth = 0.0f
    private var strokeAlpha = 0.0f
    /**
     * A nonzero value swaps the roles of the two spacing setters and pins gravity to LEFT.
     */
    private var spacingMode = 0

    private var textContent = ""
    private var gravityValue = 3
    private var lineSpacing = 0.0f
    private var letterSpacing = 0.0f

    private fun dpToPx(dip: Float, context: Context): Float {
        return TypedValue.applyDimension(
            dipUnit, dip, context.resources.displayMetrics
        )
    }

    /**
     * Replaces any alpha in color with alpha*255, truncated; for example, 0x336699 with alpha 0.5
     * gives argb(127, 0x33, 0x66, 0x99).
     */
    private fun applyAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            (alpha * 255).toInt(),
            (color and 0xFF0000) shr 16,
            (color and 0xFF00) shr 8,
            color and 0xFF
        )
    }

    /**
     * Runs on every draw, so the outline view's paint, color and gravity always follow the current
     * fields; round joins and caps keep the outline's corners rounded.
     */
    private fun applyStrokeStyle() {
        strokeView.paint.apply {
            strokeWidth = this@MusesTextView.strokeWidth
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        strokeView.setTextColor(
            applyAlpha(
                strokeColor, strokeAlpha
            )
        )
        strokeView.gravity = gravity
    }

    /**
     * Horizontal padding is a quarter of the text size on both views, so their glyphs stay
     * aligned; a 40px size gives 10px on each side.
     */
    private fun applyPadding(textSize: Float) {
        setPadding(
            (textSize / 4).toInt(), 0, (textSize / 4).toInt(), 0
        )
        strokeView.setPadding((textSize / 4).toInt(), 0, (textSize / 4).toInt(), 0)
    }

    /**
     * Only this view's overrides measure, lay out and draw this view; it is assigned after super()
     * returns.
     */
    private val strokeView: TextView

    /**
     * Reapplies the stored raw spacing and stroke values so that they scale with a changed
     * textSizePx.
     */
    private fun applyAll() {
        setLetterSpacingValue(letterSpacing)
        setLineSpacingValue(lineSpacing)
        setStrokeLevel(strokeLevel)
        applyPadding(textSizePx)
    }

    constructor(context: Context) : super(context) {
        textSizePx = dpToPx(15f, context)
        strokeView = TextView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        textSizePx = dpToPx(15f, context)
        strokeView = TextView(context, attrs)
    }

    /**
     * Width is clamp(level, 0..200)/1000 of the text size; level 50 at 40px gives 2px, and any
     * level above 200 caps at 0.2 × the size.
     */
    fun setStrokeLevel(level: Int) {
        this.strokeLevel = level
        strokeWidth = (MathUtils2.clampInt(level, 0, 200) / 1000.0f) * textSizePx
        strokeView.paint.strokeWidth = strokeWidth
        postInvalidate()
    }

    /**
     * The value is in thousandths: it is clamped to -100..10000 and then divided, so 50 becomes
     * 0.05em. In a nonzero mode it becomes the line-spacing multiplier instead.
     */
    fun setLetterSpacingValue(value: Float) {
        letterSpacing = value
        val real = MathUtils2.clampFloat(value, -100.0f, 10000.0f) / 1000
        if (spacingMode == 0) {
            super.setLetterSpacing(real)
            strokeView.letterSpacing = real
        } else {
            super.setLineSpacing(textSizePx, real)
            strokeView.setLineSpacing(textSizePx, real)
        }
    }

    /**
     * In mode 0 the extra line spacing is textSizePx*value/1000; for example, 250 at 40px adds
     * 10px.
     */
    fun setLineSpacingValue(value: Float) {
        lineSpacing = value
        val real = MathUtils2.clampFloat(value, -100.0f, 10000.0f) / 1000
        if (spacingMode == 0) {
            super.setLineSpacing(textSizePx * real, 1.0f)
            strokeView.setLineSpacing(textSizePx * real, 1.0f)
        } else {
            super.setLetterSpacing(real)
            strokeView.letterSpacing = real
        }
    }

    /**
     * The outline must be drawn first so the fill covers its inner half; reversing the order would
     * paint the outline over the letters.
     */
    override fun onDraw(canvas: Canvas) {
        applyStrokeStyle()
        strokeView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(isChanged: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(isChanged, l, t, r, b)
        strokeView.layout(l, t, r, b)
    }

    /**
     * The text is copied before measuring so that both views wrap the same string.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (strokeView.text == null || strokeView.text != text) {
            strokeView.text = text
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        strokeView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The input's alpha is dropped and backgroundAlpha is used instead.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color % colorLimit
        super.setBackgroundColor(
            applyAlpha(
                backgroundColor, backgroundAlpha
            )
        )
    }

    override fun setGravity(gravity: Int) {
        this.gravityValue = gravity
        if (spacingMode == 0) {
            super.setGravity(gravity)
            // The super constructor may call this before the stroke view exists
            strokeView?.gravity = gravity
        } else {
            // Modes other than 0 pin both views to Gravity.LEFT.
            super.setGravity(Gravity.LEFT)
            strokeView.gravity = Gravity.LEFT
        }
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
        super.setLayoutParams(layoutParams)
        strokeView.layoutParams = layoutParams
    }

    /**
     * The input's alpha is dropped and textAlpha is applied instead.
     */
    override fun setTextColor(color: Int) {
        textColor = color % colorLimit
        super.setTextColor(
            applyAlpha(
                textColor, textAlpha
            )
        )
    }

    override fun setTextSize(textSize: Float) {
        super.setTextSize(textSize)
        strokeView.textSize = textSize
        textSizePx = dpToPx(textSize, context)
        applyAll()
    }

    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        // The super constructor may call this before the stroke view exists
        strokeView?.typeface = typeface
    }

    /**
     * Units 1 and 2 go through the dip conversion, while any other unit is stored as pixels
     * unchanged; for example, unit 0 with 30 stores 30.
     */
    override fun setTextSize(unit: Int, textSize: Float) {
        super.setTextSize(unit, textSize)
        strokeView.setTextSize(unit, textSize)
        textSizePx = if (unit == 1 || unit == 2) {
            dpToPx(textSize, context)
        } else {
            textSize
        }
        applyAll()
    }
}
