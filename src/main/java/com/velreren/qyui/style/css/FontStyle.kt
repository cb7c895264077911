/*
 * Converts CSS font style text to an integer code: "bold" gives 1, "italic" 2, "bold-italic" 3,
 * and anything else 0, with exact, case-sensitive matching. The class is open, and it shares one
 * parser instance through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

open class FontStyle: AbsStyle<Int>, Serializable {
    constructor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : super(name, cssValueText, themeProvider)

    override fun parse(cssValueText: String): Int {
        return if ("italic" == cssValueText) {
            2
        } else if ("bold" == cssValueText) {
            1
        } else if ("bold-italic" == cssValueText) {
            // The bold-italic code equals the bold and italic codes combined (1 | 2 = 3). Unknown
            // text such as "oblique" or "Italic" falls through to 0.
            3
        } else 0
    }

    companion object {

        private const val serialVersionUID: Long = 1L
        private var FONTSTYLEPOOL = ConcurrentHashMap<String, FontStyle>(64)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return FontStyleParser.instance
        }

    }

    private class FontStyleParser : BizWhitelist<FontStyle>() {

        companion object {

            var instance = FontStyleParser()
                private set

        }
    }

}
