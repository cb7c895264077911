/*
 * Builds the episode-tab request for an album and video and sends it through
 * CartoonRequestManager. The result goes to the callback that BaseEpisodeRepo.requestEpisodes
 * supplies. fetchEpisodes gathers query pairs from the nested RequestParams, app preferences,
 * download state and locale, joins them into a URL and registers a PlaylistCallback.
 * PlaylistCallback parses the response page, takes items from the comic_playlist card and the
 * detail card from comic_play_detail, and derives the flag from collect_switch.
 */
package app.episode

import app.card.parser.ParserHolder
import app.compat.CompatFlags
import app.globals.AppContext
import logging.Logger2
import app.mode.PrefsStore
import app.player.setup.DownloadController
import app.url2.UrlParamBuilder
import app.util6.ToastUtils
import app.utils.SharedPrefs
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import org.teldetix.video.mode.PlayerGlobals
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import org.velreren.context.mode.LocaleInfo

class DefaultEpisodeRepo: BaseEpisodeRepo() {

    // 生日日期规范化
    private val birthday: String
        get() {
            // Starts from CartoonPassportUtils.getUserPhone(), using an empty string on null; only
            // a value shaped as four digits 年, digits 月, digits 日 is reformatted, and any other
            // string is returned unchanged.
            var userPhone: String = CartoonPassportUtils.getUserPhone() ?: ""
            try {
                val reg = "^(\\d{4})年(\\d{1,2})月(\\d{1,2})日\$"
                if (Regex(reg).matches(userPhone)) {
                    // The matched text is parsed with the first pattern and printed with the
                    // second; on a ParseException the stack trace is printed and the value read at
                    // the start is returned.
                    userPhone = SimpleDateFormat("yyyy年mm月dd日").parse(userPhone)?.let {
                        SimpleDateFormat("yyyy-mm-dd").format(
                            it
                        )
                    } as String
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return userPhone
        }

    override fun fetchEpisodes(
        albumId: String,
        videoId: String,
        cb: (
            items: List<_B?>?,
            detailItem: Card?,
            shouldRequest: Boolean
        ) -> Unit
    ) {
        // This resolves to the nested RequestParams below, so unset fields keep their defaults and
        // the query gets plist_id empty, fromtype=0, page_part=2, plt_episode=0, need_data_type=1
        // and plt_full=1.
        val requestParams = RequestParams().apply {
            this.album_id = albumId
            this.tv_id = videoId
            this.plt_full = 1
            part = 2
            need_data_type = 1
        }
        // dm_lang is "1" only when the ENGLISH_MODE_SWITCH preference is true; dl_res is empty
        // when DownloadController reports the system core, otherwise it holds its config version.
        val paramsList = arrayListOf<Pair<String, String>>(
            Pair("album_id", requestParams.album_id),
            Pair("tv_id", requestParams.tv_id),
            Pair("child_mode", "1"),
            Pair("dm_lang",if (!PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false)) "0" else "1"),
            Pair("plist_id", requestParams.plist_id),
            Pair("fromtype", requestParams.fromtype.toString()),
            Pair("page_part", requestParams.part.toString()),
            Pair("plt_episode", requestParams.plt_episode.toString()),
            Pair("need_data_type", requestParams.need_data_type.toString()),
            Pair("dl_res", if (DownloadController.getInstance().isSystemCore) "" else DownloadController.getInstance().getConfigVersion()),
            Pair("plt_full", requestParams.plt_full.toString())
        )
        val paramKey = SharedPrefs.getDefaultBoolean(
            PlayerGlobals.appContext,
            "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER",
            true
        )
        // vip_expired, carrying the birthday value, is added when the reminder preference is true
        // (its default), when the locale is overseas or when the compat flag is set.
        if (paramKey || LocaleInfo.isOverseas() || CompatFlags.getFlag()) {
            paramsList.add(Pair("vip_expired", birthday))
        }

        val req = lanmetra.RequestParams<String>()
        val sb = StringBuffer("https://qibabu.iqiyi.com/")
        sb.append("views_plt/player/player_tabs")

        // The first pair gets "?" and each later one "&", and values are appended as they are; for
        // album_id A and tv_id V the query begins ?album_id=A&tv_id=V.
        for (desc in paramsList.withIndex()) {
            val prefix = if (desc.index == 0) "?" else "&"
            sb.append(prefix + desc.value.first + "=" + desc.value.second)
        }

        UrlParamBuilder.appendFullParams(sb, null)
        req.url = sb.toString()
        req.disableAutoAddParams()

        // Passing false selects the branch that wraps the raw response string without Gson.
        val callback = PlaylistCallback(false, cb)
        CartoonRequestManager.getInstance().send(0,req,callback)
    }

    class PlaylistCallback(private val useGson: Boolean, private val cb: (items: List<_B?>?, detailItem: Card?, shouldRequest: Boolean) -> Unit): ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            if(useGson){
                    // A Gson failure is logged and, like a null result, ends the call without
                    // invoking cb.
                    var res: Any? = null
                    try {
                        res = Gson().fromJson(response,String::class.java)
                    } catch (e: java.lang.Exception) {
                        Logger2.log("RequestUtils", "Gson解析失败: " + String::class.java.simpleName + " " + e)
                    }
                    if (res == null) {
                        return
                    }
                    val resource = Resource.factory.success(res, code.toString())

                if (resource.status === Status.SUCCESS) {
                    // Null data returns before cb is called; otherwise the JSON text becomes a
                    // page object through the shared ParserHolder.
                    val pagePlayTab = (resource.data as String? ?: return).let {
                        val jo = JSONObject(it)
                        ParserHolder.getInstance().parsePageObject(jo)
                    };

                    // Items are the bItems of the first card named comic_playlist; the flag is
                    // false only when collect_switch equals "false", so a missing value gives
                    // true.
                    var switch = pagePlayTab?.cards?.find { it.internal_name == "comic_playlist" }?.bItems
                    var collectSwitch = pagePlayTab?.kvpairs?.collect_switch;
                    var disableCollect = collectSwitch == "false";
                    Logger2.log("DefaultEpisodeRepo", "list: $switch")

                    cb(switch, pagePlayTab?.cards?.find { it.internal_name == "comic_play_detail" }, !disableCollect)
                } else if (Logger2.isDebug()) {
                    ToastUtils.show("剧集列表请求失败")
                    cb(emptyList(), null, true)
                }
            }else{
                // The raw string is wrapped as a success resource with a fixed code, so the
                // parsing branch below runs.
                val resource = Resource.factory.success(response, "mock")

                if (resource.status === Status.SUCCESS) {
                    val pagePlayTab = (resource.data as String? ?: return).let {
                        val jo = JSONObject(it)
                        ParserHolder.getInstance().parsePageObject(jo)
                    };

                    var switch = pagePlayTab?.cards?.find { it.internal_name == "comic_playlist" }?.bItems
                    var collectSwitch = pagePlayTab?.kvpairs?.collect_switch;
                    var disableCollect = collectSwitch == "false";
                    Logger2.log("DefaultEpisodeRepo", "list: $switch")

                    cb(switch, pagePlayTab?.cards?.find { it.internal_name == "comic_play_detail" }, !disableCollect)
                } else if (Logger2.isDebug()) {
                    ToastUtils.show("剧集列表请求失败")
                    cb(emptyList(), null, true)
                }
            }
        }

        override fun onFail(code: Int, obj: Any?) {
            // The failure code and object text are wrapped as an error resource; the page is
            // parsed only if its status is SUCCESS, otherwise the debug-only fallback applies.
            val resource = Resource.factory.error<Any>(code.toString(), obj.toString())
            if (resource.status === Status.SUCCESS) {
                val pagePlayTab = (resource.data as String? ?: return).let {
                    val jo = JSONObject(it)
                    ParserHolder.getInstance().parsePageObject(jo)
                };

                var switch = pagePlayTab?.cards?.find { it.internal_name == "comic_playlist" }?.bItems
                var collectSwitch = pagePlayTab?.kvpairs?.collect_switch;
                var disableCollect = collectSwitch == "false";
                Logger2.log("DefaultEpisodeRepo", "list: $switch")

                cb(switch, pagePlayTab?.cards?.find { it.internal_name == "comic_play_detail" }, !disableCollect)
            } else if (Logger2.isDebug()) {
                ToastUtils.show("剧集列表请求失败")
                cb(emptyList(), null, true)
            }
        }

    }

    /**
     * The defaults supply the request fields that fetchEpisodes leaves unset before it turns them
     * into query pairs.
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
}
