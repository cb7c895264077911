package app.swipeview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Detects an upward swipe on the views it is set on and runs onSwipeUp once per gesture.
 * Taps are left to the views' click listeners: the touch listener only consumes the gesture
 * once it has turned into an upward swipe.
 */
class SwipeUpTouchHandler(
    context: Context,
    private val anchor: View,
    private val onSwipeUp: () -> Unit
) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var fired = false

    @SuppressLint("ClickableViewAccessibility")
    val touchListener: View.OnTouchListener = View.OnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                fired = false
                false
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (fired) return@OnTouchListener true
                val dy = downY - event.rawY
                val dx = Math.abs(event.rawX - downX)
                // Upward, past the slop, and more vertical than horizontal.
                if (dy > touchSlop && dy > dx && anchor.isShown) {
                    fired = true
                    onSwipeUp()
                    true
                } else {
                    false
                }
            }
            else -> fired
        }
    }
}
