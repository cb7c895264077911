/*
 * Wraps a dialog that shows a three-dot loading animation and holds its Context weakly. The
 * constructor inflates the views and builds the dialog once. show() displays it only for a live,
 * non-finishing Activity and starts the animator; dismiss() ends the animator and closes the
 * dialog. If the context is already gone at construction, every view stays null: show() returns
 * false, isShowing returns null, and setMessage does nothing.
 */
package com.ss.android.melrevan.views

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.R
import java.lang.ref.WeakReference

class MelreVanLoadingView constructor(
    context: Context?
) {
    /**
     * Held weakly so the view does not keep a finished Activity alive; each later use reads it
     * again and tolerates null.
     */
    private val contextRef = WeakReference(context)
    /**
     * Order matters, because the animator value picks the dot by its index 0 to 2 in this list.
     */
    private val dotViews = ArrayList<ImageView>()
    private var rootLayout: LinearLayout? = null
    private var textView: TextView? = null
    private var imageView: ImageView? = null
    private var frameLayout: FrameLayout? = null
    private var loadingAnimator: ValueAnimator? = null
    private var loadingDialog: MelreVanLoadingDialog? = null

    init {
        contextRef.get()?.let { context ->
            val view = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, null)

            view.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv1)
                .let {
                    dotViews.add(it)
                }

            view.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv2)
                .let {
                    dotViews.add(it)
                }

            view.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv3)
                .let {
                    dotViews.add(it)
                }

            rootLayout = view.findViewById(R.id.loading_root_layout)
            textView = view.findViewById(R.id.loading_text)
            imageView = view.findViewById(R.id.loading_image)
            frameLayout = view.findViewById(R.id.loading_frame)

            // The dialog is built only inside this let, so it exists only when the context was
            // present at construction.
            loadingDialog = MelreVanLoadingDialog.DialogBuilder(context, R.style.loading_dialog_style)
                .setContentView(view)
                .create()
        }
    }

    private fun startDotAnimation() {
        // Animates 0 to 3 over 750 ms and repeats forever. Values 0, 1 and 2 highlight that dot,
        // while 3 leaves every dot normal as a pause step. For example, at value 1 each dot is
        // reset and the second dot ends up selected.
        val animator = ValueAnimator.ofInt(0, 3)
        animator.duration = 750
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            for (dotView in dotViews) {
                dotView.background = contextRef.get()?.resources?.getDrawable(R.drawable.loading_dot_normal)
                if (it.animatedValue as Int in 0..2) {
                    dotViews[it.animatedValue as Int].background =
                        contextRef.get()?.resources?.getDrawable(R.drawable.loading_dot_selected)
                }
            }

        }
        // Kept so dismiss can end it; each successful show creates a new animator.
        loadingAnimator = animator
        animator.start()

    }

    fun dismiss() {
        // Runs even when the dialog is not dismissed below, so the infinite loop always stops
        // here.
        loadingAnimator?.end()

        val currentActivity = contextRef.get()

        // Dismissing also happens while the activity is finishing, so its window is released.
        // Exceptions from the dialog are caught and logged instead of propagated.
        if (currentActivity is Activity) {
            try {
                loadingDialog?.let {
                    it.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Null means no dialog was built.
     */
    fun isShowing() = loadingDialog?.isShowing

    fun setMessage(message: String?) {
        if (textView == null) {
            return
        }

        // Null or empty text falls back to the default string resource.
        textView?.text = message.takeIf { !it.isNullOrEmpty() }
            ?: contextRef.get()?.resources?.getString(R.string.loading_default_message)
    }

    fun show(): Boolean {
        val currentActivity = contextRef.get()
        // A context that is not an Activity never shows the dialog.
        if (currentActivity is Activity && !currentActivity.isFinishing) {
            // A dialog that is already showing makes show return false, and no second animator is
            // started.
            loadingDialog?.takeIf {
                !it.isShowing
            }?.apply {
                show()
                rootLayout?.visibility = View.VISIBLE
                startDotAnimation()
            } ?: return false
            return true
        }
        return false
    }
}
