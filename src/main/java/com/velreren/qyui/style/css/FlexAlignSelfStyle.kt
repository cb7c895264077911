/*
 * Maps an align-self keyword to a YogaAlign and hands out one shared parser object for this style.
 * The constructor passes the name, the raw text and an optional theme provider to AbsStyle. This
 * class supplies only the step from text to enum.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaAlign
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexAlignSelfStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<YogaAlign>(name, cssValueText, themeProvider), Serializable {
    /**
     * Matching is exact and case-sensitive on the underscore spellings. For example, "flex_start"
     * gives FLEX_START, but "flex-start", "Flex_Start" or " center" with a leading space all fall
     * through. Each check tests a different literal, so their order does not change the result.
     */
    override fun parse(cssValueText: String): YogaAlign? {
        if ("auto" == cssValueText) {
            return YogaAlign.AUTO
        }
        if ("flex_start" == cssValueText) {
            return YogaAlign.FLEX_START
        }
        if ("center" == cssValueText) {
            return YogaAlign.CENTER
        }
        if ("flex_end" == cssValueText) {
            return YogaAlign.FLEX_END
        }
        if ("stretch" == cssValueText) {
            return YogaAlign.STRETCH
        }
        if ("baseline" == cssValueText) {
            return YogaAlign.BASELINE
        }
        // Any other text, the empty string included, returns null instead of throwing. YogaAlign
        // constants not listed above can never come out of this method.
        return null
    }

    companion object {
        /**
         * Fixes the serialization stream version, so instances written earlier stay readable after
         * compatible edits to the class.
         */
        private const val serialVersionUID = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexAlignSelfStyle>(32)
        /**
         * JvmStatic lets Java code call FlexAlignSelfStyle.obtainParser() directly. Every call
         * returns the same ParserProvider object.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexAlignSelfStyle>() {

            companion object {
                /**
                 * This is created once, when ParserProvider's companion is first initialized. JVM
                 * class initialization makes that creation happen a single time, even if several
                 * threads make the first call at once.
                 */
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
