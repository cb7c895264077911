/*
 * Turns a video scale setting into one of two string codes. Only the exact text "1" selects
 * FIT_END, and every other input maps to DEFAULT.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class VideoScaleType(
        name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<String?>(name, cssValueText, themeProvider) {

    /*
cssValueText
0---默认
1---fit_end
     */
    protected override fun parse(cssValueText: String): String {
        // The comparison is exact, so " 1", "01" and "fit_end" all fall through to DEFAULT.
        return if (cssValueText == "1") {
            FIT_END
        } else {
            DEFAULT
        }
    }

    companion object {
        /**
         * The codes match the accepted input text, so an input of "0" or "1" comes back unchanged
         * as the attribute.
         */
        const val DEFAULT = "0"
        const val FIT_END = "1"
        private val POOL = ConcurrentHashMap<String?, VideoScaleType?>()
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }

        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    /**
     * Held as a single instance created with the companion, and returned on each getParser call.
     */
    private class ParserSingleton : StyleParserFactory<VideoScaleType?>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
