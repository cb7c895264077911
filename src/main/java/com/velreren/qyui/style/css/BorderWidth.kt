/*
 * An open border width style that takes Size's parsing and validation as is, adding a
 * serialization id, a String-keyed pool map and one companion-held parser returned by
 * obtainParser.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

open class BorderWidth(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Size(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, BorderWidth> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            // The same parser object comes back on each call.
            return BorderWidthParser.instance
        }

    }

    private class BorderWidthParser : CssAttrsParser<BorderWidth>() {
        companion object {
            var instance = BorderWidthParser()
                private set
        }
    }
}
