/*
 * Kotlin extensions and helpers for the album code. They toggle and test Activity orientation,
 * resize a View, match PlayerInfo against items by album or video id, run callbacks only on a live
 * Activity, and copy ip-collect fields from the PlayerStore state into an IpCollectInfo. JvmName
 * fixes ExtensionsKt as the class name that Java callers use.
 */
@file:JvmName("ExtensionsKt")

package app.album

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import app.child.growth.IpCollectInfo
import app.util6.TextHelper
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

// 竖屏时切到横屏，横屏时切到竖屏
fun Activity.rotateToLandscape() {
    // A configuration that is neither portrait nor landscape leaves requestedOrientation
    // unchanged.
    when {
        isPortrait() -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        isLandscape() -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
}

fun View.setSize(width: Int, height: Int) {
    // The view must already have layout params. Reassigning them after the edit makes the view lay
    // out again with the new size.
    val params = layoutParams
    params.width = width
    params.height = height
    layoutParams = params
}

fun PlayerInfo.matchesAlbum(b: _B) = albumInfo.id == b.click_event.data.album_id

fun List<_B>.indexOfVideo(info: PlayerInfo?): Int {
    // With a null info, -1 is the compared value. The first item whose tv_id equals it gives the
    // index; otherwise the result is -1.
    val tvId = info?.videoInfo?.id ?: -1
    forEachIndexed { index, c ->
        if (c.click_event.data.tv_id == tvId) {
            return index
        }
    }
    return -1
}

fun Activity.isLandscape() =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Activity.isPortrait() =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Activity?.runIfAlive(okCallback: () -> Unit) {
    // The callback runs only for a non-null activity that is not finishing. Every other case is
    // only logged.
    if (this != null && !isFinishing) {
        okCallback()
    } else {
        ReduxBizLogger.log("ExtUtils", "Activity is null or finishing: $this")
    }
}

fun parseIpCollect(card: Card?): IpCollectInfo? {
    // With no store or no ipCollectCard the result is null. String fields default to empty, and
    // the two flags go through TextHelper.toBoolean with false as the default.
    if (PlayerStore.getInstance() != null) {
        val curIpCollectCard = PlayerStore.getInstance()!!
            .state<PlayerState>().ipCollectCard ?: return null

        return IpCollectInfo().apply {
            ipCollectTheme = curIpCollectCard.getOtherStr("ip_collect_theme", "")
            ipCollectTimeLimit =
                curIpCollectCard.getOtherStr("ip_collect_time_limit", "")
            isCollectedToday = TextHelper.toBoolean(curIpCollectCard.getOtherStr(
                "ip_collect_collected_today",
                ""
            ), false)
            setThemeComplete(TextHelper.toBoolean(curIpCollectCard.getOtherStr(
                "ip_collect_theme_complete",
                ""
            ), false))
            ipBgImg = curIpCollectCard.getOtherStr("ip_bg_img", "")
        }
    }
    return null
}
