/*
 * Turns one CSS-like property, a key and its text value, into an AbsStyle by choosing a
 * StyleParser for the key and running it. parseProperty is the entry point, and parseValue calls
 * it with no theme, style set or content. Both go through the companion's lookupParser, which
 * tries exact flex names, then a chain of key prefixes, then exact names. A failed or invalid
 * parse is wrapped in a CssParserException that carries a CssParserInfo snapshot, but that
 * exception is built only for logging and is not thrown here. An unknown key is reported through
 * ErrorReporter, logged as a warning and yields null, and the companion's firstError flag is
 * shared by every instance.
 */
package com.velreren.qyui.style.parser

import android.text.TextUtils
import com.velreren.qyui.report.ErrorReporter
import com.velreren.qyui.style.StyleDebugConfig
import com.velreren.qyui.utils.LogUtils
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.css.BackgroundColor
import com.velreren.qyui.style.css.BackgroundGradientColor
import com.velreren.qyui.style.css.BackgroundPressedColor
import com.velreren.qyui.style.css.BackgroundPressedRippleColor
import com.velreren.qyui.style.css.BackgroundSelectedColor
import com.velreren.qyui.style.css.BackgroundShadow
import com.velreren.qyui.style.css.BorderColor
import com.velreren.qyui.style.css.BorderEndColor
import com.velreren.qyui.style.css.BorderGradientAngle
import com.velreren.qyui.style.css.BorderLine
import com.velreren.qyui.style.css.BorderRadius
import com.velreren.qyui.style.css.BorderStartColor
import com.velreren.qyui.style.css.BorderWidth
import com.velreren.qyui.style.css.Color
import com.velreren.qyui.style.css.EndColor
import com.velreren.qyui.style.css.FlexAlignContentStyle
import com.velreren.qyui.style.css.FlexAlignItemStyle
import com.velreren.qyui.style.css.FlexAlignSelfStyle
import com.velreren.qyui.style.css.FlexAspectRatioStyle
import com.velreren.qyui.style.css.FlexBasisStyle
import com.velreren.qyui.style.css.FlexDirectionStyle
import com.velreren.qyui.style.css.FlexDisplayStyle
import com.velreren.qyui.style.css.FlexGrowStyle
import com.velreren.qyui.style.css.FlexJustifyContentStyle
import com.velreren.qyui.style.css.FlexMaxHeight
import com.velreren.qyui.style.css.FlexMinHeight
import com.velreren.qyui.style.css.FlexOrderStyle
import com.velreren.qyui.style.css.FlexOverFlowStyle
import com.velreren.qyui.style.css.FlexPositionBottom
import com.velreren.qyui.style.css.FlexPositionLeft
import com.velreren.qyui.style.css.FlexPositionRight
import com.velreren.qyui.style.css.FlexPositionTop
import com.velreren.qyui.style.css.FlexPositionTypeStyle
import com.velreren.qyui.style.css.FlexShrinkStyle
import com.velreren.qyui.style.css.FlexWrapStyle
import com.velreren.qyui.style.css.FontColor
import com.velreren.qyui.style.css.FontFamily
import com.velreren.qyui.style.css.FontSize
import com.velreren.qyui.style.css.FontStyle
import com.velreren.qyui.style.css.FontWeight
import com.velreren.qyui.style.css.GradientAngle
import com.velreren.qyui.style.css.GradientCenterX
import com.velreren.qyui.style.css.GradientCenterY
import com.velreren.qyui.style.css.Height
import com.velreren.qyui.style.css.ImageScaleType
import com.velreren.qyui.style.css.IncludeFontPadding
import com.velreren.qyui.style.css.InnerAlign
import com.velreren.qyui.style.css.LineBreak
import com.velreren.qyui.style.css.Margin
import com.velreren.qyui.style.css.MaxWidth
import com.velreren.qyui.style.css.MinWidth
import com.velreren.qyui.style.css.Padding
import com.velreren.qyui.style.css.PressAlpha
import com.velreren.qyui.style.css.PressBorderColor
import com.velreren.qyui.style.css.PressBorderRadius
import com.velreren.qyui.style.css.PressBorderWidth
import com.velreren.qyui.style.css.PressedColor
import com.velreren.qyui.style.css.SelectedColor
import com.velreren.qyui.style.css.ShadowPadding
import com.velreren.qyui.style.css.StartColor
import com.velreren.qyui.style.css.TextAlign
import com.velreren.qyui.style.css.TextDecoration
import com.velreren.qyui.style.css.TextGradient
import com.velreren.qyui.style.css.TextLineSpace
import com.velreren.qyui.style.css.TextLines
import com.velreren.qyui.style.css.TextMaxLines
import com.velreren.qyui.style.css.TextShadow
import com.velreren.qyui.style.css.TouchPadding
import com.velreren.qyui.style.css.VideoScaleType
import com.velreren.qyui.style.css.Width
import com.velreren.qyui.style.provider.StyleProvider
import com.velreren.qyui.style.theme.ThemeConfig

