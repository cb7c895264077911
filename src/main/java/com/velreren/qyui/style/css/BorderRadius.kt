/*
 * Parses border-radius text into a Cornering by splitting it on single spaces and turning each
 * usable token into a Sizing, using the one-argument Cornering constructor for a single token and
 * the four-argument one otherwise. parse simply delegates to parseCompletely, and radii and radius
 * read through to the parsed attribute.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Cornering
import com.velreren.qyui.style.unit.Sizing
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import com.velreren.qyui.style.parser.StyleParser as CssAttrsParser
import theme.ThemeProvider
import app.image5.ArrayUtils
import app.image5.ValueParser

open class BorderRadius(name: String, cssValueText: String, themeProvider: ThemeProvider?) : AbsStyle<Cornering>(name, cssValueText, themeProvider), Serializable {

    companion object {
        private const val serialVersionUID = 1L
        private val BORDERRADIUSPOOL: ConcurrentHashMap<String, BorderRadius> = ConcurrentHashMap(64)   //对象池

        @JvmStatic
        fun obtainParser(): CssAttrsParser<*> {
            return BorderRadiusParser.instance
        }

    }

    /**
     * Both getters read the current attribute on every access and cache nothing.
     */
    val radii:FloatArray?
        get() = attribute.radii
    val radius:Float?
        get() = attribute.radius
    
    // One value applies to all corners; otherwise up to four space-separated values are taken in order
    protected fun parseCompletely(cssValueText: String): Cornering? {
        if (ValueParser.isEmpty(cssValueText)) return null
        // Splitting on one space keeps inner empty tokens, e.g. "4px  8px" gives ["4px", "",
        // "8px"]; only trailing empties are dropped, so "4px " becomes ["4px"] and takes the
        // single-value branch.
        val splits = cssValueText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (!ArrayUtils.isEmpty(splits)) {
            if (splits.size == 1) {
                val radiu: Sizing = Sizing.obtain(splits[0])
                return Cornering(radiu)
            } else {
                // Slots without a token keep Sizing.UNSUPPORT, so "4px 8px" fills only the first
                // two.
                var radiu1 = Sizing.UNSUPPORT
                var radiu2 = Sizing.UNSUPPORT
                var radiu3 = Sizing.UNSUPPORT
                var radiu4 = Sizing.UNSUPPORT
                var i = 0
                for (text in splits) {
                    val s = text.trim { it <= ' ' }
                    // Tokens that ValueParser.isEmpty rejects after trimming are skipped without
                    // advancing i, so they take no slot; tokens beyond the fourth still advance i
                    // but fill no slot.
                    if (!ValueParser.isEmpty(s)) {
                        val t = Sizing.obtain(s)
                        if (i == 0) radiu1 = t
                        if (i == 1) radiu2 = t
                        if (i == 2) radiu3 = t
                        if (i == 3) radiu4 = t
                        ++i
                    }
                }
                return Cornering(radiu1, radiu2, radiu3, radiu4)
            }
        }
        return null
    }

    override
    fun parse(cssValueText: String): Cornering? {
        return parseCompletely(cssValueText)
    }

    private class BorderRadiusParser : CssAttrsParser<BorderRadius>() {
        companion object {
            var instance = BorderRadiusParser()
                private set
        }
    }
}
