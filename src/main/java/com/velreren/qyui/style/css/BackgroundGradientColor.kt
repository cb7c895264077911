/*
 * Parses a gradient written as a function call, such as "g(45, a, b)", into a GradientStyle. The
 * text between the first "(" and the last ")" is split on commas. Three entries give angle, start
 * and end colours; four add a centre colour. Each colour is either a literal for ColorParser or a
 * "$" reference to another Color style. Its own mValid flag, not the attribute's null state, backs
 * valid().
 */
package com.velreren.qyui.style.css

import app.image5.ColorParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import ui.text.GradientStyle
import java.util.concurrent.ConcurrentHashMap

class BackgroundGradientColor(name: String, cssValueText: String, con1: ThemeProvider?) : AbsStyle<GradientStyle>(name, cssValueText, con1) {
    /**
     * Set to true only on the branches of parse that build a gradient.
     */
    private var mValid = false
    /**
     * A reference passes the whole text, including "$", to getAbsStyleByRef and uses the result
     * only if it is a Color, otherwise 0. A literal goes to ColorParser with 0 as the default. The
     * caller casts the result to Int.
     */
    private fun parseColor(s: String): Any {
        return if (isRefText(s)) {
            var i = 0
            val itemStyle = getAbsStyleByRef(s)
            if (itemStyle != null && itemStyle is Color) {
                i = itemStyle.attribute
            }
            i
        } else {
            ColorParser.parseColor(s, 0)
        }
    }

    /**
     * These getters read attribute, so they throw when no gradient was parsed.
     */
    val startColor: Int
        get() = attribute.startColor
    val angle: Int?
        get() = attribute.angle
    val endColor: Int
        get() = attribute.endColor
    val centerColor: Int?
        get() = attribute.centerColor

    override fun valid(): Boolean {
        return mValid
    }

    override fun parse(cssValueText: String): GradientStyle? {
        // With no "(" the start index is 0. With no ")" the end index is -1 and subSequence
        // throws. Example: "g(a,b,c)" gives "a,b,c".
        val text = cssValueText.subSequence(cssValueText.indexOf('(') + 1, cssValueText.lastIndexOf(')'))
        val list: MutableList<String> = ArrayList()
        for (item in text.split(",".toRegex())) {
            list.add(item.trim())
        }
        // Only trailing empty entries are dropped, e.g. "a,b,c," still gives three entries.
        val arr = list.dropLastWhile { it.isEmpty() }.toTypedArray()
        // Any count other than 3 or 4 returns null.
        when (arr.size) {
            3 -> {
                val sizing = Sizing.obtainFromCss(arr[0])
                // The size is truncated to an Int, e.g. 45.7 becomes 45.
                val angle = sizing.size.toInt()
                val startColor = parseColor(arr[1]) as Int
                val endColor = parseColor(arr[2]) as Int
                mValid = true
                // endColor is passed by name, so the centre colour parameter keeps its default.
                return GradientStyle(angle, startColor, endColor = endColor)
            }
            4 -> {
                val sizing = Sizing.obtainFromCss(arr[0])
                val angle = sizing.size.toInt()
                val sColor = parseColor(arr[1]) as Int
                val mColor = parseColor(arr[2]) as Int
                val eColor = parseColor(arr[3]) as Int
                mValid = true
                return GradientStyle(angle, sColor, mColor, eColor)
            }
        }
        return null
    }

    private class BackgroundGradientColorParserHolder : StyleParser<BackgroundGradientColor>() {
        companion object {
            val instance: BackgroundGradientColorParserHolder = BackgroundGradientColorParserHolder()
        }
    }

    companion object {
        private val POOL: ConcurrentHashMap<String, BackgroundGradientColor> = ConcurrentHashMap<String, BackgroundGradientColor>(8)

        @JvmStatic
        fun obtainParser(): StyleParser<BackgroundGradientColor> {
            return BackgroundGradientColorParserHolder.instance
        }
    }
}