/**
 * Instances hold no fields of their own; the only mutable state is firstError in the companion.
 */
class CssStyleParser {
    /**
     * Returns null at once for an empty key or value. Otherwise it returns whatever the chosen
     * parser produced, even a style whose valid() is false, or null when the parser threw or no
     * parser matches the key.
     */
    @Throws(CssParserException::class)
    fun parseProperty(
        theme: ThemeConfig?,
        styleSet: StyleSet?,
        key: String,
        propertyText: String,
        content: Map<String, *>?
    ): AbsStyle<*>? {
        // TextUtils.isEmpty treats null and empty text alike, so nothing is looked up, logged or
        // reported for a blank key or value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(propertyText)) {
            return null
        }
        // Stays null when the parser throws, which the validity check below treats as a failed
        // parse.
        var finalStyle: AbsStyle<*>? = null
        // A null parser skips parsing entirely and goes to the unknown-key report in the else
        // branch.
        val parser = lookupParser(key)
        // A null theme, as from parseValue, hands a null provider to the parser.
        val provider: StyleProvider? = theme?.provider()
        if (parser != null) {
            // Keeps the parser's exception so it becomes the cause of the logged
            // CssParserException instead of escaping this method.
            var to: Exception? = null
            try {
                // Copied from the theme before each parse and set to true when there is no theme;
                // with a null styleSet the safe call skips the assignment.
                styleSet?.isOpenAttributeCache = theme?.isOpenAttributeCache ?: true
                finalStyle = parser.parse(styleSet, provider, key, propertyText)
            } catch (e: Exception) {
                to = e
            }
            // A missing result and a result that reports itself invalid both count as failure, and
            // in either case the result is still returned below unchanged.
            if (finalStyle == null || !finalStyle.valid()) {
                val info: CssParserInfo = createInfo(theme, styleSet, key, content)
                // The message is the info's toString followed by the failed style's own text, or
                // by " attribute:null" when the parser gave no style.
                val thr =
                    CssParserException("$info${finalStyle ?: " attribute:null"}", to)
                // Set after construction because the constructor takes only a message and a cause.
                thr.cssParserInfo = info
                // The first failure is only noted; later ones are logged in debug builds
                if (!firstError && StyleDebugConfig.isDebug) {
                    LogUtils.printError("debug info CssStyleParser error", thr)
                } else {
                    firstError = false
                }
            }
        } else {
            // Reached only when all three lookups miss. The key is reported with the same kind of
            // info snapshot a failed parse would carry, and the method then returns null.
            ErrorReporter.instance.report(
                "Res_CssStyleParser",
                createInfo(theme, styleSet, key, content)
            )
            LogUtils.warn(
                "Res_CssStyleParser",
                "Worning: unknow css ",
                key,
                "  value:",
                propertyText
            )
        }
        return finalStyle
    }

    /**
     * Parses a bare key and value with no theme, style set or content. The parser therefore gets a
     * null provider, the attribute-cache flag is left alone, and any failure info holds only the
     * key.
     */
    @Throws(CssParserException::class)
    fun parseValue(key: String, propertyText: String): AbsStyle<*>? {
        return parseProperty(null, null, key, propertyText, null)
    }

    /**
     * Snapshot of the context of one parse, built for failure logs and unknown-key reports.
     * Equality and copy come from the data class, while toString is replaced below.
     */
    data class CssParserInfo(
        val styleSet: StyleSet?,
        val theme: ThemeConfig?,
        val key: String,
        val content: Map<String, *>?
    ) {
        /**
         * Both getters return null when the info was built without a theme, as every info from
         * parseValue is.
         */
        fun getThemeName(): String? {
            return theme?.name()
        }

        fun getThemeVersion(): String? {
            return theme?.version()
        }

        /**
         * Lists styleSet, key, content and then theme, and ends in a space because parseProperty
         * appends the failed style's text right after it in the exception message.
         */
        override fun toString(): String {
            return "CssParserInfo(styleSet=$styleSet, key='$key', content=$content, theme=$theme) "
        }
    }

    /**
     * Unchecked, with an optional cause; parseProperty builds it around the parser's exception, if
     * any.
     */
    class CssParserException(
        s: String,
        obj: Throwable? = null
    ) : RuntimeException(s, obj) {
        /**
         * Left null by the constructor; parseProperty fills it in right after creating the
         * exception.
         */
        var cssParserInfo: CssParserInfo? = null

    }

    /**
     * Takes theme before styleSet but passes them in the constructor's order, styleSet first.
     */
    private fun createInfo(
        theme: ThemeConfig?,
        styleSet: StyleSet?,
        key: String,
        content: Map<String, *>?
    ): CssParserInfo {
        return CssParserInfo(styleSet, theme, key, content)
    }

    /**
     * Lookup functions and the firstError flag here are shared by every CssStyleParser instance.
     */
    companion object ParserLookup {
        /**
         * Process-wide: it starts true, turns false at the first failed parse in any instance and
         * never turns back, so only that one failure goes unlogged.
         */
        private var firstError = true

        /**
         * Order matters because the prefix chain matches loosely. Flex names are tried first by
         * exact match, so "min_height" gets FlexMinHeight instead of MinWidth through "mi", and
         * "align-self" gets FlexAlignSelfStyle instead of Align through "al". Exact names come
         * last and are reached only by keys that no prefix matches, such as "video-scale-type".
         */
        private fun lookupParser(key: String): StyleParser<*>? {
            var parser: StyleParser<*>? = findFlexParser(key)
            if (parser == null) {
                parser = findParserByPrefix(key)
            }
            if (parser == null) {
                parser = findParserByName(key)
            }
            return parser
        }

        /**
         * The first matching prefix wins, so order decides the result: "line-break" is tested
         * before "li", so it goes to LineBreak and not TextLineSpace. Short prefixes take any key
         * that merely begins with them; "h" sends every key starting with h to Height, and "co"
         * sends "color" to Color. "shadow" is the one exact test in the chain, so "shadow-padding"
         * reaches ShadowPadding through "shadow-p", which is tested just before it.
         */
        private fun findParserByPrefix(key: String): StyleParser<*>? {
            val parser: StyleParser<*>?
            parser = if (key.startsWith("wi")) Width.obtainParser() else if (key.startsWith("h")) Height.obtainParser() else if (key.startsWith(
                    "font-si"
                )
            ) FontSize.obtainParser() else if (key.startsWith("mar")) Margin.obtainParser() else if (key.startsWith(
                    "co"
                )
            ) Color.obtainParser() else if (key.startsWith("al")) Align.obtainParser() else if (key.startsWith(
                    "text-l"
                )
            ) TextMaxLines.obtainParser() else if (key.startsWith("text_l")) TextMaxLines.obtainParser() else if (key.startsWith(
                    "pa"
                )
            ) Padding.obtainParser() else if (key.startsWith("background-c")) BackgroundColor.obtainParser() else if (key.startsWith(
                    "background-g"
                )
            ) BackgroundGradientColor.obtainParser() else if (key.startsWith("inn")) InnerAlign.obtainParser() else if (key.startsWith(
                    "border-r"
                )
            ) BorderRadius.obtainParser() else if (key.startsWith("font-w")) FontWeight.obtainParser() else if (key.startsWith(
                    "border-w"
                )
            ) BorderWidth.obtainParser() else if (key.startsWith("border-c")) BorderColor.obtainParser() else if (key.startsWith(
                    "inc"
                )
            ) IncludeFontPadding.obtainParser() else if (key.startsWith("border-sty")) BorderLine.obtainParser() else if (key.startsWith(
                    "line-break"
                )
            ) LineBreak.obtainParser() else if (key.startsWith("li")) TextLineSpace.obtainParser() else if (key.startsWith(
                    "se"
                )
            ) SelectedColor.obtainParser() else if (key.startsWith("text-a")) TextAlign.obtainParser() else if (key.startsWith("font-c")) FontColor.obtainParser() else if (key.startsWith(
                    "touch-p"
                )
            ) TouchPadding.obtainParser() else if (key.startsWith("font-f")) FontFamily.obtainParser() else if (key.startsWith("mi")) MinWidth.obtainParser() else if (key.startsWith(
                    "press-c"
                )
            ) PressedColor.obtainParser() else if (key.startsWith("text-d")) TextDecoration.obtainParser() else if (key.startsWith("background-press-c")) BackgroundPressedColor.obtainParser() else if (key.startsWith(
                    "background-press-r"
                )
            ) BackgroundPressedRippleColor.obtainParser() else if (key.startsWith(
                    "font-st"
                )
            ) FontStyle.obtainParser() else if (key.startsWith("fi")) TextLines.obtainParser() else if (key.startsWith(
                    "background-s"
                )
            ) BackgroundSelectedColor.obtainParser() else if (key.startsWith("max-w")) MaxWidth.obtainParser() else if (key.startsWith(
                    "imgm"
                )
            ) ImageScaleType.obtainParser() else if (key.startsWith("press-border-w")) PressBorderWidth.obtainParser() else if (key.startsWith(
                    "press-border-c"
                )
            ) PressBorderColor.obtainParser() else if (key.startsWith("press-border-r")) PressBorderRadius.obtainParser() else if (key.startsWith(
                    "press-a"
                )
            ) PressAlpha.obtainParser() else if (key.startsWith("text-sh")) TextShadow.obtainParser() else if (key.startsWith(
                    "shadow-p"
                )
            ) ShadowPadding.obtainParser() else if (key == "shadow") BackgroundShadow.obtainParser() else if (key.startsWith(
                    "start-co"
                )
            ) StartColor.obtainParser() else if (key.startsWith("end-co")) EndColor.obtainParser() else if (key.startsWith(
                    "center-x"
                )
            ) GradientCenterX.obtainParser() else if (key.startsWith("center-y")) GradientCenterY.obtainParser() else if (key.startsWith(
                    "gradient-a"
                )
            ) GradientAngle.obtainParser() else if (key.startsWith("border-start")) BorderStartColor.obtainParser() else if (key.startsWith(
                    "border-end"
                )
            ) BorderEndColor.obtainParser() else if (key.startsWith("border-gradi")) BorderGradientAngle.obtainParser() else if (key.startsWith(
                    "text-gradi"
                )
            ) TextGradient.obtainParser() else return null
            // Reached only when some branch assigned a parser, because a total miss has already
            // returned null from the final else.
            return parser
        }

        /**
         * Exact-name table where "font-color" and "text-color" share FontColor, and "text-lines"
         * and "text_lines" share TextMaxLines. Unknown names give null, which parseProperty
         * reports as an unknown key.
         */
        private fun findParserByName(key: String): StyleParser<*>? {
            return when (key) {
                "background-color" -> BackgroundColor.obtainParser()
                "background-gradient-color" -> BackgroundGradientColor.obtainParser()
                "background-selected-color" -> BackgroundSelectedColor.obtainParser()
                "background-press-color" -> BackgroundPressedColor.obtainParser()
                "background-press-ripple-color" -> BackgroundPressedRippleColor.obtainParser()
                "shadow" -> BackgroundShadow.obtainParser()
                "border-color" -> BorderColor.obtainParser()
                "border-width" -> BorderWidth.obtainParser()
                "border-radius" -> BorderRadius.obtainParser()
                "border-style" -> BorderLine.obtainParser()
                "border-start-color" -> BorderStartColor.obtainParser()
                "border-end-color" -> BorderEndColor.obtainParser()
                "border-gradient-angle" -> BorderGradientAngle.obtainParser()
                "press-border-color" -> PressBorderColor.obtainParser()
                "press-border-width" -> PressBorderWidth.obtainParser()
                "press-border-radius" -> PressBorderRadius.obtainParser()
                "press-alpha" -> PressAlpha.obtainParser()
                "press-color" -> PressedColor.obtainParser()
                "center-x" -> GradientCenterX.obtainParser()
                "center-y" -> GradientCenterY.obtainParser()
                "gradient-angle" -> GradientAngle.obtainParser()
                "start-color" -> StartColor.obtainParser()
                "end-color" -> EndColor.obtainParser()
                "font-color", "text-color" -> FontColor.obtainParser()
                "color" -> Color.obtainParser()
                "font-size" -> FontSize.obtainParser()
                "font-weight" -> FontWeight.obtainParser()
                "font-style" -> FontStyle.obtainParser()
                "font-family" -> FontFamily.obtainParser()
                "text-align" -> TextAlign.obtainParser()
                "line-space" -> TextLineSpace.obtainParser()
                "text-shadow" -> TextShadow.obtainParser()
                "include-font-padding" -> IncludeFontPadding.obtainParser()
                "text-decoration" -> TextDecoration.obtainParser()
                "fixed-lines" -> TextLines.obtainParser()
                "text-lines", "text_lines" -> TextMaxLines.obtainParser()
                "text-gradient" -> TextGradient.obtainParser()
                "width" -> Width.obtainParser()
                "height" -> Height.obtainParser()
                "max-width" -> MaxWidth.obtainParser()
                "min-width" -> MinWidth.obtainParser()
                "margin" -> Margin.obtainParser()
                "padding" -> Padding.obtainParser()
                "shadow-padding" -> ShadowPadding.obtainParser()
                "inner-align" -> InnerAlign.obtainParser()
                "align" -> Align.obtainParser()
                "selected-color" -> SelectedColor.obtainParser()
                "touch-padding" -> TouchPadding.obtainParser()
                "imgmode" -> ImageScaleType.obtainParser()
                "video-scale-type" -> VideoScaleType.obtainParser()
                else -> null
            }
        }

        /**
         * Exact names only, including the underscore spellings "max_height" and "min_height"; any
         * other key falls through to the prefix chain.
         */
        private fun findFlexParser(key: String): StyleParser<*>? {
            return when (key) {
                "display" -> FlexDisplayStyle.obtainParser()
                "position-type" -> FlexPositionTypeStyle.obtainParser()
                "over-flow" -> FlexOverFlowStyle.obtainParser()
                "direction" -> FlexDirectionStyle.obtainParser()
                "wrap" -> FlexWrapStyle.obtainParser()
                "justify-content" -> FlexJustifyContentStyle.obtainParser()
                "align-self" -> FlexAlignSelfStyle.obtainParser()
                "max_height" -> FlexMaxHeight.obtainParser()
                "min_height" -> FlexMinHeight.obtainParser()
                "align-items" -> FlexAlignItemStyle.obtainParser()
                "align-content" -> FlexAlignContentStyle.obtainParser()
                "position-left" -> FlexPositionLeft.obtainParser()
                "position-top" -> FlexPositionTop.obtainParser()
                "position-right" -> FlexPositionRight.obtainParser()
                "position-bottom" -> FlexPositionBottom.obtainParser()
                "order" -> FlexOrderStyle.obtainParser()
                "aspect-ratio" -> FlexAspectRatioStyle.obtainParser()
                "grow" -> FlexGrowStyle.obtainParser()
                "shrink" -> FlexShrinkStyle.obtainParser()
                "basis" -> FlexBasisStyle.obtainParser()
                else -> null
            }
        }
    }
}
