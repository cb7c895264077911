/*
 * Helpers over PlayerInfo that toggle an item in FavoriteHelper storage with a result code, build
 * a display title and check support through FavoriteHelper. getDisplayTitle first tries the album
 * title with an episode label and subtitle, then falls back to the extra info's video name, then
 * to a slice of its play address.
 */
package app.album

import android.content.Context
import app.child.growth.PlayDataHelper
import app.favorite.FavoriteHelper
import app.util9.ResourceLookup
import app.util6.ToastUtils
import com.iqiyi.video.qyplayersdk.model.PlayerInfo

object PlayerInfoUtils2 {

    /**
     * 返回值：0 专辑或视频信息缺失，1 已添加并移除，2 新增，3 已达上限并提示
     */
    @JvmStatic
    fun PlayerInfo.tryCacheVideo(ctx: Context): Int {
        // An added item is removed (1). Otherwise the item is added if FavoriteHelper is not full
        // (2); if it is full, a short toast from the qidan_toast_local_max string resource is
        // shown (3).
        return if (albumInfo == null || videoInfo == null) {
            0
        } else if (FavoriteHelper.isAdded(
                albumInfo.id, videoInfo.id, videoInfo.videoCtype, videoInfo.sourceId
            )
        ) {
            FavoriteHelper.remove(this)
            1
        } else if (!FavoriteHelper.isFull()) {
            FavoriteHelper.add(this)
            2
        } else {
            val toast: String = ctx.resources.getString(
                ResourceLookup.getStringResId(
                    "qidan_toast_local_max"
                )
            )
            ToastUtils.showShortText(toast)
            3
        }
    }

    @JvmStatic
    fun getDisplayTitle(playerInfo: PlayerInfo): String {
        val albumInfo = playerInfo.albumInfo
        val videoInfo = playerInfo.videoInfo
        val extraInfo = playerInfo.extraInfo
        var title: String? = null
        if (videoInfo != null) {
            // A preview tv id uses the video's own title and skips album formatting.
            if (PlayDataHelper.isPreviewTvId(videoInfo.id)) {
                return videoInfo.title ?: ""
            }
            title = albumInfo?.title
            // A null or empty album title returns an empty string here, so the extraInfo fallback
            // below is reached only when videoInfo is null.
            if (title.isNullOrEmpty()) {
                return title ?: ""
            }
            var order = ""
            // Order 5 gives 第5集, while zero or a negative order leaves the label empty.
            if (videoInfo.order > 0) {
                order = "第" + videoInfo.order + "集"
            }
            val cid = albumInfo.cid
            // Only these cid values get the episode label and subtitle appended.
            if (cid == 2 || cid == 3 || cid == 4
                || cid == 15
                || cid == 29
            )
            {
                val videoSubTitle = videoInfo.subtitle
                // If the title already contains the subtitle, nothing is appended. For example,
                // title Show, order 5 and subtitle 第5集 5.Intro give "Show 第5集  Intro" after both
                // replacements.
                if (videoSubTitle.isNullOrEmpty() || !title!!.contains(videoSubTitle)) {
                    if (!videoSubTitle.isNullOrEmpty() && videoSubTitle != title) {
                        title = "$title $order ${
                            videoSubTitle.replace(
                                order,
                                ""
                            ).replace("${videoInfo.order}.", "")
                        }"
                    } else {
                        title = "$title $order"
                    }
                }
            }
        }
        if (title.isNullOrEmpty()) {
            if (extraInfo != null) {
                title = extraInfo.videoName
                if (title.isNullOrEmpty()) {
                    title = extraInfo.playAddress
                    if (!title.isNullOrEmpty()) {
                        // Keeps the text between the first '/' and the first '.' only when '/' is
                        // past index 0 and comes before the '.'. For example, a/clip.mp4 becomes
                        // clip.
                        var start = title.indexOf("/")
                        val end = title.indexOf(".")
                        if (end > start && start > 0) {
                            start++
                            title = title.substring(start, end)
                        }
                    }
                }
            }
        }
        return title ?: ""
    }

    @JvmStatic
    fun PlayerInfo.isDownloadable(): Boolean = FavoriteHelper.isSupported(this)
}
