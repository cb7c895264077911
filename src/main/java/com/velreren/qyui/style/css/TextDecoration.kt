/*
 * Maps CSS text-decoration keywords to the Decoration enum. parse compares the exact text against
 * underline, overline and line-through in turn and returns Decoration.NONE for anything else, so
 * the result is never null. equals treats two TextDecoration objects as equal when their parsed
 * Decoration values share an ordinal.
 */
package com.velreren.qyui.style.css

import android.text.TextUtils
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as ParserBase
import com.velreren.qyui.style.unit.Decoration
import theme.ThemeProvider
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class TextDecoration(name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<Decoration>(name, cssValueText, theme), Serializable {

    companion object{
        private const val serialVersionUID = 1L
        private val TAG_NONE = "none"
        private val TAG_UNDERLINE = "underline"
        private val TAG_OVERLINE = "overline"
        private val TAG_THROUGHLINE = "line-through"

        private var TEXTDECORATIONPOOL = ConcurrentHashMap<String,TextDecoration>()

        @JvmStatic
        fun obtainParser(): ParserBase<*> {
            return ParserFactory.holder.instance
        }
    }

    private class ParserFactory : ParserBase<TextDecoration>() {

        companion object holder {
            var instance = ParserFactory()
        }
    }

    /**
     * Objects that are not a TextDecoration fall through to the inherited equals.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is TextDecoration) {
            return obj.attribute.ordinal == this.attribute.ordinal
        }
        return super.equals(obj)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * TextUtils.equals accepts null on either side, but the match is case-sensitive, so
     * "Underline" or " underline" yields NONE. The word "none" itself reaches NONE only through
     * the final fallback.
     */
    override fun parse(cssValueText: String): Decoration? {
        if (TextUtils.equals(TAG_UNDERLINE, cssValueText)) {
            return Decoration.UNDERLINE
        }
        if (TextUtils.equals(TAG_OVERLINE, cssValueText)) {
            return Decoration.OVERLINE
        }
        if (TextUtils.equals(TAG_THROUGHLINE, cssValueText)) {
            return Decoration.THROUGHLINE
        }
        return Decoration.NONE
    }
}
