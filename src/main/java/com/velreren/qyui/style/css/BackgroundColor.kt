/*
 * Background colour style that takes all its parsing from Color and adds only its own StyleParser
 * singleton, returned by obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundColor(name: String, cssValueText: String, con1: ThemeProvider?) : Color(name, cssValueText, con1), Serializable {

    /**
     * Private holder whose companion keeps the one parser instance that obtainParser returns.
     */
    private class BackgroundColorParserHolder : StyleParser<BackgroundColor>() {
        companion object {
            val instance: BackgroundColorParserHolder = BackgroundColorParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BackgroundColor> = ConcurrentHashMap<String, BackgroundColor>(128)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return BackgroundColorParserHolder.instance
        }
    }
}
