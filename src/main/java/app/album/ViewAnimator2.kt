/*
 * Slides views in and out vertically, with a fade on entry, using ViewPropertyAnimator. A weak map
 * records views whose hide is in progress. show cancels pending motion, makes the view visible at
 * alpha 0 and, once the view has a height, slides it up from that offset. hide slides it down by
 * its height and sets GONE only at the end. The map lets show tell a view that still reads VISIBLE
 * while sliding out apart from one that is really shown, so calling show during a hide reverses
 * it.
 */
package app.album

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import java.util.WeakHashMap

class ViewAnimator2 {

    companion object Fade2 {
        // Views whose hide animation is running; they stay VISIBLE until finishHide.
        private val hidingViews = WeakHashMap<View, Unit>()

        fun show(view: View, duration: Long = 300L, action: (() -> Unit)? = null) {
            // remove returns null when the view was not hiding. Only then does a VISIBLE view
            // count as already shown and return early.
            if (hidingViews.remove(view) == null && view.visibility == View.VISIBLE) {// already visible
                return
            }
            // Stops any running slide before the new one starts, so two animations never drive the
            // view at once.
            view.animate().setListener(null).cancel()
            view.visibility = View.VISIBLE
            view.alpha = 0f

            val height = view.height
            if (height == 0) {
                // 尚未完成布局，等布局后再执行动画
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on the first callback so the animation starts only once per
                        // show.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        showAnimated(view, duration, action)
                    }
                })
            } else {
                showAnimated(view, duration, action)
            }
        }

        fun hide(view: View, duration: Long = 300L, action: (() -> Unit)? = null) {
            if (view.visibility != View.VISIBLE) { // not visible now
                return
            }
            view.animate().setListener(null).cancel()
            hideAnimated(view, duration, action)
        }

        private fun showAnimated(view: View, duration: Long, action: (() -> Unit)?) {
            val height = view.height
            // A height still zero after layout skips the animation. The view jumps to its shown
            // state and the action runs at once.
            if (height == 0) {
                view.alpha = 1f
                view.translationY = 0f
                runEndAction(action)
                return
            }
            view.translationY = height.toFloat()
            view.alpha = 0f
            view.animate().translationY(0f).alpha(1f)
                    .setDuration(duration)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(null)
                    .withEndAction { runEndAction(action) }
                    .start()
        }

        private fun hideAnimated(view: View, duration: Long, action: (() -> Unit)?) {
            val height = view.height
            // A zero-height view is hidden and reset at once, without entering hidingViews.
            if (height == 0) {
                view.visibility = View.GONE
                view.translationY = 0f
                view.alpha = 1f
                action?.invoke()
                return
            }
            // The view stays marked as hiding until finishHide. The WeakHashMap keys do not keep
            // the view from being collected.
            hidingViews[view] = Unit
            view.animate().translationY(height.toFloat())
                    .setDuration(duration)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(null)
                    .withEndAction { finishHide(view, action) }
                    .start()
        }

        private fun runEndAction(action: (() -> Unit)?) {
            action?.invoke()
        }

        private fun finishHide(view: View, action: (() -> Unit)?) {
            // Resets translation and alpha so the next show starts from a neutral state.
            hidingViews.remove(view)
            view.visibility = View.GONE
            view.translationY = 0f
            view.alpha = 1f
            action?.invoke()
        }
    }
}
