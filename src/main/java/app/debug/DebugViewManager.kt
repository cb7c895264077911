package app.debug

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import org.teldetix.video.debug.debugview.view.DebugFloatView

/**
 * Shows one debug float view over the current activity by adding it to the activity's decor view,
 * and removes it on pause. The view is created once from the application context and reused across
 * activities, while the container is held only weakly.
 */
object DebugViewManager {

    private val matchParentParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

    private var containerRef: WeakReference<ViewGroup>? = null
    private var floatView: DebugFloatView? = null

    private fun attachView(activity: Activity) {
        containerRef?.get()?.addView(floatView, matchParentParams)
        floatView?.attachActivity(activity)
        // Posted so the position is reset on a later pass of the container's message queue, after
        // the add.
        containerRef?.get()?.post { refreshView() }
    }

    private fun refreshView() {
        floatView?.resetPosition()
    }

    private fun detachView() {
        containerRef?.get()?.removeView(floatView)
    }

    fun onPause(activity: Activity) {
        floatView?.dismissPopWindow()
        detachView()
        floatView?.detachActivity()
    }

    fun show(activity: Activity) {
        val container = activity.window.decorView as FrameLayout
        if (floatView == null) {
            floatView = DebugFloatView(activity.applicationContext)
        } else {
            // Removes it from the previous container before it is added again.
            detachView()
        }
        containerRef = WeakReference(container)
        attachView(activity)
    }
}
