/*
 * Text view whose size, color, typeface, line limits, alignment, gravity and shadow all come from
 * small integer style codes plus a Theme token. Construction takes the starting weight from
 * ComponentConfig, reads the attributes and applies the theme chosen by index; setToken refreshes
 * size and color. applyAllStyles then pushes every derived value to the base TextView. Each public
 * setter acts only when its value changes and recomputes just the property it feeds, and it routes
 * size and color through computeTextSize and computeTextColor, which delegate to FontSizeUtils.
 */
package com.velreren.qyui.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.style.unit.Sizing
import dispatch.TokenColorSink
import callback.Callback2
import android.text.TextUtils
import ui2.DarkTheme
import ui2.HighContrastTheme
import ui2.Theme
import ui2.ThemeDark

/**
 * 文本框, 带有Token、字号等辅助功能
 */
open class QYControlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : QYCBaseTextView(context, attrs), TokenColorSink{

    private var themeIndex = 0
    private var colorIndex = 0
    private var colorInverted = false
    private var boldText = false
    private var fontFamily = 0
    private var alignment = 0
    private var lineSpacing = 0
    private var ellipsizeMode = 0
    private var adaptive = false
    private var shadowEnabled = false
    private var shadowStyle = 0

    /**
     * Never null after construction, because init always passes a theme to setToken through
     * setThemeByIndex.
     */
    private var token: Theme? = null
    /**
     * -1 when the weight attribute is absent; readAttributes uses it to decide whether fontWeight
     * comes from the font-weight attribute.
     */
    private var rawWeight = -1
    private var defaultWeight = 2
    private var fontWeight = 2
    private var textSizeLevel = 3
    private var colorState = 2
    private var autoSize = true
    private var fontStyle = 1
    private var letterSpacingLevel = 2
    /**
     * Within this class, this field shadows TextView's maxLines property; applyEllipsizeAndLines
     * reaches the base limit through getMaxLines and setMaxLines.
     */
    private var maxLines = 1


    init {
        fontWeight = ComponentConfig.getInstance().getTextModeVersion()
        readAttributes(context, attrs)
        // Order: the attributes fill the codes first, then setThemeByIndex sets token before size
        // and color are computed, and applyAllStyles uses the final values.
        applyThemeIndex()
        applyAllStyles()
    }

    override fun setCallback(callback: Callback2?) {}

    override fun setToken(token: Theme) {
        this.token = token
        // Only size and color are refreshed; the shadow reads the token only inside
        // applyAllStyles.
        applyTextSize()
        applyTextColor()
    }

    protected val resolvedToken: Theme
        get() = token ?: ThemeDark.INSTANCE

    open fun setFontFamily(value: Int) {
        val previous = fontFamily
        if (previous != value) {
            val fontSizeUtils = FontSizeUtils
            // The size is re-applied only when heaviness flips, because isHeavyWeight(fontFamily)
            // is the only way the family enters computeTextSize; the typeface is replaced on every
            // change.
            val changedWeight =
                fontSizeUtils.isHeavyWeight(previous) != fontSizeUtils.isHeavyWeight(
                    value
                )
            fontFamily = value
            if (changedWeight) {
                applyTextSize()
            }
            super.setTypeface(fontSizeUtils.getTypeface(context, fontFamily))
        }
    }

    open fun setColorState(value: Int) {
        if (colorState != value) {
            colorState = value
            val newColor = computeTextColor()
            // setTextColor is skipped when the current textColors compares equal to a state list
            // built from the new color.
            if (ColorStateList.valueOf(newColor) != textColors) {
                applyTextColor(newColor)
            }
        }
    }

    open fun setAutoSize(value: Boolean) {
        if (autoSize != value) {
            autoSize = value
            applyTextSize()
        }
    }

    open fun setFontStyle(value: Int) {
        if (fontStyle != value) {
            fontStyle = value
            applyTextSize()
        }
    }

    open fun updateMaxLines(value: Int) {
        if (maxLines != value) {
            maxLines = value
            applyEllipsizeAndLines(value, toTruncateAt(ellipsizeMode))
        }
    }

    open fun setTextSizeLevel(value: Int) {
        if (textSizeLevel != value) {
            textSizeLevel = value
            val newSize = computeTextSize()
            // A level change that yields the same pixel size leaves the text untouched.
            if (newSize == textSize) {
                return
            }
            applyTextSize(newSize)
        }
    }

