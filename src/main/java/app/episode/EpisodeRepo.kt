/*
 * Fetches the knowledge-episode list for an album and episode. It builds a query URL, sends it
 * through CartoonRequestManager, and parses the JSON page into cards. fetchEpisodes assembles the
 * query pairs and adds a VIP-expiry value from formatVipExpiry when isNeedAddVipExpired or either
 * compat check is true. Results go back through the callback as the episode items, a null card and
 * a collect flag. The callback is not invoked when the response carries no data, or when a request
 * fails outside debug builds.
 */
package app.episode

import app.card.parser.ParserHolder
import app.compat.CompatFlags
import logging.Logger
import app.mode.PrefsStore
import app.player.setup.DownloadController
import lanmetra.RequestParams as HttpRequest
import app.util6.ToastUtils
import app.url2.UrlParamBuilder
import app.utils.SharedPrefs
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import org.teldetix.video.mode.PlayerGlobals
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import org.velreren.context.mode.LocaleInfo

internal class EpisodeRepo: BaseEpisodeRepo() {

    companion object {

    }

    /**
     * Request settings with defaults. fetchEpisodes overrides only album_id, tv_id, plt_full, part
     * and need_data_type, so plist_id, fromtype and plt_episode are sent as an empty string and
     * zeros.
     */
    data class RequestParams(
        var album_id: String = "",
        var tv_id: String = "",
        var plist_id: String = "",
        var fromtype: Int = 0,
        var plt_full: Int = 0,
        var plt_episode: Int = 0,
        var part: Int = 0,
        var need_data_type: Int = 1,
        var audio_play_ids: String = "",
        var character_qipuId: String = ""
    )

