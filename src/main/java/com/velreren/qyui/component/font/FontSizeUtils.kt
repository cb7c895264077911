/*
 * Turns the configured font-size level into concrete text sizes, colors and typefaces for
 * components. The size paths first settle on a level. If enableLarge is false the level is
 * LEVEL_0. LEVEL_4 becomes LEVEL_2 unless mustBe20px is set, and computeFontSize also sets
 * mustBe20px when text mode is on. computeFontSize then takes a UISize from the theme through
 * pickStyle and reads it at that level, while scaleFontSizeByLevel sends a raw value to one of
 * four per-biz-type scaling tables. Typefaces come from the IControlFontFamilyProvider registry,
 * and the object keeps no state of its own.
 */
package com.velreren.qyui.component.font

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import com.velreren.qyui.component.ComponentConfig
import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel.LEVEL_0
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel.LEVEL_1
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel.LEVEL_2
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel.LEVEL_3
import com.velreren.qyui.component.font.IFontSizeLevelProvider.FontSizeLevel.LEVEL_4
import com.velreren.qyui.style.unit.Sizing
import ui2.FontSizeResolver
import ui2.Theme
import ui2.UISize
import ui2.UITheme

/**
 * Font-size helpers keyed on ComponentConfig.getInstance().getFontSizeLevel(); every path reads the level
 * fresh on each call, so results change as soon as the configured level changes.
 */
object FontSizeUtils {
    /**
     * Adds a fixed Sizing offset to an integer pixel size by level: LEVEL_0 returns px unchanged,
     * LEVEL_1 adds the 4px Sizing, LEVEL_2 the 8px one, and LEVEL_3 and LEVEL_4 both the 12px one.
     * toInt truncates the sum, so if the 4px Sizing resolves to 4.5f, a px of 20 at LEVEL_1
     * becomes 24.
     */
    @JvmStatic
    fun scaleFontSize(px: Int): Int {
        return when (ComponentConfig.getInstance().getFontSizeLevel()) {
            LEVEL_0 -> px
            LEVEL_1 -> (px.toFloat() + Sizing.obtain("4px").size).toInt()
            LEVEL_2 -> (px.toFloat() + Sizing.obtain("8px").size).toInt()
            LEVEL_3 -> (px.toFloat() + Sizing.obtain("12px").size).toInt()
            LEVEL_4 -> (px.toFloat() + Sizing.obtain("12px").size).toInt()
        }
    }

