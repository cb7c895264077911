/*
 * A RadioButton that gives its one compound drawable a fixed pixel size taken from custom
 * attributes, and can paint either a small red dot or a red rounded badge with white text over
 * that drawable. The init block reads the size and side, attaches the drawable through the
 * overridden setCompoundDrawablesWithIntrinsicBounds, and works out the badge anchor (anchorX,
 * offsetY) from the drawable size. showSmallDot and showText choose what onDraw paints. The dot
 * wins over the text, and both are placed relative to the centre of the drawable box.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton
import com.velreren.cartoon.obvetra.res.Styleable
import com.velreren.video.child.utils.StringUtils

@SuppressLint("AppCompatCustomView")
class SizedRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RadioButton(context, attrs, defStyleAttr) {

    /**
     * Pixel size given to every compound drawable. It stays -1 when the attribute is absent, and
     * then the drawable from the attributes is not attached.
     */
    private var drawableWidth = -1
    private var drawableHeight = -1

    /**
     * Worked out while the view is built, e.g. density 2 gives 5*2+0.5 = 10.5px.
     */
    private val dotRadius = dpToPx(5f)
    /**
     * These hold the drawable size and shadow View's width/height inside this class, so onDraw
     * centres on the drawable box rather than the view.
     */
    private var width: Float = 0f
    private var height: Float = 0f
    private var anchorX: Float = 0f
    private var offsetY: Float = 0f
    private lateinit var paint: Paint
    private var drawableIntrinsicWidth: Int = 0

    /**
     * Setting this redraws, and while it is true onDraw paints only the dot, even when text is
     * visible.
     */
    var showSmallDot: Boolean = false

        set(value) {
            field = value
            invalidate()
        }

    private var textVisible: Boolean = false
    private var text: String? = null
    /**
     * Set only by showText(true, ...), which must run before onDraw takes the text branch.
     */
    lateinit var rectF: RectF

    /**
     * |top + bottom| of the bold 8dp font metrics, used to place the text baseline.
     */
    var textHeight: Float = 0f

    init {
        val tpArray = context.obtainStyledAttributes(attrs, Styleable.SizedRadioButton)
        val n = tpArray.indexCount
        var drawable: Drawable? = null
        // 0 = left, 1 = top, 2 = right, 3 = bottom
        var direction = 0
        // Attributes are read in order, so when several side drawables are given, the last one
        // read sets both the drawable and the direction.
        for (i in 0 until n) {
            val arrayIndex = tpArray.getIndex(i)
            when (arrayIndex) {
                Styleable.SizedRadioButton_rb_drawable_height -> drawableHeight = tpArray.getDimensionPixelSize(arrayIndex, -1)
                Styleable.SizedRadioButton_rb_drawable_width -> drawableWidth = tpArray.getDimensionPixelSize(arrayIndex, -1)
                Styleable.SizedRadioButton_rb_drawable_left -> {
                    drawable = tpArray.getDrawable(arrayIndex)
                }
                Styleable.SizedRadioButton_rb_drawable_top -> {
                    drawable = tpArray.getDrawable(arrayIndex)
                    direction = 1
                }
                Styleable.SizedRadioButton_rb_drawable_right -> {
                    drawable = tpArray.getDrawable(arrayIndex)
                    direction = 2
                }
                Styleable.SizedRadioButton_rb_drawable_bottom -> {
                    drawable = tpArray.getDrawable(arrayIndex)
                    direction = 3
                }
            }
        }
        tpArray.recycle()

        // Both sizes must be positive, or the attribute drawable is dropped.
        if (drawableWidth > 0 && drawableHeight > 0) {
            setCompoundDrawablesWithIntrinsicBounds(if (direction == 0) drawable else null, if (direction == 1) drawable else null, if (direction == 2) drawable else null, if (direction == 3) drawable else null)
        }
        isClickable = true
        paint = Paint()
        paint.strokeWidth = 2f
        paint.isAntiAlias = true
        paint.textSize = dpToPx(8f)
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        width = drawableWidth.toFloat()
        height = drawableHeight.toFloat()
        // Only a top drawable sets drawableIntrinsicWidth. For other sides it stays 0, which makes
        // anchorX = -dotRadius when width is positive.
        val drawable1 = compoundDrawables[1]
        if (drawable1 != null) {
            drawableIntrinsicWidth = drawable1.intrinsicWidth
        }
        // Takes the smaller of intrinsicWidth/4 (integer division) and width/4, then shifts it
        // left by the radius, e.g. width 80, intrinsic 100, radius 10.5: min(25, 20) - 10.5 = 9.5,
        // and offsetY = 40*0.7 = 28.
        anchorX = if ((drawableIntrinsicWidth / 4).toFloat() > width / 4f) width / 4f else (drawableIntrinsicWidth / 4).toFloat()
        anchorX -= dotRadius
        offsetY = height / 2 * 0.7f
    }

    /**
     * Ignores intrinsic sizes and gives each non-null drawable the configured bounds, including
     * drawables set later in code.
     */
    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        left?.setBounds(0, 0, drawableWidth, drawableHeight)
        right?.setBounds(0, 0, drawableWidth, drawableHeight)
        top?.setBounds(0, 0, drawableWidth, drawableHeight)
        bottom?.setBounds(0, 0, drawableWidth, drawableHeight)
        setCompoundDrawables(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!showSmallDot && !textVisible) {
            return
        }

        canvas?.run {
            // Moves the origin to the centre of the drawable box. Dot and badge coordinates are
            // relative to it, with negative y above.
            translate(this@SizedRadioButton.width / 2, this@SizedRadioButton.height / 2)
            paint.color = Color.parseColor("#FF4F36")
            if (showSmallDot) {
                // The centre is at (anchorX + r, -offsetY + r), so the circle's left edge sits at
                // anchorX.
                drawCircle(anchorX + dotRadius, -offsetY + dotRadius, dotRadius, paint)
            } else if (textVisible && !StringUtils.isEmpty(text)) {
                drawRoundRect(rectF, dpToPx(15f), dpToPx(15f), paint)
                paint.color = Color.parseColor("#ffffff")
                drawText(text!!, anchorX , -offsetY + textHeight / 2, paint)
            }
        }
    }

    fun showText(show: Boolean, text: String) {
        textVisible = show
        this.text = text
        if (show) {
            showSmallDot = false
            val textWidth = paint.measureText(text)
            val fontMetrics = paint.fontMetrics
            textHeight = Math.abs(fontMetrics.top + fontMetrics.bottom)
            // Pads each side by dpToPx(4), and raises the width to the height so a short label
            // gives a round badge.
            var rectWidth = textWidth + dpToPx(4f) * 2
            var rectHeight = textHeight * 2 + dpToPx(2f)
            if (rectWidth < rectHeight) {
                rectWidth = rectHeight
            }
            // Centres the rect horizontally on the text's middle (anchorX + textWidth/2) and
            // vertically on -offsetY.
            val startX = anchorX + textWidth / 2 - rectWidth / 2
            val startY = -offsetY - rectHeight / 2 + 0.5f
            rectF = RectF(startX, startY, startX + rectWidth, startY + rectHeight)
        }
        invalidate()
    }

    fun dpToPx(dp: Float): Float {
        // The +0.5 stays in the returned Float, so each result is half a pixel above dp*density.
        return dp * resources.displayMetrics.density + 0.5f
    }


}
