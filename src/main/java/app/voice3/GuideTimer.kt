/*
 * Shows the home voice-search guide after a delay. Entering the home page or calling scheduleGuide
 * arms one main-thread Runnable, cancelGuide disarms it, and when it fires it posts an event bus
 * message. The handler and the Runnable are created once and reused, so removeCallbacks can find
 * the pending post.
 */
package app.voice3

import android.os.Handler
import android.os.Looper
import app.globals.AppContext
import app.mode.PrefsStore
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.common.CartoonConstants

object GuideTimer {
    private var handler: Handler? = null
    private var hideGuideTask: Runnable? = null
    private var currentPage: String? = null

    fun setCurrentPage(page: String?) {
        if (currentPage != page) {
            currentPage = page
            if (currentPage == "home") scheduleGuide()
        }
    }

    fun scheduleGuide() {
        if (handler == null) handler = Handler(Looper.getMainLooper())
        if (hideGuideTask == null) hideGuideTask = Runnable { onGuideTimeout() }

        // 从配置中获取引导延时(秒)
        val duration = PrefsStore.getInt(AppContext.context, "HOME_VOCIE_SEARCH_GUIDE_TIME", 15) * 1000L

        handler?.apply {
            hideGuideTask?.let {
                // 移除之前的任务, 避免重复调度
                removeCallbacks(it)
                postDelayed(it, duration)
            }
        }
    }

    fun cancelGuide() {
        handler?.apply { hideGuideTask?.let { removeCallbacks(it) } }
    }

    private fun onGuideTimeout() {
        // In pad_test mode the event goes out only if the page is still home when the timer fires.
        if (CartoonConstants.pad_test) {
            if (currentPage== "home") EventBusUtils.post(ParamBuilder<Boolean>().setLimit(4113).setValue(true))
        } else EventBusUtils.post(ParamBuilder<Boolean>().setLimit(4113).setValue(true))
    }
}
