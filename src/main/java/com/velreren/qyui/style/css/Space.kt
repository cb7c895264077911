/*
 * Base for four-sided spacing styles that turn CSS shorthand text into a Spacing with top, right,
 * bottom and left sizes. parse first checks a companion cache keyed by the raw text, and only on a
 * miss calls parseCompletely, caching non-null results. The cache is shared by every subclass that
 * goes through this parse, so equal text yields the same Spacing object for all of them.
 */
package com.velreren.qyui.style.css

import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.style.unit.Spacing
import theme.ThemeProvider
import app.image5.ArrayUtils
import app.image5.ValueParser
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

abstract class Space (name: String, cssValueText: String, theme: ThemeProvider?) : AbsStyle<Spacing>(name, cssValueText, theme), Serializable {

    /**
     * One token fills all four sides. Several tokens fill top, right, bottom and left in that
     * order, and tokens past the fourth are ignored. For example, "4 8" sets top from "4" and
     * right from "8", and leaves bottom and left as a new Spacing has them.
     */
    protected fun parseCompletely(name: String, cssText: String): Spacing? {
        if (ValueParser.isEmpty(cssText)) {
            return null
        }
        // Splitting on single spaces leaves empty tokens where spaces repeat or lead. Trailing
        // ones are dropped here, and the loop below skips the rest.
        val array = cssText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (ArrayUtils.isEmpty(array)) {
            return null
        } else {
            // In this branch each Sizing.obtain result is stored without the UNSUPPORT check that
            // the single-token branch applies.
            if (array.size != 1) {
                val spacing = Spacing()
                // index counts only non-empty tokens, so "4  8" with two spaces still assigns the
                // 8 to the right side.
                var index = 0
                for (arrayIndex in array.indices) {
                    val value = array[arrayIndex].trim()
                    if (ValueParser.isEmpty(value)) {
                        continue
                    }
                    val sizing = Sizing.obtain(value)
                    when (index) {
                        0 -> {
                            spacing.sizeTop = sizing
                            index++
                        }
                        1 -> {
                            spacing.sizeRight = sizing
                            index++
                        }
                        2 -> {
                            spacing.sizeBottom = sizing
                            index++
                        }
                        3 -> {
                            spacing.sizeLeft = sizing
                            index++
                        }
                        else -> {
                        }
                    }
                }
                return spacing
            } else {
                val sizing = Sizing.obtain(array[0])
                // A lone unsupported value makes the whole result null instead of a Spacing.
                if (sizing != Sizing.UNSUPPORT) {
                    val spacing = Spacing()
                    spacing.sizeRight = sizing
                    spacing.sizeLeft = sizing
                    spacing.sizeBottom = sizing
                    spacing.sizeTop = sizing
                    return spacing
                }
            }
        }
        return null
    }


    override fun parse(cssValueText: String): Spacing? {
        // A cache hit skips parsing. Failed parses are not stored, so bad text is parsed again on
        // each call.
        var spacing: Spacing? = pool[cssValueText]
        if (spacing == null) {
            spacing = parseCompletely(mCssPropertyName, cssValueText)
            if (spacing != null) {
                pool[cssValueText] = spacing
            }
        }
        return spacing
    }


    val top: Int
        get() = attribute.top

    val left: Int
        get() = attribute.left

    val bottom: Int
        get() = attribute.bottom

    val right: Int
        get() = attribute.right

    companion object {

        /**
         * ConcurrentHashMap lets parse run from several threads. If two threads miss at once, both
         * parse and the later put wins.
         */
        private val pool = ConcurrentHashMap<String, Spacing>(256)
    }
}
