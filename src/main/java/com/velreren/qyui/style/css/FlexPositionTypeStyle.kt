/*
 * Turns CSS position text into a Yoga position type. Only the exact, case-sensitive words
 * "relative" and "absolute" map, to RELATIVE and ABSOLUTE. The class is open to subclassing, and
 * its one parser instance is returned by obtainParser.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaPositionType
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

open class FlexPositionTypeStyle: AbsStyle<YogaPositionType>, Serializable {
    constructor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : super(name, cssValueText, themeProvider)

    /**
     * Any other text, such as "static", "fixed" or "Absolute", returns null rather than a default.
     */
    override fun parse(cssValueText: String): YogaPositionType? {
        return if ("relative" == cssValueText) {
            YogaPositionType.RELATIVE
        } else if ("absolute" == cssValueText) {
            YogaPositionType.ABSOLUTE
        } else null
    }

    companion object {

        /**
         * As a const in the companion, this becomes a static field of FlexPositionTypeStyle, which
         * is where Java serialization looks for it.
         */
        private const val serialVersionUID: Long = 1L

        private val ALIGNPOOL = ConcurrentHashMap<String, FlexPositionTypeStyle>(32)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FlexPositionTypeStyleParser.instance
        }

    }

    private class FlexPositionTypeStyleParser : BizWhitelist<FlexPositionTypeStyle>() {

        companion object {

            var instance = FlexPositionTypeStyleParser()
                private set

        }
    }

}
