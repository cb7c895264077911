/*
 * Loads and shapes cover images for the audio widgets, and stores the last played item's title,
 * cover and ids in player preferences. coverCache maps a caller key to the most recently requested
 * URL. Each load checks that entry before and after processing, so a newer request for the same
 * key makes an older result be dropped. updateWithViewManager pushes a loaded cover into every
 * registered action holder. updateWidget and refreshWidget both end in saveLastPlay, which either
 * writes all fields or blanks them.
 */
package app.notify

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import app.res2.Dimens
import org.json.JSONException
import org.json.JSONStringer
import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.jobquequ.JobScheduler2
import app.player11.extractSquareThumbnail
import app.player11.roundCorners
import app.player11.Logger2
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

object AudioWidgetHelper {
    /**
     * Maps a key to its latest requested URL. An entry stays only while that load is pending, and
     * it is removed when the load finishes or fails.
     */
    private val coverCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    fun getCoverCache(): ConcurrentHashMap<String, String> = coverCache
    fun loadCover(context: Context, key: String, cover: String, cb: ((String, Bitmap?) -> Unit)?) {
        Logger2.debug("AudioAppWidgetUpdateHelper", "Start loading cover image ", cover, " for key ", key)
        // An empty URL reports a null bitmap at once and drops any pending entry for this key,
        // so an older load still in flight is ignored.
        if (cover.isEmpty()) {
            coverCache.remove(key)
            cb?.invoke(cover, null)
            return
        }
        coverCache[key] = cover
        ImageLoader.loadUrl(context, cover, object : AbstractImageLoader.ImageLoadListener {
            override fun onSuccessResponse(bitmap: Bitmap?, url: String?) {
                Logger2.debug("AudioAppWidgetUpdateHelper", "Done loading cover image (", bitmap?.let { "${it.width}x${it.height}" } ?: "null", ") url: ", url)
                // Example: loading A and then B for one key leaves B in the cache, so A's success
                // fails this check and A is never delivered.
                if (TextUtils.equals(url, coverCache[key])) {
                    JobScheduler2.post({
                        finishCover(bitmap, context, cb, cover, key)
                    }, "updateCoverImg")
                }
            }

            override fun onErrorResponse(code: Int) {
                Logger2.debug("AudioAppWidgetUpdateHelper", "Error loading url: ", cover, ", code: ", code)
                // Compares the requested URL, not one from the loader, and removes the entry only
                // if this load is still the current one.
                if (TextUtils.equals(cover, coverCache[key])) {
                    cb?.invoke(cover, null)
                    coverCache.remove(key)
                }
            }

            // Crops to a square whose side is the shorter edge but at least coverMinSize, then
            // rounds the corners. A 300x200 bitmap with a 120 px minimum gets side 200, and an
            // 80x60 one gets 120. The cache is checked again afterwards, since a newer load may
            // have replaced the entry, and remove(key, cover) leaves such a newer entry in place.
            private fun finishCover(bitmap: Bitmap?, context: Context, cb: ((String, Bitmap?) -> Unit)?, cover: String, key: String) {
                val processed = bitmap?.let {
                    val minSize = context.resources.getDimensionPixelSize(Dimens.coverMinSize)
                    val radius = context.resources.getDimensionPixelSize(Dimens.coverCornerRadius)
                    roundCorners(extractSquareThumbnail(it, max(minSize, min(it.width, it.height))), radius.toFloat())
                }
                if (!TextUtils.equals(cover, coverCache[key])) return
                cb?.invoke(cover, processed)
                coverCache.remove(key, cover)
            }
        })
    }

    @JvmStatic
    fun updateWidget(
        context: Context,
        title: String?,
        cover: String?,
        info: PlayerInfo?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        saveEnabled: Boolean
    ) {
        saveLastPlay(context, title, cover, info, firstFlag, secondFlag, thirdFlag, saveEnabled)
    }

