/*
 * Routes a tapped score task to the screen that fulfils it, chosen by the item's templateCode:
 * video playback, several games, a family collection page, or club events and topics. Before
 * routing, it registers the mission when the item asks for it. A video task without ids falls back
 * to the first module record, then the first playable home item, then the main page.
 */
package app.card.holder

import android.content.Context
import android.text.TextUtils
import app.playrecord.CloudRecordApi
import app.util6.CartoonRouterUtils
import app.util9.MissionManager
import com.velreren.video.child.player.PlayerLauncher
import org.velreren.basecore.card.model.item._B
import score.task.ScoreTaskInfo

object TaskRouter {

    /**
     * Returns false only when templateCode is empty; an unknown code still returns true although
     * nothing opens. Registration runs first, so it happens even when false is returned.
     */
    fun dispatchTask(mContext: Context, taskData: ScoreTaskInfo): Boolean {
        reportRegister(taskData.channelCode, taskData.item)

        val templateCode = taskData.item.getStrOtherInfo("templateCode")
        if (TextUtils.isEmpty(templateCode)) return false

        // Several template codes can share one handler, as the three video variants do; each
        // handler reads its own extra fields from the item.
        when (templateCode) {
            "cartoon_videoTask_playCartoonVideo",
            "cartoon_videoTask_playCartoonVideo_video_id",
            "cartoon_videoTask_playCartoonVideo_album_id" -> {
                openVideo(mContext, taskData)
            }
            "cartoon_gameTask_link" -> {
                openLinkGame(mContext)
            }
            "cartoon_gameTask_puzzle" -> {
                openPuzzle(mContext)
            }
            "cartoon_gameTask_flip" -> {
                openFlop(mContext)
            }
            "cartoon_gameTask_family" -> {
                openFamilyCollection(mContext, taskData)
            }
            "cartoon_gameTask_draw" -> {
                openScrawl(mContext)
            }
            "cartoon_clubShareTask", "cartoon_clubPostTask" -> {
                openActivityOrTopic(mContext, taskData)
            }
            else -> {
                // ignore
            }
        }
        return true
    }

    /**
     * If both ids are empty the fallback chain starts; otherwise the player gets both, one of
     * which may be empty.
     */
    private fun openVideo(mContext: Context, taskData: ScoreTaskInfo) {
        val albumId = taskData.item.getStrOtherInfo("album_id")
        val tvId = taskData.item.getStrOtherInfo("video_id")
        if (albumId.isEmpty() && tvId.isEmpty()) {
            openDefaultVideo(mContext)
        } else {
            PlayerLauncher.playVideo(mContext, albumId, tvId)
        }
    }

    private fun openDefaultVideo(mContext: Context) {
        val list = CloudRecordApi.loadModuleRecords()
        // An empty or null list, or an item without ids, falls back to the home pick, then to the
        // main page.
        playFirstVideo(mContext, list?.firstOrNull()) {
            openHome(mContext)
        }
    }

    private fun openHome(mContext: Context) {
        playFirstVideo(mContext, CloudRecordApi.getFirstPlayableItem()) {
            openCartoonMain(mContext)
        }
    }

    private fun openCartoonMain(mContext: Context) {
        CartoonRouterUtils.openHome(mContext)
    }

    private fun openLinkGame(mContext: Context) {
        CartoonRouterUtils.openWebGamePage(mContext, "https://static-d.games.example/cartoon_webgame/lianliankan/index5.html")
    }

    private fun openPuzzle(mContext: Context) {
        CartoonRouterUtils.openGameList(mContext, "puzzle")
    }

    private fun openFlop(mContext: Context) {
        CartoonRouterUtils.openComic(mContext, "flop")
    }

    private fun openFamilyCollection(mContext: Context, taskData: ScoreTaskInfo) {
        val theme = taskData.item.getStrOtherInfo("cartoon_theme")
        val intent = CartoonRouterUtils.buildIntent("ip_collection")
        // The theme parameter is added only when present, so an empty theme is never sent.
        if (theme.isNotEmpty()) {
            intent.withParams("theme", theme)
        }
        CartoonRouterUtils.startIntent(mContext, intent)
    }

    private fun openScrawl(mContext: Context) {
        CartoonRouterUtils.openGameList(mContext, "scrawl")
    }

    private fun openActivityOrTopic(mContext: Context, taskData: ScoreTaskInfo) {
        // 活动/分享：优先 actId，其次 topicId
        val actId = taskData.item.getStrOtherInfo("cartoon_actId")
        val topicId = taskData.item.getStrOtherInfo("cartoon_topicId")
        // actId wins when both ids are set; with neither, the club list opens.
        if (actId.isNotEmpty()) {
            CartoonRouterUtils.openClubEventPageV2(mContext, actId)
        } else if (topicId.isNotEmpty()) {
            CartoonRouterUtils.openClubExcellentSubjectPage(mContext, topicId)
        } else {
            CartoonRouterUtils.openClubList(mContext)
        }
    }

    /**
     * Ids come from the item's click event; a null item or any null step gives null ids, which
     * TextUtils.isEmpty treats as empty, so onFallback runs.
     */
    private fun playFirstVideo(mContext: Context, item: _B?, onFallback: () -> Unit) {
        val albumId = item?.click_event?.data?.album_id
        val tvId = item?.click_event?.data?.tv_id

        if (TextUtils.isEmpty(albumId) && TextUtils.isEmpty(tvId)) {
            onFallback()
        } else {
            PlayerLauncher.playVideo(mContext, albumId, tvId)
        }
    }

    private fun reportRegister(channelCode: String, item: _B) {
        // Only a registerFirst value of exactly 1 registers the mission, using the channel code
        // and the item's channelGroup.
        if (item.getIntOtherInfo("registerFirst") == 1) {
            val channelGroup = item.getStrOtherInfo("channelGroup")
            MissionManager.getInstance().registerMission(channelCode, channelGroup)
        }
    }
}
