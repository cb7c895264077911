/*
 * Dismisses the RightSheetDialog, allowing state loss, when the exit animation on the given view
 * ends; animation start and repeat are ignored.
 */
package app.dialog5

import android.view.View
import android.view.animation.Animation

/**
 * Dismiss animation end listener
 */
class DismissAnimationListener(private val view: View, private val dialog: RightSheetDialog) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Posting runs the dismissal on a later turn of the view's message queue, after the
        // animation callback has returned.
        view.post { dismissDialog(dialog) }
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    private fun dismissDialog(dialog: RightSheetDialog) {
        dialog.dismissAllowingStateLoss()
    }
}
