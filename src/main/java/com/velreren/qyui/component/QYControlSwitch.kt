/*
 * Draws a fixed-size on/off switch: a stadium-shaped track with a round thumb at the left end when
 * unchecked and the right end when checked, sized by a three-step size attribute. The constructor
 * reads the size and scaling attributes, and both onMeasure and setLayoutParams pin the view to
 * the track dimensions. onDraw clips to the track, paints the thumb's shadow, and then paints the
 * track and thumb over it. Checked state lives in a local mirror that setChecked writes and
 * isChecked reads, and a touch-down flips it through toggle.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.style.unit.Sizing
import dispatch.TokenHost
import ui2.Theme
import ui2.ThemeDark

class QYControlSwitch(context: Context, attrs: AttributeSet?) : CompoundButton(context, attrs), TokenHost {
    private val tag = "QYControlSwitch"

    /**
     * Size tier: 0 is the smallest and 1 the middle; every other value, including the default 2,
     * takes the largest dimensions in each size lookup below.
     */
    private var size: Int = 2
    /**
     * scalable, fontStyle and emphasis are used only as inputs to FontSizeUtils.scaleFontSizeType1
     * when the track width and height are computed.
     */
    private var scalable: Boolean = true
    private var fontStyle: Int = 1
    private var emphasis: Boolean = false

    /**
     * Mirror of the checked state; isChecked returns this field instead of the superclass value,
     * so drawing and toggle see whatever setChecked last stored.
     */
    private var checked: Boolean = false
    /**
     * While true, toggle ignores requests, and getTrackColor and getThumbColor take their locked
     * branches.
     */
    private var locked: Boolean = false
    /**
     * Only compared with 0 and 3: state 3 selects the tokens' static colors, and any nonzero value
     * sets the flag passed to resolveColorForDark.
     */
    private var state: Int = 0
    private var token: Theme? = null


    init {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs,
                AttributeIds.controlSwitch)
            size = typedArray.getInt(AttributeIds.controlSwitchSize, 2)
            fontStyle = typedArray.getInt(AttributeIds.controlSwitchFontStyle, 1)
            emphasis = typedArray.getBoolean(AttributeIds.controlSwitchEmphasis, false)
            scalable = typedArray.getBoolean(AttributeIds.scalable, true)
            typedArray.recycle()

            // Software rendering lets Paint.setShadowLayer draw on the thumb circle, which
            // hardware-accelerated drawing does not render for shapes on older API levels; this
            // runs only when the view is inflated with attributes.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun setToken(token: Theme) {
        this.token = token
    }

    /**
     * CompoundButton is updated first, and then the mirror that isChecked reads.
     */
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        this.checked = checked
    }

    override fun toggle() {
        if (locked) {
            return
        }

        setChecked(!isChecked)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val trackPath = Path()
        trackPath.reset()
        // A corner radius of half the height turns the rectangle into a stadium; clipping to it
        // keeps everything drawn afterwards inside the track outline.
        trackPath.addRoundRect(0f, 0f, getTrackWidth(), getTrackHeight(), getTrackHeight() / 2f, getTrackHeight() / 2f, Path.Direction.CW)
        canvas.clipPath(trackPath)

        // Order matters: the shadow goes down first so that the track and thumb painted by
        // drawTrack sit on top of it.
        drawThumb(canvas)
        drawTrack(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Parent measure specs are ignored; the view always reports the scaled track size,
        // truncated to whole pixels.
        setMeasuredDimension(getTrackWidth().toInt(), getTrackHeight().toInt())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?. action == MotionEvent.ACTION_DOWN) {
            // The switch flips on ACTION_DOWN rather than on release; returning true claims the
            // gesture, and its later events fall through to the superclass handler.
            toggle()
            invalidate()
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        val layoutWidth: Float = getTrackWidth()
        val layoutHeight: Float = getTrackHeight()

        // The caller's params object is overwritten with the track size, replacing any width or
        // height set in the layout; a null params skips this and is handed to View.setLayoutParams
        // as is.
        params?.width = layoutWidth.toInt()
        params?.height = layoutHeight.toInt()

        super.setLayoutParams(params)
    }

    private fun drawThumb(canvas: Canvas) {
        val checked: Boolean = isChecked
        // An offscreen layer over the track bounds, so the CLEAR pass below erases only what this
        // method drew; restore composites the layer back onto the canvas.
        canvas.saveLayer(0f, 0f, getTrackWidth(), getTrackHeight(), null)

        val outPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        outPaint.color = getShadowColor()
        outPaint.style = Paint.Style.FILL
        outPaint.isAntiAlias = true
        outPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        // The shadow is offset straight down by getShadowOffset and blurred by getShadowRadius,
        // and both grow with the size tier.
        outPaint.setShadowLayer(getShadowRadius(), 0f, getShadowOffset(), getShadowColor())
        if (!checked) {
            canvas.drawCircle(getPadding() + getThumbSize() / 2f, getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, outPaint)
        } else {
            // When checked, the centre sits one padding plus one thumb radius in from the right
            // edge; unchecked mirrors this from the left, with the same vertical centre.
            canvas.drawCircle(getTrackWidth() - (getPadding() + getThumbSize() / 2f), getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, outPaint)
        }

        // Clear the thumb area again so only its shadow stays on the layer
        outPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        if (!checked) {
            canvas.drawCircle(getPadding() + getThumbSize() / 2f, getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, outPaint)
        } else {
            canvas.drawCircle(getTrackWidth() - (getPadding() + getThumbSize() / 2f), getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, outPaint)
        }

        canvas.restore()
    }

    private fun drawTrack(canvas: Canvas) {
        val checked: Boolean = isChecked

        val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint.color = getTrackColor()
        trackPaint.style = Paint.Style.FILL
        trackPaint.isAntiAlias = true
        trackPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        canvas.drawRoundRect(0f, 0f, getTrackWidth(), getTrackHeight(), getTrackHeight() / 2f, getTrackHeight() / 2f, trackPaint)

        val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint.color = getThumbColor()
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.isAntiAlias = true
        thumbPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbBorderPaint.color = 0x0a000000
        thumbBorderPaint.style = Paint.Style.STROKE
        thumbBorderPaint.isAntiAlias = true
        // A 1 CSS-px ring is drawn over the filled thumb at the same centre and radius.
        thumbBorderPaint.strokeWidth = Sizing.obtainFromCss("1px").size

        if (!checked) {
            canvas.drawCircle(getPadding() + getThumbSize() / 2f, getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, thumbPaint)
            canvas.drawCircle(getPadding() + getThumbSize() / 2f, getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, thumbBorderPaint)
        } else {
            canvas.drawCircle(getTrackWidth() - (getPadding() + getThumbSize() / 2f), getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, thumbPaint)
            canvas.drawCircle(getTrackWidth() - (getPadding() + getThumbSize() / 2f), getPadding() + getThumbSize() / 2f, getThumbSize() / 2f, thumbBorderPaint)
        }
    }

    private fun getShadowColor() = 0x26000000

    private fun getShadowOffset() = when (size) {
        0 -> Sizing.obtainFromCss("3px").size
        1 -> Sizing.obtainFromCss("5px").size
        else -> Sizing.obtainFromCss("6px").size
    }

    private fun getShadowRadius() = when (size) {
        0 -> Sizing.obtainFromCss("9px").size
        1 -> Sizing.obtainFromCss("12px").size
        else -> Sizing.obtainFromCss("16px").size
    }

    /**
     * Only the track height is scaled here; padding is not. For tier 2, if scaleFontSizeType1
     * leaves 62px unchanged, the thumb is 62 - 2*4 = 54 in the CSS-px values given to Sizing.
     */
    private fun getThumbSize() = getTrackHeight() - 2f * getPadding()

    private fun getThumbColor(): Int {
        // The token color replaces white only when locked and state 3 both hold; staticColor!!
        // throws if that token has none.
        if (state == 3 && locked)
            return getResolvedToken().colorA.staticColor!!

        return Color.WHITE
    }

    private fun getPadding() = when (size) {
        0 -> Sizing.obtainFromCss("2px").size
        1 -> Sizing.obtainFromCss("3px").size
        else -> Sizing.obtainFromCss("4px").size
    }

    /**
     * Falls back to ThemeDark whenever setToken has not been called.
     */
    private fun getResolvedToken() = token ?: ThemeDark

    private fun getTrackColor(): Int {
        // The checked and locked flags choose the token: colorC when unchecked, colorK when
        // checked, and colorO whenever locked. State 3 takes a fixed color (the token's
        // staticColor, or a constant when locked and unchecked); any other state goes through
        // resolveColorForDark(state != 0).
        if (!checked) {
            if (locked) {
                val enabledValue = getResolvedToken().colorO.resolveColorForDark(state != 0)
                val lockedValue = if (state == 3) 0x14ffffff else enabledValue
                return lockedValue
            } else {
                val enabledValue = getResolvedToken().colorC.resolveColorForDark(state != 0)
                val disabledValue = if (state == 3) getResolvedToken().colorC.staticColor!!
                else enabledValue
                return disabledValue
            }
        } else {
            if (locked) {
                val enabledValue = getResolvedToken().colorO.resolveColorForDark(state != 0)
                val lockedValue = if (state == 3) getResolvedToken().colorO.staticColor!!
                else enabledValue
                return lockedValue
            } else {
                val enabledValue = getResolvedToken().colorK.resolveColorForDark(state != 0)
                val disabledValue = if (state == 3) getResolvedToken().colorK.staticColor!!
                else enabledValue
                return disabledValue
            }
        }
    }

    private fun getTrackHeight() = run {
        val height = when (size) {
            0 -> Sizing.obtainFromCss("36px").size
            1 -> Sizing.obtainFromCss("48px").size
            else -> Sizing.obtainFromCss("62px").size
        }
        // Width and height go through the same scaling, while padding and the shadow metrics stay
        // unscaled.
        FontSizeUtils.scaleFontSizeType1(height, fontStyle, scalable, emphasis)
    }

    private fun getTrackWidth() = run {
        // Width is 60, 78 or 102 CSS px per tier, against heights of 36, 48 and 62, before
        // scaling.
        val width = when (size) {
            0 -> Sizing.obtainFromCss("60px").size
            1 -> Sizing.obtainFromCss("78px").size
            else -> Sizing.obtainFromCss("102px").size
        }
        FontSizeUtils.scaleFontSizeType1(width, fontStyle, scalable, emphasis)
    }
}
