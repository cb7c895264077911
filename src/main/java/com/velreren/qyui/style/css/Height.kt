package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Height of a view, parsed as a [Size].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class Height(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    Size(name, cssValueText, themeProvider), Serializable {

    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        /**
         * Cache keyed by string; initial capacity 256, larger than most sibling pools here.
         */
        private val HEIGHTPOOL = ConcurrentHashMap<String, Height>(256)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the one shared parser; parsing itself is inherited from Size.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<Height>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
