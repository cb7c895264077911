package org.teldetix.video.debug.debugview.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * Full-window overlay (added by DebugViewManager to the decor view) holding one small round
 * "DEBUG" button. The button can be dragged anywhere; a tap opens the debug panel
 * (DebugContainerLayout) in a popup over the attached activity, a second tap closes it. The
 * overlay itself lets every touch outside the button through.
 */
class DebugFloatView(context: Context) : FrameLayout(context) {

    companion object {
        /** What the panel shows; shared by every float view and set from the debug settings page. */
        @Volatile
        var type: DebugType = DebugType.Navigation

        /** The same setting as [type], under the name some callers use. */
        var currentType: DebugType
            get() = type
            set(value) {
                type = value
            }

        private const val BUTTON_SIZE_DP = 48
    }

    private val button: TextView = TextView(context)
    private var activityRef: WeakReference<Activity>? = null
    private var popupWindow: PopupWindow? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        val size = dp(BUTTON_SIZE_DP)
        button.text = "DEBUG"
        button.textSize = 10f
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.WHITE)
        button.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.argb(0xB0, 0x33, 0x33, 0x33))
        }
        addView(button, LayoutParams(size, size))
        setupDrag()
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** The activity whose window shows the panel; held weakly so it can still be destroyed. */
    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun detachActivity() {
        activityRef = null
    }

    /** Puts the button back at its start place: the right edge, a third of the way down. */
    fun resetPosition() {
        val parentWidth = width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val parentHeight = height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        button.x = (parentWidth - dp(BUTTON_SIZE_DP)).toFloat()
        button.y = (parentHeight / 3).toFloat()
    }

    fun dismissPopWindow() {
        popupWindow?.takeIf { it.isShowing }?.dismiss()
        popupWindow = null
    }

    private fun togglePanel() {
        if (popupWindow?.isShowing == true) {
            dismissPopWindow()
            return
        }
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing) return
        // The panel pages are fragments, so it is built with the activity, not this view's
        // application context.
        val panel = DebugContainerLayout(activity)
        val metrics = resources.displayMetrics
        val popup = PopupWindow(panel, metrics.widthPixels, metrics.heightPixels * 2 / 3, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { popupWindow = null }
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        popupWindow = popup
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDrag() {
        var downRawX = 0f
        var downRawY = 0f
        var startX = 0f
        var startY = 0f
        var dragging = false
        button.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = v.x
                    startY = v.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) dragging = true
                    if (dragging) {
                        // Kept inside the overlay.
                        v.x = (startX + dx).coerceIn(0f, (width - v.width).coerceAtLeast(0).toFloat())
                        v.y = (startY + dy).coerceIn(0f, (height - v.height).coerceAtLeast(0).toFloat())
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragging) togglePanel()
            }
            true
        }
    }

    /** Touches outside the button go to the activity below. */
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    override fun onDetachedFromWindow() {
        dismissPopWindow()
        super.onDetachedFromWindow()
    }
}
