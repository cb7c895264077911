package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Inner spacing of a view, parsed as a [Space].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
open class Padding(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    Space(name, cssValueText, themeProvider), Serializable {

    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Cache keyed by string with initial capacity 256.
         */
        private val POOL = ConcurrentHashMap<String, Padding>(256)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the shared Padding parser; parsing itself is inherited from Space.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<Padding>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
