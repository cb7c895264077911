/*
 * Requests the audio episode tabs page for an album and hands back the playlist items and a poster
 * image through a callback. fetchAudioEpisodes takes the album and video ids from a PlayerInfo and
 * passes them to requestEpisodes. requestEpisodes builds the query in a fixed order, may append a
 * vip_expired value from getBirthday, adds shared parameters and sends the request.
 * EpisodeCallback wraps the response, parses it as a page, and calls back at most once with the
 * items of the comic_playlist card and the first item image of comic_play_detail.
 */
package app.audio.episodes

import com.google.gson.Gson
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.passport.CartoonPassportUtils
import app.card.parser.ParserHolder
import app.compat.CompatFlags
import app.globals.AppContext
import logging.LogHolder
import app.mode.PrefsStore
import app.player.setup.DownloadController
import lanmetra.RequestParams
import app.url2.UrlParamBuilder
import app.utils.SharedPrefs
import org.teldetix.video.mode.PlayerGlobals
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import org.velreren.context.mode.LocaleInfo
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 获取音频剧集列表等信息
 */
class AudioEpisodeRepo {
    companion object {}

    /**
     * Returns the value from CartoonPassportUtils.getUserPhone, or an empty string when that is
     * null. Only text matching the year年month月day日 pattern (four-digit year, one or two digits for
     * the others) is parsed again and reformatted with dashes; any other text comes back
     * unchanged.
     */
    private fun getBirthday(): String {
        var datePref = CartoonPassportUtils.getUserPhone() ?: ""
        try {
            if (datePref.matches(Regex("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$"))) {
                val birthDate: java.util.Date = SimpleDateFormat("yyyy年mm月dd日").parse(datePref)
                datePref = SimpleDateFormat("yyyy-mm-dd").format(birthDate)
            }
        } catch (e: ParseException) {
            // If parsing fails, datePref is never reassigned, so the original string is returned.
            e.printStackTrace()
        }

        return datePref
    }

    /**
     * When playerInfo is null nothing is requested and cb is never called.
     */
    fun fetchAudioEpisodes(playerInfo: PlayerInfo?, audioPlayIds: String, cb: (List<_B>?, String?) -> Unit) {
        playerInfo?.let {
            val albumId = it.albumInfo.id
            val tvId = it.videoInfo.id
            requestEpisodes(albumId, tvId, audioPlayIds, cb)
        }
    }

    fun requestEpisodes(albumId: String, tvId: String, audioPlayIds: String, cb: (List<_B>?, String?) -> Unit) {
        val params = RequestParams().apply {
            this.album_id = albumId
            // tv_id is sent only together with audio play ids. For example, tvId "456" with an
            // empty audioPlayIds gives tv_id="".
            this.tv_id = if (audioPlayIds.isNotEmpty()) {
                tvId
            } else {
                ""
            }
            need_data_type = 4
            this.audio_play_ids = audioPlayIds
        }

        // Order matters here: the first pair gets ? and the rest get &, so album_id always opens
        // the query. dm_lang is 1 only when the ENGLISH_MODE_SWITCH preference is on. dl_res
        // carries configVersion only when DownloadController is not on the system core.
        val paramSeq = listOf(
            "album_id" to params.album_id,
            "tv_id" to params.tv_id,
            "child_mode" to "1",
            "dm_lang" to if (PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false))
                "1" else "0",
            "plist_id" to params.plist_id,
            "fromtype" to "${params.fromtype}",
            "page_part" to "${params.part}",
            "plt_episode" to "${params.plt_episode}",
            "need_data_type" to "${params.need_data_type}",
            "dl_res" to if (!DownloadController.getInstance().isSystemCore) DownloadController.getInstance().configVersion else "",
            "plt_full" to "${params.plt_full}",
            )

        // vip_expired is added when the reminder preference is true (it defaults to true), when
        // the locale is inhouse, or when CompatFlags is set. Otherwise paramVip is null and the
        // base list is used as it is.
        val paramVip = if(SharedPrefs.getDefaultBoolean(
                PlayerGlobals.appContext,
                "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER",
                true
            )
            || LocaleInfo.isInhouse() || CompatFlags.getFlag()) {
            "vip_expired" to this.getBirthday()
        } else {
            null
        }
        val finalParamSeq = if (paramVip != null) {
            // listOf returns a read-only list, so the pairs are copied into an ArrayList before
            // the extra pair is added at the end.
            ArrayList(paramSeq).apply {
                add(paramVip)
            }
        } else {
            paramSeq
        }

