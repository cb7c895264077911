/*
 * Parses a text gradient from three space-separated tokens (angle, start color, end color) into a
 * GradientStyle. Each color token is resolved either through a style reference or by direct color
 * parsing. parse sets mValid only when a style is built. The angle, startColor and endColor
 * getters read the parsed attribute, so they work only after a non-null result. The companion
 * returns one shared parser instance.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import ui.text.GradientStyle
import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import theme.ThemeProvider
import app.image5.ColorParser
import java.util.concurrent.ConcurrentHashMap

/**
 * 使用空格分割后，数组长度为3：第一个元素为度数，第二个为起始点颜色，第三个为结束点颜色
 */
class TextGradient(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<GradientStyle?>(name, cssValueText, themeProvider) {
    /**
     * Becomes true only when parse sees exactly three tokens; any other token count leaves it
     * false.
     */
    private var mValid = false

    /**
     * The !! throws NullPointerException when attribute is null, for example after parse rejected
     * a two-token value; the same holds for the two color getters.
     */
    val angle: Int?
        get() = attribute!!.angle

    val endColor: Int
        get() = attribute!!.endColor

    val startColor: Int
        get() = attribute!!.startColor

    public override fun valid(): Boolean {
        return mValid
    }

    protected override fun parse(cssValueText: String): GradientStyle? {
        // A double space yields an empty middle token: "45  #fff #000" splits into four parts, so
        // parse returns null.
        val params: Array<String> = cssValueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (params.size == 3) {
            val angleStyle = Sizing.obtainFromCss(params[0])
            val startColor: Int = parseColor(params[1])
            val endColor: Int = parseColor(params[2])

            mValid = true
            // The angle size is converted with toInt, so any fractional part is dropped.
            return GradientStyle(angleStyle.size.toInt(), startColor, endColor = endColor)
        }
        return null
    }

    private fun parseColor(color: String?): Int {
        // A reference that resolves to nothing, or to a style that is not a Color, gives color 0;
        // a plain token falls back to 0 when ColorParser cannot read it.
        if (color != null && isRefText(color)) {
            val style = getAbsStyleByRef(color)

            if (style != null && style is Color) {
                return (style as Color).attribute as Int
            }
            return 0
        } else {
            return ColorParser.parseColor(color, 0)
        }
    }

    companion object {
        private val POOL = ConcurrentHashMap<String?, TextGradient?>(8)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<TextGradient?> {
            return getParser()
        }

        fun getParser(): StyleParserFactory<TextGradient?> {
            return ParserSingleton.getSingleton()
        }
    }

    private class ParserSingleton : StyleParserFactory<TextGradient?>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
