/*
 * Turns CSS-style length strings or plain dp floats into immutable Sizing values that hold a unit
 * category, the number as written and a screen-adapted size. Parsed values are memoised in two
 * concurrent maps, one keyed by the string (plus a "_font" suffix for font sizes) and one keyed by
 * the float, so repeated lookups hand back the same instance. The string path picks a unit by
 * checking suffixes in a fixed order, strips the suffix and, for "px" lengths, rescales the number
 * through ScreenCompat.
 */
package com.velreren.qyui.style.unit

import app.image5.Logger2
import app.image5.ValueParser
import lannenia.ScreenCompat
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * size is what layout reads, while originalSize keeps the parsed number, e.g. 50 for "50%" while
 * size is 0.5.
 */
class Sizing private constructor(
    val unit: SizeUnit,              //长度的单位
    val originalSize: Float,          //原始长度
    val size: Float                 //屏幕适配后的长度
) : Serializable {

    /**
     * Equality looks only at unit and originalSize, so the adapted size plays no part; compareTo
     * also makes NaN equal to NaN.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Sizing
        if (originalSize.compareTo(other.originalSize) != 0) return false
        if (unit != other.unit) return false
        return true
    }

    override fun hashCode(): Int {
        // Only originalSize and unit feed the hash, the same fields equals compares.
        var result = if (originalSize != 0.0f) originalSize.toBits() else 0
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String {
        return "Sizing{" +
                "size=" + size +
                ", originalSize=" + originalSize +
                ", unit=" + unit +
                '}'
    }

    /**
     * 长度单位的分类
     */
    enum class SizeUnit {
        AUTO,           //单位：auto
        EXACT,          //精确单位，实现为：px,pt,dp
        PERCENT,        //百分比单位，%
        RELATIVE,       //相对单位 vh,vw
        EM              // font size的相对单位
    }

    companion object {
        private val TAG = "Sizing"
        private val SIZINGPOOL = ConcurrentHashMap<String, Sizing>()

        private val SIZINGPOOLV2 = ConcurrentHashMap<Float, Sizing>()

        /**
         * Shared zero-length EXACT value; Spacing uses it as the default for each side.
         */
        @JvmField
        val UNSUPPORT: Sizing = Sizing(SizeUnit.EXACT, 0f, 0f)

        @JvmField
        val SIZE_UNIT_AUTO = "auto"
        @JvmField
        val SIZE_UNIT_PERCENT = "%"
        @JvmField
        val SIZE_UNIT_VW = "vw"
        @JvmField
        val SIZE_UNIT_VH = "vh"
        /**
         * SIZE_UNIT_DP matches the "px" suffix and SIZE_UNIT_PX the "pt" suffix in
         * obtainFromCssValue.
         */
        @JvmField
        val SIZE_UNIT_DP = "px"
        @JvmField
        val SIZE_UNIT_PX = "pt"
        @JvmField
        val SIZE_UNIT_EM = "em"

        @JvmStatic
        fun obtain(size: Float): Sizing {
            return obtainExact(size)
        }

        @JvmStatic
        @Synchronized
        fun obtain(size: String): Sizing {
            return obtainFromCss(size)
        }

        @JvmStatic
        @Synchronized
        fun obtain(size: String, isFontSize: Boolean): Sizing {
            return obtainFromCssValue(size, isFontSize)
        }

        /**
         * Strips a two-character suffix for RELATIVE, EXACT and EM (e.g. "50vw" to "50", "1.5em"
         * to "1.5"); for PERCENT it drops one character and only when "%" is present; AUTO passes
         * through unchanged.
         */
        private fun trimUnit(cssValue: String, unit: SizeUnit): String {
            var value = cssValue
            if (unit == SizeUnit.RELATIVE || unit == SizeUnit.EXACT || unit == SizeUnit.EM) {
                value = cssValue.substring(0, cssValue.length - 2)
            } else if (unit == SizeUnit.PERCENT) {
                if (cssValue.contains(SIZE_UNIT_PERCENT)) {
                    value = cssValue.substring(0, cssValue.length - 1)
                }
            }
            return value
        }

        /**
         * Empty input yields 0 and AUTO yields -2 without parsing; a parse exception is logged and
         * also becomes 0.
         */
        private fun parseValue(value: String, unit: SizeUnit): Float {
            if (ValueParser.isEmpty(value)) {
                return 0f
            }

            if (unit == SizeUnit.AUTO)
                return -2f

            var result = 0f
            try {
                result = ValueParser.toFloat(trimUnit(value, unit), 0f)
            } catch (e: Exception) {
                Logger2.logThrowable(TAG, e)
                result = 0f
            }
            return result
        }

        private fun parseWithoutUnit(value: String): Float {
            if (ValueParser.isEmpty(value)) {
                return 0f
            }
            // Removes the last two characters, so the input needs a two-letter suffix such as "px"
            // or "pt", e.g. "12px" gives 12.
            val v = value.substring(0, value.length - 2)
            return ValueParser.toFloat(v, 0f)
        }

        /**
         * 从dp对值获取
         *
         * @param dp dp值
         */
        fun obtainExact(dp: Float): Sizing {
            // Cached by the dp value itself; on a miss the pixel size comes from
            // ScreenCompat.dpToPxFloat and the new instance is stored.
            var sizing = SIZINGPOOLV2[dp]
            if (sizing != null) return sizing
            sizing = Sizing(SizeUnit.EXACT, dp, ScreenCompat.dpToPxFloat(dp))
            SIZINGPOOLV2[dp] = sizing
            return sizing
        }

        @Synchronized
        fun obtainFromCss(cssValue: String): Sizing {
            return obtainFromCssValue(cssValue, false)
        }

        @Synchronized
        fun obtainFromCssValue(cssValue: String, isFontSize: Boolean): Sizing {
            // Font sizes get their own cache key because the "px" branch converts them differently
            // from other lengths.
            val key = if (isFontSize) cssValue + "_font" else cssValue
            var sizing = SIZINGPOOL[key]
            if (sizing != null) return sizing
            val unit: SizeUnit
            val size: Float
            val originalSize: Float
            // The order of checks matters: "%" wins over everything, "auto" must be a prefix, then
            // vh/vw, then em, and anything else is EXACT. Example: "50%" gives originalSize 50 and
            // size 0.5.
            if (cssValue.contains(SIZE_UNIT_PERCENT)) {
                unit = SizeUnit.PERCENT
                originalSize = parseValue(cssValue, unit)
                size = originalSize / 100
            } else if (cssValue.startsWith(SIZE_UNIT_AUTO)) {
                unit = SizeUnit.AUTO
                // Any string starting with "auto" ends up with size -2 via parseValue.
                size = parseValue(cssValue, unit)
                originalSize = size
            } else if (cssValue.contains(SIZE_UNIT_VH) || cssValue.contains(SIZE_UNIT_VW)) {
                unit = SizeUnit.RELATIVE
                size = parseValue(cssValue, unit)
                originalSize = size
            } else if (cssValue.contains(SIZE_UNIT_EM)) {
                unit = SizeUnit.EM
                size = parseValue(cssValue, unit)
                originalSize = size
            } else {
                unit = SizeUnit.EXACT
                val isDp = cssValue.contains(SIZE_UNIT_DP)
                val isPx = cssValue.contains(SIZE_UNIT_PX)
                // "px" values keep the written number as originalSize; size is converted by pxToDp
                // for fonts, otherwise by scaleDimension.
                if (isDp) {
                    originalSize = parseWithoutUnit(cssValue)
                    size = if (isFontSize) {//字体大小不用适配
                        ScreenCompat.pxToDp(originalSize)
                    } else ScreenCompat.scaleDimension(originalSize)
                } else {
                    size = if (isPx) {
                        parseWithoutUnit(cssValue)
                    } else {
                        // With no recognised suffix the whole string is parsed as a number.
                        ValueParser.toFloat(cssValue)
                    }
                    originalSize = size
                }
            }
            sizing = Sizing(unit, originalSize, size)
            // Stored so the same string, with the same font flag, returns this instance next time.
            SIZINGPOOL[key] = sizing
            return sizing
        }
    }

}
