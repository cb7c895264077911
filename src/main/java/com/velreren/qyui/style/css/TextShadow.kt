/*
 * Parses a text shadow written as "dx dy radius color" into the object's own fields. parse returns
 * the object itself, so the parsed attribute is the same instance. valid() reports whether all
 * four tokens were accepted. The companion exposes one shared parser instance.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.parser.StyleParser as StyleParserFactory
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider
import app.image5.ColorParser

class TextShadow(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<TextShadow?>(name, cssValueText, themeProvider), Serializable {
    /**
     * These four values stay 0 until parse accepts a four-token value, and they can only be
     * changed there.
     */
    var shadowLayerRadius = 0f
        private set
    var shadowLayerDx = 0f
        private set
    var shadowLayerDy = 0f
        private set
    var shadowLayerColor = 0
        private set
    private var mValid = false

    /**
     * The labels keep an m prefix even though the property names lack it.
     */
    override fun toString(): String {
        return "TextShadow{" +
                "mShadowLayerRadius=" + shadowLayerRadius +
                ", mShadowLayerDx=" + shadowLayerDx +
                ", mShadowLayerDy=" + shadowLayerDy +
                ", mShadowLayerColor=" + shadowLayerColor +
                ", mValid=" + mValid +
                '}'
    }

    public override fun valid(): Boolean {
        return mValid
    }

    protected override fun parse(cssValueText: String): TextShadow? {
        val params = cssValueText.split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
        // Exactly four tokens are required, for example "1px 2px 3px #000000". With any other
        // count, no field is touched and the object is returned with mValid false.
        if (params.size == 4) {
            shadowLayerDx = Sizing.obtainFromCss(params[0]).size
            shadowLayerDy = Sizing.obtainFromCss(params[1]).size
            // The sizes are assigned before the color is checked, so a bad color leaves dx, dy and
            // radius filled in even though mValid stays false.
            shadowLayerRadius = Sizing.obtainFromCss(params[2]).size
            // When the color token cannot be parsed, mValid stays false and this object is returned.
            shadowLayerColor = ColorParser.parseColor(params[3]) ?: return this

            mValid = true
        }
        // The result is never null, so callers must use valid() rather than a null check to detect
        // a rejected value.
        return this
    }

    companion object {
        private val POOL = ConcurrentHashMap<String?, TextShadow?>(8)
        @JvmStatic
        fun obtainParser(): StyleParserFactory<*> {
            return getParser()
        }

        fun getParser(): StyleParserFactory<*> {
            return ParserSingleton.getSingleton()
        }
    }

    private class ParserSingleton : StyleParserFactory<TextShadow?>() {
        companion object {
            private var instance: ParserSingleton = ParserSingleton()

            fun getSingleton(): ParserSingleton {
                return instance
            }
        }
    }
}
