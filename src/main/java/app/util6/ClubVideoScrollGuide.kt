/*
 * Decides whether the club page's swipe-to-switch-video guide may appear, and records each time it
 * is shown. The decision passes a LimitModel to checkShouldShow with a total count of 1 and a
 * day_interval of 3. Each showing is recorded under the same key through
 * DateLimitStore.recordShow.
 */
package app.util6

import app.globals.AppContext
import app.melroro.DateLimitStore
import org.teldetix.video.bean.LimitModel

// 俱乐部页上下滑切换视频新手引导
object ClubVideoScrollGuide {
    private const val clubVideoScrollGuideKey = "CLUB_VIDEO_SCROLL_GUIDE"
    fun shouldShowClubVideoScrollGuide(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = clubVideoScrollGuideKey,
                count_all = 1,
                day_interval = 3
            )
        )
    }
    fun markClubVideoScrollGuideShown() {
        DateLimitStore.recordShow(
            context = AppContext.getAppContext(),
            key = clubVideoScrollGuideKey
        )
    }
}
