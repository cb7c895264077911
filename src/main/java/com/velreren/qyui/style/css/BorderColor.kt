/*
 * A border color style parsed exactly as Color parses it, left open for subclassing; obtainParser
 * returns its companion-held parser typed as CssAttrsParser<BorderColor> rather than a star
 * projection, so callers get the concrete type without a cast.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

open class BorderColor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Color(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderColor> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<BorderColor> {
            return BorderColorParser.instance
        }

    }

    private class BorderColorParser : CssAttrsParser<BorderColor>() {
        companion object {
            var instance = BorderColorParser()
                private set
        }
    }

}
