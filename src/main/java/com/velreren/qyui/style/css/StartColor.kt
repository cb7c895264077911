/*
 * Represents a start color as a Color subtype whose valid check treats the parsed integer 0 as
 * absent. obtainParser returns the single ParserFactory kept in the nested holder companion.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as ParserBase
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class StartColor(name:String, cssValueText:String, theme:ThemeProvider?):Color(name, cssValueText, theme), Serializable {

    /**
     * Any nonzero value passes, so a color whose integer form is 0 counts as invalid even if it
     * came from real text.
     */
    override fun valid(): Boolean {
        return attribute != 0
    }

    companion object{
        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String,StartColor>(32)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<StartColor>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
