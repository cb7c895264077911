/*
 * Maps a scale-type CSS value to an integer mode. Exact "1" gives SCALE_MUL (1), exact "2" gives
 * SCALE_ADD (2), and every other string, such as "mul" or "", gives DEFAULT (0).
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as ParserBase
import theme.ThemeProvider
import java.util.concurrent.ConcurrentHashMap

//缩放方式
class ScaleType(name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<Int>(name, cssValueText, theme) {

    /**
     * This never returns null, even though the type allows it, because the else branch always
     * supplies DEFAULT.
     */
    override fun parse(cssValueText: String): Int? {
        return when(cssValueText){
            "1" -> SCALE_MUL
            "2" -> SCALE_ADD
            else -> DEFAULT
        }
    }

    companion object {
        private val POOL = ConcurrentHashMap<String, ScaleType>()

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }

        const val DEFAULT = 0
        const val SCALE_MUL = 1
        const val SCALE_ADD = 2
    }

    private class ParserFactory : ParserBase<ScaleType>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
