/*
 * Turns an alignment keyword into an Aligning constant and hands out one shared StyleParser
 * instance through obtainParser.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Aligning
import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

open class Align(name: String, cssValueText: String, con1: ThemeProvider?) : AbsStyle<Aligning>(name, cssValueText, con1), Serializable {
    /**
     * Matching is exact and case-sensitive, so "Center" or any unknown word returns null, leaving
     * valid() false and making attribute throw.
     */
    override fun parse(cssValueText: String): Aligning? {
        if (cssValueText == "center") {
            return Aligning.CENTER
        } else if (cssValueText == "left") {
            return Aligning.LEFT
        } else if (cssValueText == "right") {
            return Aligning.RIGHT
        } else if (cssValueText == "top") {
            return Aligning.TOP
        } else if (cssValueText == "bottom") {
            return Aligning.BOTTOM
        }
        return null
    }

    /**
     * The single parser instance is created once in this holder's companion and reused for every
     * obtainParser call.
     */
    private class AlignParserHolder : StyleParser<Align>() {
        companion object {
            val instance: AlignParserHolder = AlignParserHolder()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
        private val ALIGNPOOL: ConcurrentHashMap<String, Align> = ConcurrentHashMap<String, Align>(32)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return AlignParserHolder.instance
        }
    }
}
