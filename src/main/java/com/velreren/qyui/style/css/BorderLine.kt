/*
 * A border line style that inherits parsing and validation unchanged from LineStyle and adds a
 * serial id, a String-keyed pool map and a single parser instance reached through obtainParser.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

class BorderLine(name: String, cssValueText: String, themeProvider: ThemeProvider?) : LineStyle(name, cssValueText, themeProvider), Serializable {
    companion object {
        private val serialVersionUID = 1L
        private var BORDERLINEPOOL:ConcurrentHashMap<String, BorderLine> = ConcurrentHashMap(32)   //对象池


        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            // Gives back the companion's parser object rather than constructing a new one per
            // call.
            return BorderLineParser.instance
        }

    }

    private class BorderLineParser : CssAttrsParser<BorderLine>() {
        companion object {
            var instance = BorderLineParser()
                private set
        }
    }
}
