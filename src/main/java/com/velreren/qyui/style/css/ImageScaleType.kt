/*
 * Turns a numeric code in style text into an Android ImageView ScaleType. The codes "0" to "5"
 * each select one type, and any other text falls back to CENTER_CROP. obtainParser returns the
 * single parser held by a private holder class.
 */
package com.velreren.qyui.style.css

import android.widget.ImageView.ScaleType
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.parser.StyleParser as Parser
import java.util.concurrent.ConcurrentHashMap
import theme.ThemeProvider

/**
 * Image scale type
 *
 * @param name The name of style.
 * @param cssValueText The style to be parsed.
 * @param themeProvider The theme.
 */
class ImageScaleType(name: String, cssValueText: String, themeProvider: ThemeProvider?) :
    AbsStyle<ScaleType>(name, cssValueText, themeProvider) {

    companion object {
        private const val CENTER_CROP = "0"
        private const val FIT_CENTER = "1"
        private const val CENTER_INSIDE = "2"
        private const val FIT_XY = "3"
        private const val FIT_END = "4"
        private const val FIT_START = "5"
        private val POOL = ConcurrentHashMap<String, ImageScaleType>()

        @JvmStatic
        fun obtainParser(): Parser<*> {
            return ParserHolder.instance
        }
    }

    /**
     * Matching is exact string equality, so "3" gives FIT_XY while " 3", "03" or "7" give
     * CENTER_CROP.
     */
    override fun parse(cssValueText: String): ScaleType {
        return when (cssValueText) {
            CENTER_CROP -> ScaleType.CENTER_CROP
            FIT_CENTER -> ScaleType.FIT_CENTER
            CENTER_INSIDE -> ScaleType.CENTER_INSIDE
            FIT_XY -> ScaleType.FIT_XY
            FIT_END -> ScaleType.FIT_END
            FIT_START -> ScaleType.FIT_START
            else -> ScaleType.CENTER_CROP
        }
    }

    private class ParserHolder : Parser<ImageScaleType>() {
        companion object HolderFactory {
            /**
             * Created once when the holder companion loads; the private setter keeps code outside
             * ParserHolder from replacing it.
             */
            var instance = ParserHolder()
                private set
        }
    }
}
