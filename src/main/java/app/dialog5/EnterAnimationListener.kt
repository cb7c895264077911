package app.dialog5

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import app.resources6.AnimRes

/**
 * Enter animation listener
 */
class EnterAnimationListener(private val view: View, private val dialog: RightSheetDialog) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not restart the animation.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val slideIn = AnimationUtils.loadAnimation(dialog.context, AnimRes.panel_enter)
        view.startAnimation(slideIn)
    }
}
