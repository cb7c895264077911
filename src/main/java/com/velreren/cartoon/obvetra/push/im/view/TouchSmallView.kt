/*
 * A plain View that gives press feedback. It shrinks to 80% on touch down and returns to full size
 * on release or cancel, scaling about its pivot.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class TouchSmallView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleX = 0.8f // Shrink horizontally
                    scaleY = 0.8f // Shrink vertically
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    scaleX = 1.0f // Restore horizontally
                    scaleY = 1.0f // Restore vertically
                }
            }
        }
        // Scaling only changes how the view looks. The event still goes to View's own handling,
        // whose result is returned.
        return super.onTouchEvent(event)
    }
}
