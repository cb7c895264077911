package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Line
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.io.Serializable
import theme.ThemeProvider

/**
 * Line style: "dotted" and "dashed" are recognized, anything else is solid.
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
open class LineStyle(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<Line?>(name, cssValueText, themeProvider), Serializable {
    companion object {
        /**
         * 用于序列化
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun obtainParser(): Parser<*> {
            // Every call returns the same shared parser instance.
            return ParserHolder.instance
        }
    }

    override fun valid(): Boolean {
        // parse never returns UNKNOWN, so for parsed values this check always passes.
        return attribute !== Line.UNKNOWN
    }

    /**
     * Matching is exact and case-sensitive, so "Dotted" or " dashed" become SOLID.
     */
    override fun parse(cssValueText: String): Line {
        return if (cssValueText == "dotted") {
            Line.DOTTED
        } else if (cssValueText == "dashed") {
            Line.DASHED
        } else Line.SOLID
    }

    private class ParserHolder : Parser<LineStyle>() {
        companion object HolderFactory {
            var instance = ParserHolder()
                private set
        }
    }
}