    // Style 0 picks the base size, 2 the secondary size, anything else the default size.
    private fun pickStyle(tokenIndex: Int, style: Int, isAlt: Boolean, theme: Theme?): UISize {
        // A null theme falls back to the UITheme default.
        val t = theme ?: UITheme
        // Each token index from 0 to 14 has its own six theme getters. The !! turns a null getter
        // result into a NullPointerException instead of a null return. Any other index gets a
        // fixed UISize built from 15px strings.
        return when (tokenIndex) {
            0 -> when (style) {
                0 -> if (isAlt) t.token0BaseSizeAlt() else t.token0BaseSize()
                2 -> if (isAlt) t.token0SecondarySizeAlt() else t.token0SecondarySize()
                else -> if (isAlt) t.token0SizeAlt() else t.token0Size()
            }!!
            1 -> when (style) {
                0 -> if (isAlt) t.token1BaseSizeAlt() else t.token1BaseSize()
                2 -> if (isAlt) t.token1SecondarySizeAlt() else t.token1SecondarySize()
                else -> if (isAlt) t.token1SizeAlt() else t.token1Size()
            }!!
            2 -> when (style) {
                0 -> if (isAlt) t.token2BaseSizeAlt() else t.token2BaseSize()
                2 -> if (isAlt) t.token2SecondarySizeAlt() else t.token2SecondarySize()
                else -> if (isAlt) t.token2SizeAlt() else t.token2Size()
            }!!
            3 -> when (style) {
                0 -> if (isAlt) t.token3BaseSizeAlt() else t.token3BaseSize()
                2 -> if (isAlt) t.token3SecondarySizeAlt() else t.token3SecondarySize()
                else -> if (isAlt) t.token3SizeAlt() else t.token3Size()
            }!!
            4 -> when (style) {
                0 -> if (isAlt) t.token4BaseSizeAlt() else t.token4BaseSize()
                2 -> if (isAlt) t.token4SecondarySizeAlt() else t.token4SecondarySize()
                else -> if (isAlt) t.token4SizeAlt() else t.token4Size()
            }!!
            5 -> when (style) {
                0 -> if (isAlt) t.token5BaseSizeAlt() else t.token5BaseSize()
                2 -> if (isAlt) t.token5SecondarySizeAlt() else t.token5SecondarySize()
                else -> if (isAlt) t.token5SizeAlt() else t.token5Size()
            }!!
            6 -> when (style) {
                0 -> if (isAlt) t.token6BaseSizeAlt() else t.token6BaseSize()
                2 -> if (isAlt) t.token6SecondarySizeAlt() else t.token6SecondarySize()
                else -> if (isAlt) t.token6SizeAlt() else t.token6Size()
            }!!
            7 -> when (style) {
                0 -> if (isAlt) t.token7BaseSizeAlt() else t.token7BaseSize()
                2 -> if (isAlt) t.token7SecondarySizeAlt() else t.token7SecondarySize()
                else -> if (isAlt) t.token7SizeAlt() else t.token7Size()
            }!!
            8 -> when (style) {
                0 -> if (isAlt) t.token8BaseSizeAlt() else t.token8BaseSize()
                2 -> if (isAlt) t.token8SecondarySizeAlt() else t.token8SecondarySize()
                else -> if (isAlt) t.token8SizeAlt() else t.token8Size()
            }!!
            9 -> when (style) {
                0 -> if (isAlt) t.token9BaseSizeAlt() else t.token9BaseSize()
                2 -> if (isAlt) t.token9SecondarySizeAlt() else t.token9SecondarySize()
                else -> if (isAlt) t.token9SizeAlt() else t.token9Size()
            }!!
            10 -> when (style) {
                0 -> if (isAlt) t.token10BaseSizeAlt() else t.token10BaseSize()
                2 -> if (isAlt) t.token10SecondarySizeAlt() else t.token10SecondarySize()
                else -> if (isAlt) t.token10SizeAlt() else t.token10Size()
            }!!
            11 -> when (style) {
                0 -> if (isAlt) t.token11BaseSizeAlt() else t.token11BaseSize()
                2 -> if (isAlt) t.token11SecondarySizeAlt() else t.token11SecondarySize()
                else -> if (isAlt) t.token11SizeAlt() else t.token11Size()
            }!!
            12 -> when (style) {
                0 -> if (isAlt) t.token12BaseSizeAlt() else t.token12BaseSize()
                2 -> if (isAlt) t.token12SecondarySizeAlt() else t.token12SecondarySize()
                else -> if (isAlt) t.token12SizeAlt() else t.token12Size()
            }!!
            13 -> when (style) {
                0 -> if (isAlt) t.token13BaseSizeAlt() else t.token13BaseSize()
                2 -> if (isAlt) t.token13SecondarySizeAlt() else t.token13SecondarySize()
                else -> if (isAlt) t.token13SizeAlt() else t.token13Size()
            }!!
            14 -> when (style) {
                0 -> if (isAlt) t.token14BaseSizeAlt() else t.token14BaseSize()
                2 -> if (isAlt) t.token14SecondarySizeAlt() else t.token14SecondarySize()
                else -> if (isAlt) t.token14SizeAlt() else t.token14Size()
            }!!
            else -> UISize("15px", "15px", "15px", "15px")
        }
    }