    @JvmStatic
    fun updateWithViewManager(
        context: Context,
        viewsMgr: RemoteViewManager,
        cover: String,
        updateMode: Int,
        cb: ((String, Bitmap?) -> Unit)?
    ) {
        // All calls share one cache key, so a newer cover supersedes a pending one. Only
        // updateMode 1 pushes the result into the managed views, while cb runs in every mode,
        // including with a null bitmap.
        loadCover(context, "remote-view-manager", cover) { url, bmp ->
            if (updateMode == 1) {
                viewsMgr.forEach { updateRemoteView(bmp, it) }
            }
            cb?.invoke(url, bmp)
        }
    }

    /**
     * For the builders here, getNotifyInfo returns a new Updater, so this writes the cover into a
     * fresh RemoteViews.
     */
    private fun updateRemoteView(bitmap: Bitmap?, actions: NotificationActions) {
        actions.getNotifyInfo().setCover(bitmap).commit()
    }

    @JvmStatic
    fun refreshWidget(
        context: Context,
        info: PlayerInfo?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean
    ) {
        // Passes no title or cover, so both are taken from info.
        saveLastPlay(context, null, null, info, firstFlag, secondFlag, thirdFlag, true)
    }

    private fun saveLastPlay(
        context: Context,
        title: String?,
        cover: String?,
        info: PlayerInfo?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean,
        saveEnabled: Boolean
    ) {
        // A null or blank argument falls back to info, then to an empty string.
        val resolvedTitle = title?.takeIf { !it.isBlank() } ?: PlayerInfoUtils.getTitle(info) ?: ""
        val resolvedCover = cover?.takeIf { !it.isBlank() } ?: info?.albumInfo?.v2Img ?: ""
        val tvId = PlayerInfoUtils.getTvId(info)
        val albumId = PlayerInfoUtils.getAlbumId(info)
        val ctype = PlayerInfoUtils.getCtype(info)

        // Saving disabled, a missing field or ctype -1 blanks the title, cover and info keys, so
        // no partial record remains.
        if (!saveEnabled || resolvedTitle.isNullOrEmpty() || resolvedCover.isNullOrEmpty() || tvId.isNullOrEmpty() || ctype == -1) {
            PlayerSPHelper.set(context, "audio_mode.last_play.title", "", "qy_media_player_sp", true)
            PlayerSPHelper.set(context, "audio_mode.last_play.cover", "", "qy_media_player_sp", true)
            PlayerSPHelper.set(context, "audio_mode.last_play.info", "", "qy_media_player_sp", true)
            return
        }

        PlayerSPHelper.set(context, "audio_mode.last_play.title", resolvedTitle, "qy_media_player_sp", true)
        PlayerSPHelper.set(context, "audio_mode.last_play.cover", resolvedCover, "qy_media_player_sp", true)
        // The ids are stored as a JSON object with keys tvid, aid and ctype, under both the
        // audio_mode and widget_audio_mode info keys. If building it throws, only the audio_mode
        // info key is blanked, and title and cover keep their new values.
        try {
            val json = JSONStringer()
                .`object`()
                .key("tvid").value(tvId)
                .key("aid").value(albumId)
                .key("ctype").value(ctype)
                .endObject()
                .toString()
            PlayerSPHelper.set(context, "audio_mode.last_play.info", json, "qy_media_player_sp", true)
            PlayerSPHelper.set(context, "widget_audio_mode.last_play.info", json, "qy_media_player_sp", true)
        } catch (e: JSONException) {
            PlayerSPHelper.set(context, "audio_mode.last_play.info", "", "qy_media_player_sp", true)
        }
        notifySaved(context, resolvedTitle, resolvedCover, firstFlag, secondFlag, thirdFlag)
    }

    private fun notifySaved(
        context: Context,
        title: String?,
        cover: String?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean
    ) {
        // Intentionally empty.
    }
}
