/*
 * Turns the app-wide font size setting from FontUtils.getFontSizeType() into sizing values:
 * boolean checks, per-type scale and padding factors, a level for the component font resolver, and
 * pixel adjustments. Every function reads the current type on each call, so results follow setting
 * changes without any caching. applyViewSizeWithMode ties these together: it picks a factor or
 * index by mode and writes the scaled size into a view's layout params.
 */
@file:JvmName("FontSizeUtils")

package app.player11

import com.velreren.video.child.R
import android.view.View
import com.velreren.qyui.component.font.IFontSizeLevelProvider
import ui2.FontSizeResolver
import org.velreren.context.QyContext
import org.velreren.context.font.FontUtils
import playerres.FontSizeRes
import app.screen.DensityUtil

// 字号相关工具方法

val isLargeFont: Boolean
    get() = FontUtils.getFontSizeType() === FontUtils.FontSizeType.LARGE

val isExtraLargeFont: Boolean
    get() = FontUtils.getFontSizeType() === FontUtils.FontSizeType.EXTRALARGE

val isSuperLargeFont: Boolean
    get() = FontUtils.getFontSizeType() === FontUtils.FontSizeType.SUPERLARGE

/**
 * True for LARGE, EXTRALARGE and SUPERLARGE. STANDARD, ELDER and unknown types count as not
 * enlarged.
 */
fun isFontEnlarged(): Boolean {
    return isLargeFont || isExtraLargeFont || isSuperLargeFont
}

/**
 * EXTRALARGE and SUPERLARGE share 115, while ELDER and any other type give 0.
 */
val fontSizeLevelValue: Int
    get() {
        return when (FontUtils.getFontSizeType()) {
            FontUtils.FontSizeType.STANDARD -> 88
            FontUtils.FontSizeType.LARGE -> 100
            FontUtils.FontSizeType.EXTRALARGE -> 115
            FontUtils.FontSizeType.SUPERLARGE -> 115
            FontUtils.FontSizeType.ELDER -> 0
            else -> 0
        }
    }

fun getFontScaleFactor(): Float {
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.STANDARD, FontUtils.FontSizeType.LARGE -> 0.0f
        FontUtils.FontSizeType.EXTRALARGE, FontUtils.FontSizeType.SUPERLARGE -> 0.2f
        FontUtils.FontSizeType.ELDER -> 0.0f
        else -> 0.0f
    }
}

/**
 * A null type falls back to the current setting. The order does not rise with the type: SUPERLARGE
 * maps to LEVEL_4 while ELDER maps to LEVEL_3.
 */
fun getFontSizeLevelWithDefault(fontSizeType: FontUtils.FontSizeType?): IFontSizeLevelProvider.FontSizeLevel {
    val level = fontSizeType ?: FontUtils.getFontSizeType()
    return when (level) {
        FontUtils.FontSizeType.STANDARD -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_0
        FontUtils.FontSizeType.LARGE -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_1
        FontUtils.FontSizeType.EXTRALARGE -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_2
        FontUtils.FontSizeType.SUPERLARGE -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_4
        FontUtils.FontSizeType.ELDER -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_3
        else -> IFontSizeLevelProvider.FontSizeLevel.LEVEL_0
    }
}

fun getDefaultFontSize(): Float {
    return adjustDimension(QyContext.j().resources.getDimension(R.dimen.defaultFontSize), false)
}

fun getFontSizeByKey(key: String): Float {
    val sizeValue = FontSizeResolver.resolveSizeValue(key)
    // Unknown keys, for which the resolver returns null, give 0f instead of throwing.
    return sizeValue?.getSize2(getFontSizeLevelWithDefault(FontUtils.getFontSizeType())) ?: 0.0f
}

fun getFontSizeByKeyAndLevel(key: String, fontSizeType: FontUtils.FontSizeType?): Float {
    val sizeValue = FontSizeResolver.resolveSizeValue(key)
    return sizeValue?.getSize2(getFontSizeLevelWithDefault(fontSizeType)) ?: 0.0f
}

fun getFontSizeIntByKey(key: String): Int {
    return com.velreren.qyui.component.font.FontSizeUtils.getTokenTextSize(key).toInt()
}

/**
 * Adds multiples of 2dp converted to pixels. If 2dp is 6px, a value of 40 becomes 46 on LARGE and
 * 52 on EXTRALARGE. On SUPERLARGE it becomes 58 in landscape and 52 otherwise. STANDARD and other
 * types return the value unchanged.
 */
