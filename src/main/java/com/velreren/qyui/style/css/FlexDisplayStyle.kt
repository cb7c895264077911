/*
 * Turns a display keyword into a YogaDisplay and exposes one shared parser object. Only two
 * keywords are recognized, and the open class lets a subclass change parse.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaDisplay
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexDisplayStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<YogaDisplay>(name, cssValueText, themeProvider), Serializable {
    /**
     * This uses an exact, case-sensitive match. "flex" gives FLEX and "none" gives NONE, while
     * "Flex", "block" or "none " with a trailing space do not match.
     */
    override fun parse(cssValueText: String): YogaDisplay? {
        if ("flex" == cssValueText) {
            return YogaDisplay.FLEX
        }
        if ("none" == cssValueText) {
            return YogaDisplay.NONE
        }
        // Any other text, the empty string included, gives null instead of an exception.
        return null
    }

    companion object {
        /**
         * A fixed stream version keeps serialized instances readable across compatible edits.
         */
        private const val serialVersionUID = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexDisplayStyle>(32)
        /**
         * Returns the same ParserProvider object on every call. JvmStatic makes it callable as a
         * static method from Java.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexDisplayStyle>() {


            companion object {
                /**
                 * Created a single time, when ParserProvider's companion is first initialized,
                 * even if the first calls come from several threads at once.
                 */
                private val INSTANCE : ParserProvider = ParserProvider()


                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
