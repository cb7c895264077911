/*
 * Parses a shadow written as "radius dx dy colour" into a TextShadow2. The three sizes go through
 * Sizing and the colour through ColorParser. mValid records whether parsing succeeded and backs
 * valid(). The radius, dx, dy and color getters read attribute, so they need a successful parse
 * first.
 */
package com.velreren.qyui.style.css

import app.image5.ColorParser
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser
import theme.ThemeProvider
import ui.text.TextShadow2
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class BackgroundShadow(name: String, cssValueText: String, con1: ThemeProvider?) : AbsStyle<TextShadow2>(name, cssValueText, con1), Serializable {
    private var mValid = false
    var padding: Padding? = null
    val radius: Float
        get() = attribute.radius
    val dy: Float
        get() = attribute.dy
    val dx: Float
        get() = attribute.dx
    val color: Int
        get() = attribute.color

    override fun valid(): Boolean {
        return mValid
    }

    protected override fun parse(cssValueText: String): TextShadow2? {
        // Splitting on single spaces means a double space leaves an empty middle entry, which is
        // not dropped, e.g. "r dx  dy c" has five entries and returns null.
        val list = cssValueText.split(" ".toRegex())
        val arr = list.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (arr.size == 4) {
            val radius = Sizing.obtainFromCss(arr[0]).size
            val dx: Float = Sizing.obtainFromCss(arr[1]).size
            val dy: Float = Sizing.obtainFromCss(arr[2]).size
            // An unparseable colour returns null, leaving the style invalid.
            var color: Int = ColorParser.parseColor(arr[3]) ?: return null
            mValid = true
            // The constructor takes dy, radius, dx, colour, which is not the order in the text.
            return TextShadow2(dy, radius, dx, color)
        }
        return null
    }

    private class BackgroundShadowParserHolder : StyleParser<BackgroundShadow>() {
        companion object {
            val instance: BackgroundShadowParserHolder = BackgroundShadowParserHolder()
        }
    }

    companion object {
        private const val TAG = "BackgroundShadow"
        private val POOL: ConcurrentHashMap<String, BackgroundShadow> = ConcurrentHashMap<String, BackgroundShadow>(8)

        @JvmStatic
        fun obtainParser(): StyleParser<*> {
            return BackgroundShadowParserHolder.instance
        }
    }
}
