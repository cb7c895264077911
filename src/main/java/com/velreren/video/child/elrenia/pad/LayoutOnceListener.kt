/*
 * Global layout listener that unregisters itself on its first callback and then runs the given
 * function once, after the view has been laid out.
 */
package com.velreren.video.child.elrenia.pad

import android.view.View
import android.view.ViewTreeObserver
import com.velreren.video.child.elrenia.view.BannerOverlayView

class LayoutOnceListener(
    private val view: View,
    private val callback: () -> BannerOverlayView?,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback()
    }
}