        val reqParams = RequestParams<String>()
        val strBuilder = StringBuffer("https://kids-api.example/")
        strBuilder.append("views_plt/player/player_tabs")
        // Produces a URL such as player_tabs?album_id=12&tv_id=&child_mode=1&... with each value
        // appended exactly as given.
        finalParamSeq.forEachIndexed { index, pair ->
            val end = when {
                index == 0 -> "?"
                else -> "&"
            }
            strBuilder.append("${end}${pair.first}=${pair.second}")
        }
        UrlParamBuilder.appendFullParams(strBuilder, null)

        strBuilder.toString().let {
            reqParams.setUrl(it)
            reqParams.disableAutoAddParams()
        }
        // The request uses the non-Gson callback, so the response string is wrapped by ApiResource
        // directly, without a Gson pass.
        CartoonRequestManager.getInstance().send(0,
            reqParams,
            EpisodeCallback(false, cb)
        )
    }

    /**
     * Holds the request fields. requestEpisodes sets only album_id, tv_id, need_data_type and
     * audio_play_ids; every other field keeps its default of an empty string or 0 when written
     * into the query.
     */
    data class RequestParams(
        var album_id: String = "",
        var tv_id: String = "",
        var plist_id: String = "",
        var fromtype: Int = 0,
        var plt_full: Int = 0,
        var plt_episode: Int = 0,
        var part: Int = 0,
        var need_data_type: Int = 4,
        var audio_play_ids: String = "",
        var character_qipuId: String = ""
    )

    /**
     * useGson chooses between decoding the body through Gson first and wrapping it directly. Both
     * paths then look up the same two cards and invoke the callback the same way.
     */
    class EpisodeCallback(private val useGson: Boolean, private val callback: (List<_B>?, String?) -> Unit): ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            if (useGson) {
                val parsed = try {
                    // Any exception here is logged and yields null. A null skips the resource, and
                    // the callback is never called.
                    Gson().fromJson(response, String::class.java)
                } catch (e: Exception) {
                    LogHolder.log("RequestUtils", "Gson解析失败: ${String::class.java.simpleName} $e")
                    null
                }
                val resource = parsed?.let {
                    ApiResource.factory.success(it, code.toString())
                }

                if (resource?.status == Status.SUCCESS) {
                    resource.data?.let {
                        val parser = ParserHolder.getInstance().parsePageObject(JSONObject(it))

                        // find returns the first card with that internal name. If that card is
                        // missing the list stays null, while the poster can still be found.
                        val audioEpisodeList = parser?.cards?.find { it.internal_name == "comic_playlist" }
                            ?.bItems

                        val audioPosterUrl = parser?.cards?.find { it.internal_name == "comic_play_detail" }
                            ?.bItems?.firstOrNull()?.img

                        callback(audioEpisodeList, audioPosterUrl)

                        LogHolder.log("AudioPlayerRepo", "audioEpisodeList: $audioEpisodeList, audioPosterUrl: $audioPosterUrl")
                    }
                }
            } else {
                // The raw string is wrapped as a success resource labelled "mock" rather than with
                // the HTTP code.
                val resource = ApiResource.factory.success<String>(response, "mock")
                if (resource.status == Status.SUCCESS) {
                    resource.data?.let {
                        val parser = ParserHolder.getInstance().parsePageObject(JSONObject(it))

                        val audioEpisodeList = parser?.cards?.find { it.internal_name == "comic_playlist" }
                            ?.bItems

                        val audioPosterUrl = parser?.cards?.find { it.internal_name == "comic_play_detail" }
                            ?.bItems?.firstOrNull()?.img

                        callback(audioEpisodeList, audioPosterUrl)
                        LogHolder.log("AudioPlayerRepo", "audioEpisodeList: $audioEpisodeList, audioPosterUrl: $audioPosterUrl")
                    }
                }
            }
        }

        override fun onFail(code: Int, reason: Any?) {
            // Unless the error resource still reports SUCCESS with data, the callback receives nulls.
            val resource = ApiResource.factory.error<String>(code.toString(), reason.toString())
            if (resource.status != Status.SUCCESS) {
                callback(null, null)
                return
            }
            if (resource.status == Status.SUCCESS) {
                resource.data?.let {
                    // Uses the same card lookup as onSuccess, so callers get the same
                    // list-and-poster pair whichever callback produced it.
                    val parser = ParserHolder.getInstance().parsePageObject(JSONObject(it))

                    val audioEpisodeList = parser?.cards?.find { it.internal_name == "comic_playlist" }
                        ?.bItems

                    val audioPosterUrl = parser?.cards?.find { it.internal_name == "comic_play_detail" }
                        ?.bItems?.firstOrNull()?.img

                    callback(audioEpisodeList, audioPosterUrl)
                    LogHolder.log("AudioPlayerRepo", "audioEpisodeList: $audioEpisodeList, audioPosterUrl: $audioPosterUrl")
                }
            }
        }
    }
}
