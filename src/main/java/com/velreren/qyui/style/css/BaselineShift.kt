/*
 * A baseline-shift style that keeps Size's parsing and validation unchanged, adding a
 * serialization id, a String-keyed pool map and one companion-held parser.
 */
package com.velreren.qyui.style.css

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider

class BaselineShift(name: String, cssValueText: String, themeProvider: ThemeProvider?) : Size(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val POOL: ConcurrentHashMap<String, BaselineShift> = ConcurrentHashMap(256)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            // Returns the parser created when the companion loads; its setter is private, so code
            // outside the class cannot replace it.
            return BaselineShiftParser.instance
        }

    }
    private class BaselineShiftParser : CssAttrsParser<BaselineShift>() {
        companion object {
            var instance = BaselineShiftParser()
                private set
        }

    }
}
