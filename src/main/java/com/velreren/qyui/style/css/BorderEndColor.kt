/*
 * An end color for a border, parsed into an Int by the inherited Color logic, with a stricter
 * valid check and one shared parser from obtainParser.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

class BorderEndColor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Color(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderEndColor> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return BorderEndColorParser.instance
        }

    }

    override
    /**
     * Only a parsed value of exactly 0 is rejected; every other Int, negative ones included,
     * counts as valid.
     */
    fun valid(): Boolean {
        return this.attribute != 0
    }


    private class BorderEndColorParser : CssAttrsParser<BorderEndColor>() {
        companion object {
            var instance = BorderEndColorParser()
                private set
        }
    }
}
