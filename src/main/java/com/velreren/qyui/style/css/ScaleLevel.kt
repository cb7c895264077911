/*
 * Turns a scale-level CSS value into one of four integer levels. parse matches the text exactly
 * against "1" to "4" and maps them to SCALE_01 through SCALE_04, which are 0 to 3. Anything else,
 * such as " 2" with a space or an empty string, yields DEFAULT.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as ParserBase
import theme.ThemeProvider
import java.util.concurrent.ConcurrentHashMap

//缩放等级
class ScaleLevel(name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<Int>(name, cssValueText, theme) {

    override fun parse(cssValueText: String): Int? {
        return when(cssValueText){
            "1" -> SCALE_01
            "2" -> SCALE_02
            "3" -> SCALE_03
            "4" -> SCALE_04
            else -> DEFAULT
        }
    }

    companion object {
        private val POOL = ConcurrentHashMap<String, ScaleLevel>()

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
        /**
         * DEFAULT is 1, so unmatched text resolves to the same number as "2".
         */
        const val DEFAULT = 1
        const val SCALE_01 = 0
        const val SCALE_02 = 1
        const val SCALE_03 = 2
        const val SCALE_04 = 3
    }

    private class ParserFactory : ParserBase<ScaleLevel>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
