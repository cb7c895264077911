/*
 * A start color for a border whose text is turned into an Int by the inherited Color parse, with
 * obtainParser handing out the one parser kept in the companion.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

class BorderStartColor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Color(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val COLORPOOL: ConcurrentHashMap<String, BorderStartColor> = ConcurrentHashMap(32)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return BorderStartColorParser.instance
        }

    }

    override
    /**
     * Validity here means the parsed Int is not 0; any nonzero value, negative or positive, is
     * accepted.
     */
    fun valid(): Boolean {
        return this.attribute != 0
    }


    private class BorderStartColorParser : CssAttrsParser<BorderStartColor>() {
        companion object {
            var instance = BorderStartColorParser()
                private set
        }
    }
}
