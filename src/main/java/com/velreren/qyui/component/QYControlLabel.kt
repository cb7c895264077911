/*
 * Renders a text label whose height, padding, background and text styling come from small integer
 * codes: size, styleType, shape and text mode. XML attributes fill the codes, then initLayout sets
 * the height and dispatches on styleType to a filled, gradient or alignment-only style. The filled
 * and gradient styles take colours from the theme token or from fixed gradients chosen by shape.
 * bind and setToken re-run the layout so later changes are reflected.
 */
package com.velreren.qyui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import callback.Callback2
import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.style.unit.Sizing
import dispatch.TokenHost
import lannenia.ScreenCompat
import app.view.style.RoundGradientDrawable
import app.view.style.RoundRectDrawable
import ui2.Theme
import ui2.UIColor
import ui2.UIGradient

class QYControlLabel(context: Context, attrs: AttributeSet?) : QYControlTextView(context, attrs),
    TokenHost {
    /**
     * 尺寸 size: 0, 1, 2, 3
     */
    private var size: Int = 1

    /**
     * 样式 styleType: 0, 1, 2, 3, 4
     */
    private var styleType: Int = 1

    /**
     * 文本颜色 @see QYCTextMode
     */
    private var textMode: Int =
        2
    /**
     * 形状 shape: 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
     */
    private var shape: Int =
        2
    /**
     * 文字对齐方式
     */
    private var alignment: Int =
        2
    /**
     * 文字加粗 true or false
     */
    private var bold: Boolean =
        true
    /**
     * 文字粗细
     */
    private var fontWeight: Int =
        1
    private var cornerRadiusDp = ScreenCompat.dpToPx(4f)
    private var strokeWidthDp = ScreenCompat.dpToPx(3.5f)

    /**
     * Runs after the property initialisers above, so readAttributes2 overrides their defaults
     * before any layout is computed from them.
     */
    init {
        readAttributes2(context, attrs)
        initLayout()
    }

    /**
     * Both background drawables take this token radius, truncated to an int.
     */
    private val baseSize: Float
        get() = token.labelCornerRadius

    private fun initLayout() {
        initHeight()
        applyLayoutType()
    }

    /**
     * Styles 0, 1 and unknown values all produce the filled background, and 2 produces the
     * gradient. Styles 3 and 4 only change alignment and gravity and leave the background
     * untouched.
     */
    private fun applyLayoutType() = when (styleType) {
        0 -> applyDefaultLayout()
        2 -> applyGradientLayout()
        3 -> applyCenterAlignment()
        4 -> applyEndAlignment()
        else -> applyFilledLayout()
    }

    private fun applyEndAlignment() = setEndAlignment()

    private fun applyCenterAlignment() = setCenterAlignment()

    // 默认样式标签
    private fun applyDefaultLayout() = applyFilledLayout()

    /**
     * Besides the background, this configures the text itself. autoSizeEnable follows bold, the
     * size code becomes a text-size level (size 2 gives 1) and the shape becomes a colour index.
     * setColorState goes through this class's override, so textMode is rewritten with its own
     * value.
     */
    private fun applyFilledLayout() {
        val drawable = RoundRectDrawable().apply {
            radius = baseSize.toInt()
            setColor(resolveTextColor())
        }
        enableClipToOutline()
        setBackground(drawable)
        applyHorizontalPadding()
        isAdaptive = false
        autoSizeEnable = bold
        setFontStyle(fontWeight)
        setColorState(textMode)
        textSizeLevel = resolveBorderWidth()
        colorIndex = resolveColorIndex()
        gravity = Gravity.CENTER
    }

    /**
     * Unlike the filled style, text size and colour are set directly here rather than through
     * levels and indices.
     */
    private fun applyGradientLayout() {
        val drawable = RoundGradientDrawable()
        drawable.radius = baseSize.toInt()
        drawable.applyGradient(buildGradientColors(), QYCTextMode.fromValue(textMode))
        setBackground(drawable)
        applyHorizontalPadding()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveTextSize())
        setTextColor(resolveTextColorForMode())
        enableClipToOutline()
        gravity = Gravity.CENTER
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun enableClipToOutline() {
        clipToOutline = true
    }

    private fun applyHorizontalPadding() {
        val padding = horizontalPadding
        setPadding(padding, 0, padding, 0)
    }

    private fun setEndAlignment() {
        alignment = 4
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    private fun setCenterAlignment() {
        alignment = 3
        gravity = Gravity.CENTER
    }

    // 背景颜色，按形状从 token 中选取
    private fun resolveTextColor(): Int {
        val theme = token
        val color = when (shape) {
            0 -> theme.labelColorNeutral
            1 -> theme.labelColorSecondary
            4 -> theme.labelColorHighlight
            7 -> theme.labelColorAccent
            8, 9, 10, 11 -> theme.labelColorNeutral
            else -> theme.labelColor
        }
        return resolveColor(color!!, textMode)
    }

    /**
     * Maps size to a text-size level: 0, 1 or unknown give 0, 2 gives 1 and 3 gives 3.
     */
    private fun resolveBorderWidth(): Int = when (size) {
        1 -> 0
        2 -> 1
        3 -> 3
        else -> 0
    }

    /**
     * Shape 9 reuses index 5 like shape 1, and shapes 2, 3, 5, 6 and unknown values all get 6.
     */
    private fun resolveColorIndex(): Int = when (shape) {
        0 -> 0
        1 -> 5
        4 -> 8
        7 -> 4
        8 -> 9
        9 -> 5
        10 -> 10
        else -> 6
    }

    // 解析文字大小
    private fun resolveTextSize(): Float {
        return when (size) {
            0 -> FontSizeUtils.computeFontSize(
                0, fontWeight, bold, true
            )
            1 -> FontSizeUtils.computeFontSize(
                0, fontWeight, bold, true
            )
            2 -> FontSizeUtils.computeFontSize(
                1, fontWeight, bold, true
            )
            else -> FontSizeUtils.computeFontSize(
                1, fontWeight, bold, true
            )
        }
    }

    /**
     * Every gradient has two stops at 0 and 1. Shape 3 and all unlisted shapes share the same
     * colour pair, and shape 4 changes both colours and, outside size 2, switches the angle to
     * 225.
     */
    private fun buildGradientColors(): UIGradient {
        val defaultAngle = 45
        return when (shape) {
            1 -> UIGradient(
                arrayOf(
                    UIColor(-360546),
                    UIColor(-29527)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
            3 -> UIGradient(
                arrayOf(
                    UIColor(-8741633),
                    UIColor(-10713601)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
            4 -> {
                if (size == 2) {
                    UIGradient(
                        arrayOf(
                            UIColor(-6503, -14343394),
                            UIColor(-13003, -14343394)
                        ), floatArrayOf(0f, 1f), defaultAngle
                    )
                } else {
                    UIGradient(
                        arrayOf(
                            UIColor(-1657229),
                            UIColor(-864355)
                        ), floatArrayOf(0f, 1f), 225
                    )
                }
            }
            5 -> UIGradient(
                arrayOf(
                    UIColor(-21673),
                    UIColor(-26317)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
            6 -> UIGradient(
                arrayOf(
                    UIColor(-7957069),
                    UIColor(-9140826)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
            7 -> UIGradient(
                arrayOf(
                    UIColor(-14037934),
                    UIColor(-15551686)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
            else -> UIGradient(
                arrayOf(
                    UIColor(-8741633),
                    UIColor(-10713601)
                ), floatArrayOf(0f, 1f), defaultAngle
            )
        }
    }

    /**
     * Only shape 4 gets a non-white text colour. At size 2 it depends on whether textMode is DARK;
     * at other sizes it is one fixed colour.
     */
    private fun resolveTextColorForMode(): Int = if (shape == 4) {
        if (size == 2) {
            if (QYCTextMode.fromValue(textMode) == QYCTextMode.DARK) {
                -2906832
            } else {
                -6662372
            }
        } else {
            -10077184
        }
    } else {
        Color.WHITE
    }

    /**
     * The CSS height is picked by size (3 or unknown gives 64px), then scaled at level 2 with the
     * current weight and bold flag and truncated. For example, size 1 starts from 36px.
     */
    val labelHeight: Int
        get() {
            val height = when (size) {
                0 -> "28px"
                1 -> "36px"
                2 -> "40px"
                else -> "64px"
            }
            return FontSizeUtils.scaleFontSizeByLevel(
                Sizing.obtainFromCss(height).size,
                fontWeight,
                2,
                bold,
                true
            ).toInt()
        }

    /**
     * Read from the token on every access, so a new token changes the padding the next time a
     * style is applied. Unknown sizes fall back to size 1's dimenJ.
     */
    val horizontalPadding: Int
        get() = when (size) {
            0 -> token.dimenI
            1 -> token.dimenJ
            2 -> token.dimenK
            3 -> token.dimenM
            else -> token.dimenJ
        }.toInt()

    /**
     * Height is set only on this path, so setToken alone does not change it.
     */
    private fun initHeight() {
        setHeight(labelHeight)
        applyHorizontalPadding()
    }

    /**
     * With no attrs the field defaults stay. When the attribute is missing, alignment defaults to
     * 0 here rather than the field's 2.
     */
    private fun readAttributes2(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val array = context.obtainStyledAttributes(attrs, AttributeIds.label)
        size = array.getInt(AttributeIds.labelSize, 1)
        styleType = array.getInt(AttributeIds.labelStyleType, 1)
        shape = array.getInt(AttributeIds.labelShape, 2)
        alignment = array.getInt(AttributeIds.labelAlignment, 0)
        array.recycle()
    }

    /**
     * Re-running initLayout after bold is applied recomputes height, padding and style from the
     * current fields.
     */
    override fun bind(callback: Callback2?) {
        setBold(bold)
        textMode = when (null as String?) {
            "light" -> 0
            "dark" -> 1
            else -> textMode
        }
        fontWeight = when (null as String?) {
            "01" -> 0
            "02" -> 1
            else -> fontWeight
        }
        alignment = when (null as String?) {
            "left" -> 1
            "right" -> 2
            else -> alignment
        }
        initLayout()
    }

    /**
     * Keeps textMode in sync so the gradient and colour lookups use the latest state.
     */
    override fun setColorState(state: Int) {
        this.textMode = state
        super.setColorState(state)
    }

    /**
     * When bold is false the call is dropped, leaving fontWeight and the parent's font style
     * unchanged.
     */
    override fun setFontStyle(state: Int) {
        if (bold) {
            this.fontWeight = state
            super.setFontStyle(state)
        }
    }

    override fun setToken(token: Theme) {
        super.setToken(token)
        // 在 Token 变化时，重新应用布局类型
        applyLayoutType()
    }

}
