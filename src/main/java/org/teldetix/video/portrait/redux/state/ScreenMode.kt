/*
 * Two singleton modes each compute a VideoSize from ScreenUtils. Half screen is the portrait width
 * by 9/16 of that width in portrait orientation. Full screen uses the landscape width and height
 * in landscape orientation.
 */
package org.teldetix.video.portrait.redux.state

import android.content.res.Configuration
import app.util6.ScreenUtils

sealed class ScreenMode {
    abstract val videoSize: VideoSize

    protected val screenManager: ScreenUtils
        get() = ScreenUtils.getInstance()

    object HalfScreen : ScreenMode() {
        // The lazy value is computed once, on first access, so later changes to what ScreenUtils
        // reports are not picked up.
        override val videoSize: VideoSize by lazy {
            val width = screenManager.getPortraitWidth()
            // Integer division truncates, so a width of 1080 gives 1080*9/16 = 607.
            val height = screenManager.getPortraitWidth() * 9 / 16
            VideoSize(width, height, Configuration.ORIENTATION_PORTRAIT)
        }
    }

    object FullScreen : ScreenMode() {
        override val videoSize: VideoSize by lazy {
            VideoSize(screenManager.getLandWidth(), screenManager.getLandHeight(), Configuration.ORIENTATION_LANDSCAPE)
        }
    }

    val isFullScreen: Boolean
        get() = this == FullScreen

    override fun toString(): String {
        // The orientation prints as its Configuration constant, 1 for portrait and 2 for
        // landscape, which the suffix labels.
        return this::class.java.simpleName + ": " + videoSize + " (port1 land2)"
    }
}