    /**
     * Every non-zero level scales the same way. Variant 2 adds the 6px Sizing and variant 3 the
     * 4px Sizing. Variant 1, and any other variant, multiplies by 1.1, so 20f becomes about 22f.
     */
    private fun scaleLevelBase(value: Float, level: FontSizeLevel, variant: Int): Float {
        return when (level) {
            LEVEL_0 -> value
            LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4 -> when (variant) {
                1 -> value * 1.1f
                2 -> value + Sizing.obtain("6px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
        }
    }

    /**
     * Growth rises with level. At LEVEL_2, variant 1 maps 20f to about 24f and variant 2 adds the
     * 12px Sizing. At LEVEL_3, variant 1 multiplies by 1.4 while unlisted variants use 1.3.
     */
    private fun scaleLevelPrimary(value: Float, level: FontSizeLevel, variant: Int): Float {
        return when (level) {
            LEVEL_0 -> value
            LEVEL_1 -> when (variant) {
                1 -> value * 1.1f
                2 -> value + Sizing.obtain("6px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
            LEVEL_2 -> when (variant) {
                1 -> value * 1.2f
                2 -> value + Sizing.obtain("12px").size
                3 -> value + Sizing.obtain("8px").size
                else -> value * 1.2f
            }
            LEVEL_3 -> when (variant) {
                1 -> value * 1.4f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
            LEVEL_4 -> when (variant) {
                1 -> value * 1.3f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
        }
    }

    /**
     * Matches scaleLevelPrimary except that LEVEL_2 reuses the LEVEL_1 factors, so 20f at LEVEL_2
     * with variant 1 gives about 22f rather than 24f.
     */
    private fun scaleLevelSecondary(value: Float, level: FontSizeLevel, variant: Int): Float {
        return when (level) {
            LEVEL_0 -> value
            LEVEL_1 -> when (variant) {
                1 -> value * 1.1f
                2 -> value + Sizing.obtain("6px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
            LEVEL_2 -> when (variant) {
                1 -> value * 1.1f
                2 -> value + Sizing.obtain("6px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
            LEVEL_3 -> when (variant) {
                1 -> value * 1.4f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
            LEVEL_4 -> when (variant) {
                1 -> value * 1.3f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
        }
    }

    /**
     * At LEVEL_2, variant 1 multiplies by 1.2, variant 3 adds only the 4px Sizing and other
     * variants use 1.1. Variant 1 uses 1.3 at LEVEL_3 and 1.2 at LEVEL_4, so 20f at LEVEL_4 with
     * variant 1 gives about 24f.
     */
    private fun scaleLevelTertiary(value: Float, level: FontSizeLevel, variant: Int): Float {
        return when (level) {
            LEVEL_0 -> value
            LEVEL_1 -> when (variant) {
                1 -> value * 1.1f
                2 -> value + Sizing.obtain("6px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
            LEVEL_2 -> when (variant) {
                1 -> value * 1.2f
                2 -> value + Sizing.obtain("12px").size
                3 -> value + Sizing.obtain("4px").size
                else -> value * 1.1f
            }
            LEVEL_3 -> when (variant) {
                1 -> value * 1.3f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
            LEVEL_4 -> when (variant) {
                1 -> value * 1.2f
                2 -> value + Sizing.obtain("18px").size
                3 -> value + Sizing.obtain("12px").size
                else -> value * 1.3f
            }
        }
    }

    // At LEVEL_3 every biz type falls back to the base scaling.
    fun scaleFontSizeByLevel(
        value: Float,
        bizType: Int,
        variant: Int,
        enableLarge: Boolean,
        mustBe20px: Boolean
    ): Float {
        // Same normalization as resolveFontSizeLevel: enableLarge false overrides everything, and
        // LEVEL_4 with mustBe20px false is treated as LEVEL_2.
        val configuredLevel = ComponentConfig.getInstance().getFontSizeLevel()
        val enforcedLevel = when {
            !enableLarge -> LEVEL_0
            configuredLevel == LEVEL_4 && !mustBe20px -> LEVEL_2
            else -> configuredLevel
        }
        val normalizedBizType = if (enforcedLevel == LEVEL_3) 0 else bizType
        // Biz types 0 to 3 each pick their own table, and any other value is scaled as primary.
        // Example: 20f with bizType 2 and variant 1, at configured LEVEL_4 with mustBe20px false,
        // becomes LEVEL_2, goes to the secondary table and gives about 22f.
        return when (normalizedBizType) {
            0 -> scaleLevelBase(value, enforcedLevel, variant)
            1 -> scaleLevelPrimary(value, enforcedLevel, variant)
            2 -> scaleLevelSecondary(value, enforcedLevel, variant)
            3 -> scaleLevelTertiary(value, enforcedLevel, variant)
            else -> scaleLevelPrimary(value, enforcedLevel, variant)
        }
    }

    /**
     * Variant 2 uses the additive Sizing offsets. The defaults scale as primary biz type, with
     * large sizes enabled and LEVEL_4 kept.
     */
    fun scaleFontSizeType2(value: Float, bizType: Int = 1, enableLarge: Boolean = true, mustBe20px: Boolean = true): Float {
        return scaleFontSizeByLevel(value, bizType, 2, enableLarge, mustBe20px)
    }

    /**
     * Variant 1 uses the multiplicative factors.
     */
    fun scaleFontSizeType1(value: Float, bizType: Int = 1, enableLarge: Boolean = true, mustBe20px: Boolean = true): Float {
        return scaleFontSizeByLevel(value, bizType, 1, enableLarge, mustBe20px)
    }

    /**
     * Uses the primary table with multiplicative factors and keeps LEVEL_4. At LEVEL_3 the biz
     * type still drops to base, so 20f gives about 22f.
     */
    fun scaleFontSizeDefault(value: Float): Float {
        return scaleFontSizeType1(value, 1, true, true)
    }

    /**
     * mustBe20px true keeps LEVEL_4 as it is. computeFontSize reads the sized UISize at the level
     * returned here.
     */
    fun resolveFontSizeLevel(enableLarge: Boolean, mustBe20px: Boolean): FontSizeLevel {
        val configuredLevel = ComponentConfig.getInstance().getFontSizeLevel()
        return when {
            !enableLarge -> LEVEL_0
            configuredLevel == LEVEL_4 && !mustBe20px -> LEVEL_2
            else -> configuredLevel
        }
    }

    /**
     * isStatic forces QYCTextMode.STATIC and ignores textMode. Indices without a branch of their
     * own, such as negative ones or those above 12, use the token 0 color.
     */
    fun resolveTokenValue(tokenIndex: Int, isStatic: Boolean, textMode: Int, theme: Theme?): Int {
        val t = theme ?: UITheme
        val mode = if (isStatic) QYCTextMode.STATIC else QYCTextMode.fromKey(textMode)
        return when (tokenIndex) {
            0 -> t.getToken0Color().resolveColor(mode)
            1 -> t.getToken1Color().resolveColor(mode)
            2 -> t.getToken2Color().resolveColor(mode)
            3 -> t.getToken3Color().resolveColor(mode)
            4 -> t.getToken4Color().resolveColor(mode)
            5 -> t.getToken5Color().resolveColor(mode)
            6 -> t.getToken6Color().resolveColor(mode)
            7 -> t.getToken7Color().resolveColor(mode)
            8 -> t.getToken8Color().resolveColor(mode)
            9 -> t.getToken7Color().resolveColor(mode)
            10 -> t.getToken10Color().resolveColor(mode)
            11 -> t.getToken11Color().resolveColor(mode)
            12 -> t.getToken12Color().resolveColor(mode)
            else -> t.getToken0Color().resolveColor(mode)
        }
    }

    fun getResolvedTokenValue(tokenIndex: Int, isStatic: Boolean, textMode: Int, theme: Theme?): Int {
        return resolveTokenValue(tokenIndex, isStatic, textMode, theme)
    }

    /**
     * When ComponentConfig has text mode enabled, mustBe20px is forced on, so LEVEL_4 is never
     * lowered to LEVEL_2 on this path.
     */
    fun computeFontSize(
        tokenIndex: Int,
        style: Int = 1,
        enableLarge: Boolean = true,
        mustBe20px: Boolean = false,
        compatPx15: Int = 2,
        theme: Theme? = null,
        isAlt: Boolean = false
    ): Float {
        val config = ComponentConfig.getInstance()
        val forcedMustBe20px = config.isTextModeEnabled() || mustBe20px
        val normalizedLevel = resolveFontSizeLevel(enableLarge, forcedMustBe20px)
        val targetLevel = normalizedLevel
        // At LEVEL_3 the base style (0) is read whatever style was asked for, in line with the
        // bizType normalization in scaleFontSizeByLevel.
        val safeStyle = if (targetLevel === LEVEL_3) 0 else style
        val uiSize = pickStyle(tokenIndex, safeStyle, isAlt, theme)

        // When compatPx15 is 1, the UISize's LEVEL_0 size is scaled through scaleFontSizeDefault,
        // which reads the configured level directly and ignores enableLarge and the text-mode
        // override. Any other value reads the size stored for the normalized level.
        return if (compatPx15 == 1) {
            scaleFontSizeDefault(uiSize.getSize2(LEVEL_0))
        } else {
            uiSize.getSize2(targetLevel)
        }
    }

    /**
     * Returns the value the caller supplies for the configured level. Unlike resolveFontSizeLevel,
     * LEVEL_4 without mustBe20px is lowered through level.lowFontSizeLevel, and !! throws if that
     * is null. This method has no enableLarge switch.
     */
    fun selectByLevel(
        level0Value: Float,
        level1Value: Float,
        level2Value: Float,
        level3Value: Float,
        level4Value: Float,
        mustBe20px: Boolean
    ): Float {
        var level = ComponentConfig.getInstance().getFontSizeLevel()
        if (level == LEVEL_4 && !mustBe20px) {
            level = level.lowFontSizeLevel!!
        }
        return when (level) {
            LEVEL_0 -> level0Value
            LEVEL_1 -> level1Value
            LEVEL_2 -> level2Value
            LEVEL_3 -> level3Value
            LEVEL_4 -> level4Value
        }
    }

    /**
     * Uses style 1, non-alt sizes and UITheme, so the font-size level never changes which UISize
     * is picked here.
     */
    fun getTextStyle(tokenIndex: Int): UISize {
        return pickStyle(tokenIndex, 1, false, UITheme)
    }

    /**
     * The resolver may return a UISize, read at its current size, or a bare Float. Anything else,
     * null included, is logged and replaced by UITheme.getTextSize30B().
     */
    fun getTokenTextSize(tokenName: String): Float {
        val resolved = FontSizeResolver.resolveToken(tokenName)
        if (resolved is UISize) {
            return resolved.getCurrentSize()
        }
        if (resolved is Float) {
            return resolved
        }
        Log.e("getTextSizeUnitPx", "$tokenName error return body2 font")
        return UITheme.getTextSize30B()
    }

    /**
     * Style 0 gives the normal default typeface. Style 1 prefers the registry's weighted typeface
     * and falls back to the platform bold style. Styles 2 to 5 and 40 load a named font through
     * the registered provider, and other styles get the normal default. A RuntimeException in that
     * lookup yields null, so callers must handle a null Typeface.
     */
    fun getTypeface(context: Context, style: Int): Typeface? {
        if (style == 0) {
            return Typeface.defaultFromStyle(0)
        }
        if (1 == style) {
            val boldTypeface = IControlFontFamilyProvider.getBoldTypeface()
            return boldTypeface ?: Typeface.defaultFromStyle(1)
        }
        return try {
            val fontName = when (style) {
                2 -> "IQYHT-Regular"
                3 -> "IQYHT-Medium"
                40, 4 -> "IQYHT-Bold"
                5 -> "IQYHT-Black"
                else -> null
            }
            if (fontName == null) {
                Typeface.defaultFromStyle(0)
            } else {
                IControlFontFamilyProvider.getProvider().loadTypeface(context, fontName)
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * True only for the style codes 2, 3 and 40.
     */
    fun isHeavyWeight(style: Int): Boolean {
        return style == 2 || style == 3 || style == 40
    }

    /**
     * A null view is ignored. The style argument is used as the token index for getTextStyle, and
     * the resulting size is applied as raw pixels with no density scaling.
     */
    fun applyTextSize(view: TextView?, style: Int) {
        view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextStyle(style).getCurrentSize())
    }
}
