package player

import app.player11.getFontPaddingFactorWithDefault
import app.player11.getFontSizeByKeyAndLevel
import app.player11.getFontSizeIndexWithDefault
import org.velreren.context.font.FontUtils

/**
 * Font-size factors for the player's fixed-size widgets, over the app's font size helpers
 * (app.player11.FontSizeUtils). In large mode the super-large font is held at the extra-large step,
 * as on the landscape player.
 */
object FontSizeUtils {

    /** Extra scale of a widget's size for the current font size (0 for standard and large). */
    @JvmStatic
    fun getFontScaleFactor(): Float = app.player11.getFontScaleFactor()

    /** Padding factor for the current font size; large mode caps it at the extra-large value. */
    @JvmStatic
    fun getFontPaddingFactorFor(largeMode: Boolean): Float = getFontPaddingFactorWithDefault(largeMode)

    /** Font size step (0 standard ... 3 super large); large mode caps it at 2. */
    @JvmStatic
    fun getFontSizeIndexFor(largeMode: Boolean): Int = getFontSizeIndexWithDefault(largeMode)

    /** Whether the user's font size is the super-large one. */
    @JvmStatic
    fun isSuperLargeFont(): Boolean = app.player11.isSuperLargeFont

    /** Size of a font token at the given font size type (0 for an unknown token). */
    @JvmStatic
    fun getFontSizeByKey(key: String, fontSizeType: FontUtils.FontSizeType?): Float =
        getFontSizeByKeyAndLevel(key, fontSizeType)
}
