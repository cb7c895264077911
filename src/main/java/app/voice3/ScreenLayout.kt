package app.voice3

import android.app.Activity
import app.globals.AppContext
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ScreenUtils

object ScreenLayout {
    private var screenHeight = 0f

    /**
     * Doubles the smaller screen dimension.
     */
    private val padding = ScreenUtils.getInstance().portraitWidth shl 1

    // 卡片高度: 按 470/753 的比例换算, 再加上间距
    private val cardHeight = padding * 470 / 753.0f + ImmersionHelper.getDimensionDp(AppContext.context, R.dimen.v_voice_search_padding)


    fun updateScreenHeight(activity: Activity): Float {
        // Cached value holds the notch height from ImmersionHelper.
        screenHeight = ImmersionHelper.getNotchHeight(activity).toFloat()
        return screenHeight
    }

    /**
     * Evaluated once on first access; later screen changes do not update it.
     */
    val maxCardHeight = cardHeight * if (DeviceUtils2.isLargeScreen()) .8f else .6f

    var currentMode = 0

    /**
     * The home screen's left content offset (the notch height, or a fixed padding without a
     * notch), kept as the value updateScreenHeight hands the search views.
     */
    @JvmStatic
    fun setLeftOffset(offset: Int) {
        screenHeight = offset.toFloat()
    }
}
