package player

import org.velreren.context.font.FontUtils

/**
 * Font-size helpers of the player widgets (QYP* views), on app.player11's font-size functions.
 * "largeMode" views cap the super-large setting at the extra-large values, which is what those
 * functions do for their landscape flag.
 */
object FontSizeUtils {

    @JvmStatic
    fun getFontScaleFactor(): Float = app.player11.getFontScaleFactor()

    @JvmStatic
    fun getFontPaddingFactorFor(largeMode: Boolean): Float =
        app.player11.getFontPaddingFactorWithDefault(largeMode)

    @JvmStatic
    fun getFontSizeIndexFor(largeMode: Boolean): Int =
        app.player11.getFontSizeIndexWithDefault(largeMode)

    @JvmStatic
    fun isSuperLargeFont(): Boolean = app.player11.isSuperLargeFont

    @JvmStatic
    fun getFontSizeByKey(key: String, fontSizeType: FontUtils.FontSizeType?): Float =
        app.player11.getFontSizeByKeyAndLevel(key, fontSizeType)
}
