/*
 * Starts the panel_enter slide-in on the view at its first global layout, when the view has its
 * final size, and then stops listening.
 */
package app.dialog5

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import com.velreren.video.child.R

/**
 * Enter animation listener
 */
class EnterAnimationListener(private val view: View, private val dialog: RightSheetDialog) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first because later layout passes fire this callback again
        // and would restart the slide-in.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val slideIn = AnimationUtils.loadAnimation(dialog.context, R.anim.panel_enter)
        view.startAnimation(slideIn)
    }
}
