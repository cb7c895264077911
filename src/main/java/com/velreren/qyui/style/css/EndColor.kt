/*
 * An end color style whose Int value comes from the inherited Color parse; it overrides only valid
 * and exposes its one shared parser through obtainParser.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

class EndColor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Color(name, cssValueText, themeProvider), Serializable {
    
    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, EndColor> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return EndColorParser.instance
        }

    }

    override
    /**
     * A parsed value of 0 makes the style invalid; all other values, including negatives, pass.
     */
    fun valid(): Boolean {
        return this.attribute != 0
    }


    private class EndColorParser : CssAttrsParser<EndColor>() {
        companion object {
            var instance = EndColorParser()
                private set
        }
    }
}
