/*
 * Pads a title bar and the list below it for the screen cutout. On construction it records the
 * original padding, registers an insets listener on the title bar that reapplies padding, and
 * requests an insets dispatch. applyPadding adds the cutout height to the title bar's top in
 * portrait or its left side in landscape. After layout, it sets the list's top padding to the
 * title bar's height plus extraTopPx, so the list content starts below the bar.
 */
package app.fenrazo

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util6.ImmersionHelper

class WindowInsetsPadder(
    private val activity: Activity,
    private val titleBar: View,
    private val recyclerView: RecyclerView,
    private val extraTopPx: Int
) {
    /**
     * Padding is captured once, so each applyPadding call starts from these values and the inset
     * is never added twice.
     */
    private val titlePadLeft = titleBar.paddingStart
    private val titlePadTop = titleBar.paddingTop
    private val titlePadRight = titleBar.paddingEnd
    private val titlePadBottom = titleBar.paddingBottom

    private val listPadLeft = recyclerView.paddingStart
    private val listPadRight = recyclerView.paddingEnd
    private val listPadBottom = recyclerView.paddingBottom

    init {
        ViewCompat.setOnApplyWindowInsetsListener(titleBar) { _, insets ->
            applyPadding()
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(titleBar)
    }

    fun applyPadding() {
        val navHeight = NavBarPadding.getNavBarHeight(activity)
        val orientation = ImmersionHelper.getTargetOrientation(activity)
        val topInset = if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) navHeight else 0
        val leftInset = if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) navHeight else 0
        titleBar.setPadding(titlePadLeft + leftInset, titlePadTop + topInset, titlePadRight, titlePadBottom)
        // Posting waits for the title bar to be laid out with its new padding, so height includes
        // it. The list's own original top padding is replaced by this value.
        titleBar.post {
            recyclerView.setPadding(
                listPadLeft + leftInset,
                titleBar.height + extraTopPx,
                listPadRight,
                listPadBottom
            )
        }
    }
}
