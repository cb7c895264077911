package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Border color of a view while pressed, parsed like [BorderColor].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class PressBorderColor(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    BorderColor(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Pool separate from that of BorderColor, so cached pressed and normal colors never mix.
         */
        private val POOL = ConcurrentHashMap<String, PressBorderColor>(32)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the PressBorderColor parser so results are typed as the pressed variant.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<PressBorderColor>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
