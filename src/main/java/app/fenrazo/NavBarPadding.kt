/*
 * Finds the height of the screen cutout and adds it to a view's padding on the side set by the
 * target orientation: left in landscape, top in portrait. Any other orientation restores the
 * original padding. The height is ImmersionHelper's notch height when it is positive. Otherwise,
 * on API 28 and later, it is the largest safe inset of the display cutout, and in all other cases
 * it is 0.
 */
package app.fenrazo

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import app.insets.InsetsHelper
import app.util6.ImmersionHelper

object NavBarPadding {
    @JvmStatic
    fun applyNavBarPadding(activity: Activity, nav: View, originalPad: IntArray) {
        val navorwHeight = getNavBarHeight(activity)
        when (ImmersionHelper.getTargetOrientation(activity)) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                nav.setPadding(originalPad[0] + navorwHeight, originalPad[1],
                        originalPad[2], originalPad[3])
            }
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                nav.setPadding(originalPad[0], originalPad[1] + navorwHeight,
                        originalPad[2], originalPad[3])

            }
            else -> {
                nav.setPadding(originalPad[0], originalPad[1],
                        originalPad[2], originalPad[3])
            }
        }
    }

    @JvmStatic
    fun getNavBarHeight(activity: Activity): Int {
        var height = 0
        // A notch height of zero or less falls through to the cutout check.
        ImmersionHelper.getNotchHeight(activity).takeIf { it > 0 }?.let { return it }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null before the decor view is attached, and in that case the
            // height stays 0.
            val displayCutout = activity.window?.decorView?.rootWindowInsets?.displayCutout
            if (displayCutout != null) {
                height = InsetsHelper.maxInset(displayCutout.safeInsetTop,
                        displayCutout.safeInsetBottom,
                        displayCutout.safeInsetLeft,
                        displayCutout.safeInsetRight)
            }
        }
        return height
    }
}