fun adjustDimension(value: Float, isLandscape: Boolean): Float {
    val paddingValue = DensityUtil.dpToPx(QyContext.j(), 2.0f)
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.STANDARD -> value
        FontUtils.FontSizeType.LARGE -> value + paddingValue
        FontUtils.FontSizeType.EXTRALARGE -> value + (paddingValue * 2)
        FontUtils.FontSizeType.SUPERLARGE -> {
            if (isLandscape) value + (paddingValue * 3) else value + (paddingValue * 2)
        }
        else -> value
    }
}

fun getFontTextStyle(): Int {
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.EXTRALARGE -> FontSizeRes.extraLargeRes
        FontUtils.FontSizeType.SUPERLARGE -> FontSizeRes.superLargeRes
        else -> FontSizeRes.defaultRes
    }
}

/**
 * Each size type gets one index step. SUPERLARGE drops back to 2 when needLandscape is true,
 * matching EXTRALARGE.
 */
fun getFontSizeIndexWithDefault(needLandscape: Boolean): Int {
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.STANDARD -> 0
        FontUtils.FontSizeType.LARGE -> 1
        FontUtils.FontSizeType.EXTRALARGE -> 2
        FontUtils.FontSizeType.SUPERLARGE ->
            if (needLandscape) 2 else 3
        else -> 0
    }
}

fun getFontSizeIndex(): Int {
    return getFontSizeIndexWithDefault(false)
}

fun getFontPaddingFactorWithDefault(needLandscape: Boolean): Float {
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.STANDARD -> 0.0f
        FontUtils.FontSizeType.LARGE -> 0.1f
        FontUtils.FontSizeType.EXTRALARGE -> 0.2f
        FontUtils.FontSizeType.SUPERLARGE ->
            if (needLandscape) 0.2f else 0.3f
        else -> 0.0f
    }
}

fun getFontPaddingFactor(): Float {
    return getFontPaddingFactorWithDefault(false)
}

fun getFontLineSpacingScale(): Float {
    return when (FontUtils.getFontSizeType()) {
        FontUtils.FontSizeType.STANDARD, FontUtils.FontSizeType.LARGE -> 0.0f
        FontUtils.FontSizeType.EXTRALARGE -> 0.2f
        FontUtils.FontSizeType.SUPERLARGE -> 1.0f
        FontUtils.FontSizeType.ELDER -> 0.0f
        else -> 0.0f
    }
}

fun applyViewSizeWithMode(view: View?, mode: Int, baseHeight: Int, baseWidth: Int, flag: Boolean) {
    if (view == null) return
    val layoutParams = view.layoutParams ?: return
    var targetHeight = 0
    var targetWidth = 0

    // Mode 3 grows only the height, by 3dp per font index. SUPERLARGE in portrait has index 3, so
    // if 3dp is 9px, a base height of 100 becomes 127.
    if (mode == 3) {
        val extraHeight = 3
        if (baseHeight > 0) {
            targetHeight = getFontSizeIndexWithDefault(flag) * DensityUtil.dpToPx(extraHeight.toFloat()) + baseHeight
        }
    } else {
        // Mode 1 uses the font scale factor and mode 2 uses the padding factor. Any other mode has
        // scale 0 and sets the base size unchanged. Mode 2 on LARGE turns 100x50 into 110x55.
        val scale = when (mode) {
            1 -> getFontScaleFactor()
            2 -> getFontPaddingFactorWithDefault(flag)
            else -> 0.0f
        }
        if (baseHeight > 0) {
            targetHeight = (baseHeight * (1 + scale)).toInt()
        }
        if (baseWidth > 0) {
            targetWidth = (baseWidth * (1 + scale)).toInt()
        }
    }

    // A base value of zero or less leaves that dimension as it was. Reassigning layoutParams makes
    // the view request a new layout.
    if (targetHeight > 0) {
        layoutParams.height = targetHeight
    }
    if (targetWidth > 0) {
        layoutParams.width = targetWidth
    }
    view.layoutParams = layoutParams
}

fun applyViewSize(view: View?, mode: Int, baseHeight: Int, baseWidth: Int) {
    applyViewSizeWithMode(view, mode, baseHeight, baseWidth, false)
}
