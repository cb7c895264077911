/*
 * Maps a justify-content keyword to a YogaJustify and exposes one shared parser object for this
 * style. The class is open, so subclasses can override parse to accept other text.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaJustify
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexJustifyContentStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<YogaJustify>(name, cssValueText, themeProvider), Serializable {
    /**
     * Matches are exact and case-sensitive on underscore spellings. "space_between" gives
     * SPACE_BETWEEN, but "space-between" or "Center" does not match. The literals are all
     * different, so the order of the checks does not matter.
     */
    override fun parse(cssValueText: String): YogaJustify? {
        if ("flex_start" == cssValueText) {
            return YogaJustify.FLEX_START
        }
        if ("center" == cssValueText) {
            return YogaJustify.CENTER
        }
        if ("flex_end" == cssValueText) {
            return YogaJustify.FLEX_END
        }
        if ("space_between" == cssValueText) {
            return YogaJustify.SPACE_BETWEEN
        }
        if ("space_around" == cssValueText) {
            return YogaJustify.SPACE_AROUND
        }
        // Unrecognized, empty or padded text returns null instead of throwing. YogaJustify
        // constants not listed above cannot be produced here.
        return null
    }

    companion object {

        /**
         * A fixed stream version, so instances written earlier still deserialize after compatible
         * class edits.
         */
        private const val serialVersionUID = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexJustifyContentStyle>(32)
        /**
         * JvmStatic gives Java a static entry point. Every call hands back the same
         * ParserProvider.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexJustifyContentStyle>() {

            companion object {
                /**
                 * Created once, on the first use of ParserProvider's companion, under JVM
                 * class-initialization locking.
                 */
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
