package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Alignment of content inside its container, parsed like [Align].
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
open class InnerAlign(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    Align(name, cssValueText, themeProvider), Serializable {
    /**
     * Declares its own serialVersionUID and pool, separate from those of Align.
     */
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, InnerAlign>(8)

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Returns the InnerAlign parser, not the one from Align, so results are typed as
            // InnerAlign.
            return ParserHolder.instance
        }
    }

    private class ParserHolder : Parser<InnerAlign>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