    open fun setAdaptive(value: Boolean) {
        if (adaptive != value) {
            adaptive = value
            applyTextSize()
        }
    }

    open fun setColorIndex(value: Int) {
        if (colorIndex != value) {
            colorIndex = value
            val newColor = computeTextColor()
            if (ColorStateList.valueOf(newColor) != textColors) {
                applyTextColor(newColor)
            }
        }
    }

    open fun setThemeByIndex(value: Int) =
        setToken(
            when (value) {
                0 -> ThemeDark.INSTANCE
                1 -> HighContrastTheme.INSTANCE
                2 -> DarkTheme.INSTANCE
                else -> ThemeDark.INSTANCE
            }
        )



    fun computeTextColor(): Int {
        // Receives the raw token rather than resolvedToken, together with the color index, the
        // inversion flag and the color state.
        val sizing = FontSizeUtils.getResolvedTokenValue(colorIndex, colorInverted, colorState, token)
        return sizing
    }

    private fun applyTextColor() {
        applyTextColor(computeTextColor())
    }

    private fun applyTextColor(color: Int) {
        super.setTextColor(color)
    }

    protected fun setBoldText(value: Boolean) {
        boldText = value
        applyTextSize()
    }

    private fun applyTextSize(override: Float? = null) {
        // The pixel unit means the computed size is used as is; override lets callers apply a size
        // they have already computed.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, override ?: computeTextSize())
    }

    /**
     * Marked final so subclasses cannot intercept alignment, which applyAllStyles also sets
     * through super.
     */
    final override fun setTextAlignment(value: Int) {
        super.setTextAlignment(value)
    }

    private fun applyEllipsizeAndLines(value: Int, truncateAt: TextUtils.TruncateAt?) {
        maxLines = value
        ellipsize = truncateAt
        // Single-line mode is used only when the ellipsize mode is not 1 or 2 and exactly one line
        // is requested. For example, mode 0 with 1 line gives END ellipsis on one line, and mode 3
        // with 2 lines gives MIDDLE ellipsis across two lines.
        setSingleLine(
            when (ellipsizeMode) {
                1 -> false
                2 -> false
                else -> if (value == 1) true else false
            }
        )
        // setSingleLine changes TextView's own line limit, so the requested count is re-applied
        // when the two differ.
        if (getMaxLines() != value) {
            setMaxLines(value)
        }
    }

    private fun applyShadow() {
        // With shadows disabled nothing is set, so the view keeps any shadow layer it already has.
        if (!shadowEnabled) {
            return
        }
        // Style 1 uses shadowB, 2 uses shadowC and anything else uses shadowA, all read from
        // resolvedToken.
        val shadowStyle = when (shadowStyle) {
            1 -> resolvedToken.shadowB
            2 -> resolvedToken.shadowC
            else -> resolvedToken.shadowA
        }
        super.setShadowLayer(shadowStyle.radius, shadowStyle.dx, shadowStyle.dy, shadowStyle.color)
    }


    private fun computeTextSize(): Float = run {
        val fontSizeUtils = FontSizeUtils
        fontSizeUtils.computeFontSize(
            textSizeLevel,
            fontStyle,
            autoSize,
            boldText,
            letterSpacingLevel,
            token,
            fontSizeUtils.isHeavyWeight(fontFamily)
        )
    }

    private fun applyThemeIndex() {
        setThemeByIndex(themeIndex)
    }

