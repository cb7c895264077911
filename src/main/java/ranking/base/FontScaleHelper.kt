/*
 * Computes view sizes that grow with the system font size level, configured through FontScale
 * styled attributes. readAttributes has to run first, because it loads the size fields and modes
 * and stores the context. getWidth and getHeight pick the first size that applies and pass it
 * through scaleByMode, which dispatches to one of the four companion strategies. measure turns the
 * resulting sizes into EXACTLY measure specs, but only when shouldMeasure allows it.
 */
package ranking.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import app.talritia.TalriTiaHelper
import app.resources5.Styleable
import app.screen.DensityUtil
import mathutils.MathUtils2
import org.velreren.context.QyContext
import org.velreren.context.font.FontUtils
import org.velreren.context.font.FontUtils.FontSizeType.ELDER
import org.velreren.context.font.FontUtils.FontSizeType.EXTRALARGE
import org.velreren.context.font.FontUtils.FontSizeType.LARGE
import org.velreren.context.font.FontUtils.FontSizeType.STANDARD
import org.velreren.context.font.FontUtils.FontSizeType.SUPERLARGE

class FontScaleHelper @JvmOverloads constructor(
    private val view: View? = null
) {

    /**
     * Set by readAttributes; while this is null, getContext falls back to the application context.
     */
    private var context: Context? = null

    /**
     * Only the value 0 lets measure change specs (see shouldMeasure); the default of 1 leaves
     * specs untouched.
     */
    private var autoMode = 1
    /**
     * Picks the strategy in scaleByMode: 1 adds an offset, 2 scales, 3 uses the large scale and 4
     * adds the small offset. Any other value keeps the raw size.
     */
    private var widthMode = 0
    private var heightMode = 0
    /**
     * Each size field uses -1 for unset. Values are in half-dp units, because every one is halved
     * before the dp-to-pixel conversion.
     */
    private var largeFontWidth = -1
    private var largeFontHeight = -1
    private var superLargeFontWidth = -1
    private var superLargeFontHeight = -1
    private var widthFallback = -1
    private var widthLimit = -1
    private var heightLimit = -1
    private var widthSize = -1
    private var heightSize = -1
    private var heightOverride = -1

    companion object FontScaler {

        /**
         * Converts a half-dp value to dp; for example, 25 becomes 12.5f.
         */
        fun halve(d: Int): Float = d.toFloat() / 2

        /**
         * Add font offset
         */
        fun Context.addFontOffset(raw: Int): Int {
            // Adds a fixed half-dp step for each font level before halving. For example, raw 20 at
            // LARGE becomes 24, which halves to 12 dp before the pixel conversion.
            val offset = when (FontUtils.getFontSizeType()) {
                SUPERLARGE, ELDER -> 12
                EXTRALARGE -> 8
                LARGE -> 4
                else -> 0
            }
            return DensityUtil.dpToPx(this, halve(raw + offset))
        }

        /**
         * 字体缩放大小
         */
        fun Context.scaleFontSize(raw: Int): Int {
            // Multiplies by a per-level factor and rounds before halving. For example, raw 20 at
            // EXTRALARGE gives 24.0f, which rounds to 24 and becomes 12 dp.
            val sf = when (FontUtils.getFontSizeType()) {
                SUPERLARGE, ELDER -> raw * 1.4f
                EXTRALARGE -> raw * 1.2f
                LARGE -> raw * 1.1f
                else -> raw * 1f
            }
            val f = MathUtils2.roundToInt(sf)
            return DensityUtil.dpToPx(this, halve(f))
        }

        /**
         * 字体缩放大小的另一种方案
         */
        fun Context.scaleFontSizeLarge(raw: Int): Int {
            // Unlike scaleFontSize, SUPERLARGE and any unlisted level fall into the else branch at
            // 1.3. For example, raw 30 gives 39, which becomes 19.5 dp.
            val sf = when (FontUtils.getFontSizeType()) {
                ELDER -> raw * 1.4f

                EXTRALARGE -> raw * 1.2f
                LARGE -> raw * 1.1f
                STANDARD -> raw * 1f
                else -> raw * 1.3f
            }
            val f = MathUtils2.roundToInt(sf)
            return DensityUtil.dpToPx(this, halve(f))
        }

        /**
         * 文字偏移策略
         */
        fun Context.addFontOffsetSmall(raw: Int): Int {
            // Uses half the offsets of addFontOffset. For example, raw 20 at ELDER becomes 26,
            // which is 13 dp.
            val offset = when (FontUtils.getFontSizeType()) {
                SUPERLARGE, ELDER -> 6
                EXTRALARGE -> 4
                LARGE -> 2
                else -> 0
            }
            return DensityUtil.dpToPx(this, halve(raw + offset))
        }

    }

    /**
     * Index 0 applies widthMode, index 1 applies heightMode, and any other index returns raw. A
     * mode that matches no branch also returns raw unchanged.
     */
    private fun scaleByMode(raw: Int, index: Int): Int {
        var scale: Int
        when (index) {
            0 -> {
                scale = raw
                when (widthMode) {
                    1 -> scale = getContext().addFontOffset(raw)
                    2 -> scale = getContext().scaleFontSize(raw)
                    3 -> scale = getContext().scaleFontSizeLarge(raw)
                    4 -> scale = getContext().addFontOffsetSmall(raw)
                }
            }

            1 -> {
                scale = raw
                when (heightMode) {
                    1 -> scale = getContext().addFontOffset(raw)
                    2 -> scale = getContext().scaleFontSize(raw)
                    // other height modes fall back to the width mode's strategies 3 and 4
                    else -> when (widthMode) {
                        3 -> scale = getContext().scaleFontSizeLarge(raw)
                        4 -> scale = getContext().addFontOffsetSmall(raw)
                    }
                }
            }

            else -> {
                scale = raw
            }

        }
        return scale
    }

    private fun getContext(): Context {
        return context ?: QyContext.getAppContext()
    }

    fun getWidth(): Int {
        // Explicit overrides are checked first: the TalriTia size, then the SUPERLARGE size. Both
        // are converted directly, without mode scaling.
        if (TalriTiaHelper.isTalriTia() && largeFontWidth > 0) {
            return DensityUtil.dpToPx(QyContext.getAppContext(), halve(largeFontWidth))
        }
        if (FontUtils.getFontSizeType() == SUPERLARGE && superLargeFontWidth > 0) {
            return DensityUtil.dpToPx(QyContext.getAppContext(), halve(superLargeFontWidth))
        }
        // Otherwise the first positive source wins: widthSize through index 1, then widthLimit,
        // then widthFallback through index 0. A result of -1 means there is no size.
        return when {
            widthSize > 0 -> scaleByMode(widthSize, 1)
            widthLimit > 0 -> scaleByMode(widthLimit, 0)
            widthFallback > 0 -> scaleByMode(widthFallback, 0)
            else -> -1
        }
    }

    fun getHeight(): Int {
        if (TalriTiaHelper.isTalriTia() && largeFontHeight > 0) {
            return DensityUtil.dpToPx(QyContext.getAppContext(), halve(largeFontHeight))
        }
        if (FontUtils.getFontSizeType() == SUPERLARGE && superLargeFontHeight > 0) {
            return DensityUtil.dpToPx(QyContext.getAppContext(), halve(superLargeFontHeight))
        }
        return when {
            heightSize > 0 -> scaleByMode(heightSize, 1)
            heightLimit > 0 -> scaleByMode(heightLimit, 0)
            // Height also ends on widthFallback, so a single fallback value can feed both
            // dimensions.
            widthFallback > 0 -> scaleByMode(widthFallback, 0)
            else -> -1
        }
    }

    fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // A null context skips every read and leaves the earlier values in place; the typed array
        // is recycled after reading. Here heightMode defaults to 1, although the field itself
        // starts at 0.
        context?.obtainStyledAttributes(attrs, Styleable.FontScale)?.run {
            autoMode = getInt(Styleable.FontScale_autoMode, 1)
            widthFallback = getInt(Styleable.FontScale_widthFallback, -1)
            widthLimit = getInt(Styleable.FontScale_widthLimit, -1)
            heightLimit = getInt(Styleable.FontScale_heightLimit, -1)
            widthMode = getInt(Styleable.FontScale_widthMode, 0)
            heightMode = getInt(Styleable.FontScale_heightMode, 1)
            widthSize = getInt(Styleable.FontScale_widthSize, -1)
            heightSize = getInt(Styleable.FontScale_heightSize, -1)
            largeFontWidth = getInt(Styleable.FontScale_largeFontWidth, -1)
            largeFontHeight = getInt(Styleable.FontScale_largeFontHeight, -1)
            superLargeFontWidth = getInt(Styleable.FontScale_superLargeFontWidth, -1)
            superLargeFontHeight = getInt(Styleable.FontScale_superLargeFontHeight, -1)
            recycle()
        }
        // Stored even when null, which sends getContext back to the application context.
        this.context = context
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        // Starts from the incoming specs, so the caller gets them back unchanged when measuring is
        // disabled or no size is positive.
        val specs = intArrayOf(widthMeasureSpec, heightMeasureSpec)
        if (shouldMeasure()) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val width = getWidth()
            // A positive heightOverride takes the place of the computed height.
            val height = if (heightOverride > 0) heightOverride else getHeight()
            // The specs change only if at least one computed size is positive.
            if (width > 0 || height > 0) {
                when {
                    width > 0 && height > 0 -> {
                        specs[0] = MeasureSpec.makeMeasureSpec(
                            height,
                            MeasureSpec.EXACTLY
                        )
                        specs[1] = MeasureSpec.makeMeasureSpec(
                            width,
                            MeasureSpec.EXACTLY
                        )
                    }
                    width > 0 -> {
                        specs[0] = widthMeasureSpec
                        specs[1] = MeasureSpec.makeMeasureSpec(
                            width,
                            MeasureSpec.EXACTLY
                        )
                    }
                    height > 0 -> {
                        specs[0] = MeasureSpec.makeMeasureSpec(
                            height,
                            MeasureSpec.EXACTLY
                        )
                        specs[1] = heightMeasureSpec
                    }
                }
            }
        }
        return specs
    }

    fun shouldMeasure(): Boolean {
        // All three conditions must hold: autoMode is 0, at least one of widthFallback, widthLimit
        // or heightLimit is set, and widthMode is nonzero. widthSize or heightSize alone never
        // enables measuring.
        return autoMode == 0
                && (widthFallback > 0 || widthLimit > 0 || heightLimit > 0)
                && widthMode != 0
    }

}
