package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Minimum width of a view, parsed as a [Size].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class MinWidth(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    Size(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Cache keyed by string with initial capacity 8.
         */
        private val MIN_WIDTH_POOL = ConcurrentHashMap<String, MinWidth>(8)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the shared MinWidth parser; parsing itself is inherited from Size.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<MinWidth>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