    private fun applyAllStyles() {
        // Size, color and typeface are written only when they differ from the view's current
        // values.
        if (textSize != computeTextSize()) {
            applyTextSize()
        }
        val newColor = computeTextColor()
        if (ColorStateList.valueOf(newColor) != textColors) {
            applyTextColor(newColor)
        }
        val newTypeface = FontSizeUtils.getTypeface(context, fontFamily)
        if (newTypeface != typeface) {
            super.setTypeface(newTypeface)
        }
        // Line-spacing code 1 adds 2 CSS px of extra spacing with multiplier 1.0; every other code
        // adds none.
        super.setLineSpacing(toLineSpacing(lineSpacing), 1.0f)
        applyEllipsizeAndLines(maxLines, toTruncateAt(ellipsizeMode))
        super.setTextAlignment(toTextAlignment(alignment))
        applyShadow()
        // Only alignment codes 0 to 2 have a text alignment of their own, but codes 3 to 8 still
        // get distinct gravity values.
        gravity = toGravity(alignment)
    }



    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, AttributeIds.controlTextView)
        try {
            rawWeight = ta.getInt(AttributeIds.controlTextViewWeight, -1)
            // No weight attribute (-1) or 0 sets fontWeight to 2, which equals defaultWeight, so
            // the font-weight attribute is read with a default of 2. Any other weight keeps the
            // ComponentConfig value and reads that attribute only if this value is also 2.
            if (rawWeight == -1) {
                fontWeight = defaultWeight
            } else if (rawWeight == 0) {
                fontWeight = 2
            }
            if (fontWeight == defaultWeight) {
                fontWeight =
                    ta.getInt(AttributeIds.controlTextViewFontWeight, defaultWeight)
            }
            textSizeLevel = ta.getInt(AttributeIds.controlTextViewTextSizeLevel, 3)
            themeIndex = ta.getInt(AttributeIds.controlTextViewThemeIndex, 0)
            colorIndex = ta.getInt(AttributeIds.controlTextViewColorIndex, 0)
            colorState = ta.getInt(AttributeIds.controlTextViewColorState, 2)
            autoSize = ta.getBoolean(AttributeIds.controlTextViewAutoSize, autoSize)
            boldText =
                ta.getBoolean(AttributeIds.controlTextViewBoldText, boldText)
            adaptive =
                ta.getBoolean(AttributeIds.controlTextViewAdaptive, adaptive)
            colorInverted = ta.getBoolean(AttributeIds.controlTextViewColorInverted, colorInverted)
            // Any failure is swallowed, and fontStyle keeps its default of 1.
            try {
                fontStyle = ta.getInt(AttributeIds.controlTextViewFontStyle, 1)
            } catch (_: Throwable) {

            }
            letterSpacingLevel = ta.getInt(AttributeIds.controlTextViewLetterSpacingLevel, 2)
            fontFamily =
                ta.getInt(AttributeIds.controlTextViewFontFamily, 0)
            alignment = ta.getInt(AttributeIds.controlTextViewAlignment, 0)
            lineSpacing =
                ta.getInt(AttributeIds.controlTextViewLineSpacing, 0)
            maxLines = ta.getInt(AttributeIds.controlTextViewMaxLines, maxLines)
            ellipsizeMode = ta.getInt(AttributeIds.controlTextViewEllipsizeMode, 0)
            shadowEnabled = ta.getBoolean(AttributeIds.controlTextViewShadowEnabled, shadowEnabled)
            shadowStyle = ta.getInt(AttributeIds.controlTextViewShadowStyle, 0)
        } finally {
            ta.recycle()
        }
    }

    private fun toTruncateAt(value: Int): TextUtils.TruncateAt? {
        // Codes 1 and 2 turn ellipsizing off, 3 ellipsizes in the middle, and 0 and unknown codes
        // ellipsize at the end.
        return when (value) {
            0 -> TextUtils.TruncateAt.END
            1 -> null
            2 -> null
            3 -> TextUtils.TruncateAt.MIDDLE
            else -> TextUtils.TruncateAt.END
        }
    }

    private fun toTextAlignment(value: Int): Int {
        return when (value) {
            0 -> View.TEXT_ALIGNMENT_TEXT_START
            1 -> View.TEXT_ALIGNMENT_TEXT_END
            2 -> View.TEXT_ALIGNMENT_CENTER
            else -> View.TEXT_ALIGNMENT_INHERIT
        }
    }

    private fun toLineSpacing(value: Int): Float {
        return when (value) {
            0 -> 0f
            1 -> Sizing.obtainFromCss("2px").size
            else -> 0f
        }
    }

    private fun toGravity(value: Int): Int {
        return when (value) {
            0 -> android.view.Gravity.START
            1 -> android.view.Gravity.END
            2 -> android.view.Gravity.CENTER
            3 -> android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
            4 -> android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
            5 -> android.view.Gravity.BOTTOM or android.view.Gravity.START
            6 -> android.view.Gravity.BOTTOM or android.view.Gravity.END
            7 -> android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
            8 -> android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
            else -> android.view.Gravity.START
        }
    }
}
