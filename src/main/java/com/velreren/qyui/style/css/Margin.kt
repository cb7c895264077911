package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Outer spacing of a view, parsed as a [Space].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class Margin(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    Space(name, cssValueText, themeProvider), Serializable {

    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Capacity 1024, the largest pool here.
         */
        private val POOL = ConcurrentHashMap<String, Margin>(1024)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the shared Margin parser; parsing itself is inherited from Space.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<Margin>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
