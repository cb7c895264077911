/*
 * Stores an angle parsed to Int by ValueParser.toInt, and treats it as valid only when that
 * integer is zero or more. Its parser is a private singleton returned by obtainParser.
 */
package com.velreren.qyui.style.css

import app.image5.ValueParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as BizWhitelist
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

class GradientAngle: AbsStyle<Int>, Serializable {
    override fun valid(): Boolean {
        // 0 passes, but any negative integer such as -90 fails; no wrapping into a positive range
        // happens here.
        return attribute >= 0
    }

    constructor(name: String, cssValueText: String, themeProvider: ThemeProvider?) : super(name, cssValueText, themeProvider)

    override fun parse(cssValueText: String): Int {
        return ValueParser.toInt(cssValueText)
    }

    private class GradientAngleParser : BizWhitelist<GradientAngle>() {

        companion object {

            var instance = GradientAngleParser()
                private set

        }
    }

    companion object {

        private const val serialVersionUID: Long = 1L
        private val POOL = ConcurrentHashMap<String,GradientAngle>(8)

        @JvmStatic
        fun obtainParser(): BizWhitelist<*> {
            return GradientAngleParser.instance
        }

    }
}
