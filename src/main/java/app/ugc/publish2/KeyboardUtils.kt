/*
 * Hides the soft keyboard and reports when it shows or hides by comparing the content view's
 * height with the window's visible frame on every global layout.
 */
package app.ugc.publish2

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    // 隐藏软键盘
    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // 添加键盘显示隐藏的监听
    fun addKeyboardVisibilityListener(
        activity: Activity,
        stateChangeListener: (Boolean, Int) -> Unit
    ) {
        val view = activity.findViewById<View>(android.R.id.content)
        view.viewTreeObserver.addOnGlobalLayoutListener(
            VisibilityListener(view, stateChangeListener)
        )
    }

    class VisibilityListener(
        val view: View,
        val listener: (Boolean, Int) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        private val visibleFrame = Rect()
        private var keyboardVisible = false
        private var keyboardHeight = 0

        override fun onGlobalLayout() {
            view.getWindowVisibleDisplayFrame(visibleFrame)
            Log.d("KeyboardUtils", "#onGlobalLayout windowVisibleDisplayFrame: $visibleFrame")

            val height = view.height
            // Example: a view height of 2000 and a visible bottom of 1200 give a difference of
            // 800, which is above 300 (15%), so the keyboard is reported visible with height 800.
            val heightDiff = height - visibleFrame.bottom
            Log.d("KeyboardUtils", "#onGlobalLayout keyboardHeight: $heightDiff")
            val keyboardVisible = heightDiff > height * 0.15 // 根据视图高度判断键盘是否可见
            // The listener is called only on a change, so repeated layouts with the same state
            // stay silent.
            if (keyboardVisible == this.keyboardVisible && heightDiff == this.keyboardHeight) return

            this.keyboardVisible = keyboardVisible
            this.keyboardHeight = heightDiff
            listener(keyboardVisible, heightDiff)
        }
    }
}
