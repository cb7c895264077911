/*
 * Maps an overflow keyword to a YogaOverflow and exposes one shared parser object for this style.
 * Three keywords are recognized, and the open class lets subclasses replace parse.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaOverflow
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexOverFlowStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<YogaOverflow>(name, cssValueText, themeProvider), Serializable {
    /**
     * This uses exact, case-sensitive matching. "hidden" gives HIDDEN, while "Hidden", "auto" or
     * "scroll " with a trailing space do not match. The literals are distinct, so the order of the
     * checks does not matter.
     */
    override fun parse(cssValueText: String): YogaOverflow? {
        if ("visible" == cssValueText) {
            return YogaOverflow.VISIBLE
        }
        if ("hidden" == cssValueText) {
            return YogaOverflow.HIDDEN
        }
        if ("scroll" == cssValueText) {
            return YogaOverflow.SCROLL
        }
        // Any other text, the empty string included, returns null instead of an exception.
        return null
    }

    companion object {
        /**
         * A fixed stream version, so serialized instances remain readable after compatible class
         * edits.
         */
        private const val serialVersionUID = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexOverFlowStyle>(32)
        /**
         * JvmStatic gives Java a static method. Every call returns the same ParserProvider.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexOverFlowStyle>() {

            companion object {
                /**
                 * Created a single time, on the first access to ParserProvider's companion, under
                 * JVM class-initialization locking.
                 */
                private val INSTANCE : ParserProvider = ParserProvider()

                fun getInstance() : ParserProvider {
                    return INSTANCE
                }
            }

        }
    }
}
