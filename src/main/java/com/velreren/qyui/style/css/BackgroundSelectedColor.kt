/*
 * Selected-state background colour whose value is parsed by Color; the class only supplies a
 * StyleParser singleton reached through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundSelectedColor(name: String, cssValueText: String, con1: ThemeProvider?) : Color(name, cssValueText, con1), Serializable {

    /**
     * One parser instance lives in this holder's companion and is shared by all callers.
     */
    private class BackgroundSelectedColorParserHolder : StyleParser<BackgroundSelectedColor>() {
        companion object {
            val instance: BackgroundSelectedColorParserHolder = BackgroundSelectedColorParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BackgroundSelectedColor> = ConcurrentHashMap<String, BackgroundSelectedColor>(32)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return BackgroundSelectedColorParserHolder.instance
        }
    }
}
