/*
 * Pressed-state background colour that inherits all parsing from Color; it only adds a lazily held
 * StyleParser singleton that obtainParser returns.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundPressedColor(name: String, cssValueText: String, con1: ThemeProvider?) : Color(name, cssValueText, con1), Serializable {

    /**
     * The holder's companion owns the single parser instance handed out by obtainParser.
     */
    private class BackgroundPressedColorParserHolder : StyleParser<BackgroundPressedColor>() {
        companion object {
            val instance: BackgroundPressedColorParserHolder = BackgroundPressedColorParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BackgroundPressedColor> = ConcurrentHashMap<String, BackgroundPressedColor>(32)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return BackgroundPressedColorParserHolder.instance
        }
    }
}
