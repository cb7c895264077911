/*
 * Turns a flex-direction keyword into a YogaFlexDirection and exposes one shared parser object for
 * this style. The class is open, so a subclass may override parse to accept other spellings.
 */
package com.velreren.qyui.style.css

import com.facebook.yoga.YogaFlexDirection
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class FlexDirectionStyle constructor(
        name: String,
        cssValueText: String,
        themeProvider: ThemeProvider?
) : AbsStyle<YogaFlexDirection>(name, cssValueText, themeProvider), Serializable {
    /**
     * Comparisons are exact and case-sensitive, and they use underscores. So "row_reverse" gives
     * ROW_REVERSE, while "row-reverse" or "ROW" does not match. Each literal is distinct, so the
     * order of the checks does not affect the result.
     */
    override fun parse(cssValueText: String): YogaFlexDirection? {
        if ("column" == cssValueText) {
            return YogaFlexDirection.COLUMN
        }
        if ("column_reverse" == cssValueText) {
            return YogaFlexDirection.COLUMN_REVERSE
        }
        if ("row" == cssValueText) {
            return YogaFlexDirection.ROW
        }
        if ("row_reverse" == cssValueText) {
            return YogaFlexDirection.ROW_REVERSE
        }
        // Unknown, empty or padded text returns null instead of an exception.
        return null
    }

    companion object {
        /**
         * A fixed stream version, so serialized instances stay compatible after compatible class
         * edits.
         */
        private const val serialVersionUID = 1L
        private val ALIGNPOOL = ConcurrentHashMap<String, FlexDirectionStyle>(32)
        /**
         * JvmStatic gives Java callers a static method. Each call returns the same ParserProvider
         * instance.
         */
        @JvmStatic
        fun obtainParser() : BizWhitelist<*> {
            return ParserProvider.getInstance()
        }

        // Shared parser instance for this style
        private class ParserProvider : BizWhitelist<FlexDirectionStyle>() {

            companion object {
                /**
                 * Created once, on the first access to ParserProvider's companion, under JVM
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
