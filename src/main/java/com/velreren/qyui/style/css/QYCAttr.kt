/*
 * Keeps a style attribute's raw CSS text as its value. parse returns the input string unchanged,
 * and getQycAttribute exposes that stored value through the AttributeSource interface. As in the
 * sibling style classes, obtainParser hands out a single ParserFactory.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as ParserBase
import attributes.AttributeSource
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class QYCAttr(name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<String>(name, cssValueText, theme), Serializable, AttributeSource<String> {

    /**
     * No trimming or validation happens here, so an empty string is kept as an empty string.
     */
    override fun parse(cssValueText: String): String? {
        return cssValueText
    }

    override fun getQycAttribute(): String {
        return attribute
    }

    companion object {

        private const val serialVersionUID = 1L
        private val POOL = ConcurrentHashMap<String, QYCAttr>(32)

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<QYCAttr>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }
}