    /**
     * cb receives the episode items (or null), a card argument that is always null here, and a
     * collect flag. The flag is false only when the page's collect_switch is exactly the string
     * "false"; a missing switch gives true.
     */
    override fun fetchEpisodes(aid: String, tvid: String,cb: (List<_B?>?, Card?, Boolean) -> Unit) {
        val param = RequestParams()
        param.album_id    =  aid
        param.tv_id       = tvid
        param.plt_full    = 1
        param.part        = 2
        param.need_data_type        = 1
        /**
         * An ordered list of pairs fixes the query order. part is sent under the key page_part,
         * dm_lang mirrors the ENGLISH_MODE_SWITCH preference (default off, giving "0"), and dl_res
         * is empty when the download controller reports the system core.
         */
        val map = mutableListOf<Pair<String, String>>(
            "album_id" to param.album_id,
            "tv_id" to param.tv_id,
            "child_mode" to "1",
            "dm_lang" to if (PrefsStore.getBoolean(app.globals.AppContext.getContext(),"ENGLISH_MODE_SWITCH",false)) "1" else "0",
            "plist_id" to param.plist_id,
            "fromtype" to param.fromtype.toString(),
            "page_part" to param.part.toString(),
            "plt_episode" to param.plt_episode.toString(),
            "need_data_type" to param.need_data_type.toString(),
            "dl_res" to  if (DownloadController.getInstance().isSystemCore)"" else DownloadController.getInstance().configVersion,
            "plt_full" to param.plt_full.toString()
        )
        /**
         * vip_expired goes after plt_full when any one of the three checks is true.
         */
        if (isNeedAddVipExpired() || LocaleInfo.isSpecialLocale()|| CompatFlags.getFlag()) {
            map.add("vip_expired" to formatVipExpiry())
        }
        val requestParams = HttpRequest<String>()
        val buffer = StringBuffer("https://kids-api.example/")
        buffer.append("views_plt/player/player_tabs_knowledge")
        map?.let { it ->
            val iterator: Iterator<Pair<String, String>> = it.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                // The first pair gets "?" and the others "&". For example, album_id 12 then tv_id
                // 34 yields "?album_id=12&tv_id=34".
                val separator = if (index++ == 0) "?" else "&"
                buffer.append("$separator$key=$value")
            }
        }
        /**
         * Shared parameters from UrlParamBuilder are appended after the pairs built above.
         */
        UrlParamBuilder.appendFullParams(buffer, null)
        requestParams.url = buffer.toString()
        requestParams.disableAutoAddParams()
        // When set, the body is first decoded as a JSON string; otherwise it is wrapped as-is with the "mock" code
        val useGson = false
        CartoonRequestManager.getInstance().send(0, requestParams, object  : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String) {
                val apiResponse = if (useGson) {
                    val resp = try {
                        Gson().fromJson(
                            result,
                            String::class.java
                        )
                    } catch (e: Exception) {
                        Logger.log(
                            "RequestUtils",
                            "Gson解析失败: ${String::class.java.simpleName} $e"
                        )
                        null
                    }
                    resp?.let { ApiResource.factory.fromResult(it, code.toString()) }
                } else {
                    ApiResource.factory.fromResult(result,"mock")
                }
                // A null response ends the call without invoking cb.
                if (apiResponse != null) {
                    if (apiResponse.status == Status.SUCCESS) {
                        // Missing data returns without invoking cb.
                        val result = apiResponse.data ?: return
                        val object1 = JSONObject(result)
                        val page4Episode = ParserHolder.getInstance().parsePageObject(object1)
                        var list: List<_B>? = null
                        // The first card whose internal_name is knowledge_episode_list supplies
                        // the items. list stays null if there is no such card or the page did not
                        // parse.
                        val card4Episode = page4Episode?.cards?.find { it.internal_name == "knowledge_episode_list" }
                        list = card4Episode?.bItems
                        val business = page4Episode?.kvpairs?.collect_switch
                        val isAddCollect = business == "false"
                        cb.invoke(list,null,!isAddCollect)
                        Logger.log("EduV2EpisodeRepo", "list: $list")
                    } else if (Logger.isDebug()) {
                        ToastUtils.showShortText("剧集列表请求失败")
                        cb.invoke(emptyList(),null,true)
                    }
                }
            }
            override fun onFail(code: Int, error: Any?) {
                // The error is wrapped into an ApiResource and handled the same way as the success
                // path.
                val apiResponse = ApiResource.factory.fromError<String>(code.toString(), error.toString())
                if (apiResponse.status == Status.SUCCESS) {
                    val result = apiResponse.data ?: return
                    val object1 = JSONObject(result)
                    val page4Episode = ParserHolder.getInstance().parsePageObject(object1)
                    var list: List<_B>? = null
                    val card4Episode = page4Episode?.cards?.find { it.internal_name == "knowledge_episode_list" }
                    list = card4Episode?.bItems
                    val business = page4Episode?.kvpairs?.collect_switch
                    val isAddCollect = business == "false"
                    cb.invoke(list,null,!isAddCollect)
                    Logger.log("EduV2EpisodeRepo", "list: $list")
                } else if (Logger.isDebug()) {
                    ToastUtils.showShortText("剧集列表请求失败")
                    cb.invoke(emptyList(),null,true)
                }
            }

        })

    }

    private fun isNeedAddVipExpired(): Boolean {
        // Returns true when the preference has never been written.
        return SharedPrefs.getDefaultBoolean(
            PlayerGlobals.appContext,
            "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER",
            true
        )
    }

    private fun formatVipExpiry(): String {
        // A null deadline becomes an empty string, which fails the pattern and is returned
        // unchanged.
        var vipDeadline = CartoonPassportUtils.getVipDeadline()
        vipDeadline = vipDeadline ?: ""
        try {
            // The pattern accepts four year digits, the year character, one or two month digits,
            // the month character, one or two day digits and the day character, with nothing else.
            // Only such strings are reformatted into hyphen form.
            if (vipDeadline.matches(Regex("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日\$"))) {
                val date = SimpleDateFormat("yyyy年mm月dd日").parse(vipDeadline)
                vipDeadline = SimpleDateFormat("yyyy-mm-dd").format(date)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return vipDeadline!!
    }

}
