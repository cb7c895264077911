/*
 * Describes shadow padding as a Padding subtype. parse sends the property name and raw text
 * straight to the inherited parseCompletely and returns its Spacing or null, with no cache lookup
 * in this override. obtainParser exposes the single ParserFactory.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.parser.StyleParser as ParserBase
import com.velreren.qyui.style.unit.Spacing
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class ShadowPadding(name: String, cssValueText: String, theme: ThemeProvider?) : Padding(name, cssValueText, theme), Serializable {


    override fun parse(cssValueText: String): Spacing? {
        return parseCompletely(mCssPropertyName, cssValueText)
    }

    companion object {

        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, ShadowPadding>(8)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<ShadowPadding>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
