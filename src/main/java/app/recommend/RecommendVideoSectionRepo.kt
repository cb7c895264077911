/*
 * Loads the player's related-video and recommendation sections for one album and video over HTTP.
 * loadSections builds a query string from buildRequestParams, appends the shared URL parameters
 * and sends the request through CartoonRequestManager with a LoadCallback. The callback hands the
 * raw response text to parseSections and reports the result together with the inherited
 * hasMoreData, which returns false here. As a result, loadMore from the base class is never paged
 * for this repo.
 */
package app.recommend

import app.mode.PrefsStore
import app.player.setup.DownloadController
import app.card.parser.ParserHolder
import app.globals.AppContext
import app.logging.Logger2
import app.url2.UrlParamBuilder
import app.compat.CompatFlags
import app.utils.SharedPrefs
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import lanmetra.RequestParams
import org.teldetix.video.mode.PlayerGlobals
import org.teldetix.video.portrait.redux.state.VideoSection
import org.json.JSONObject
import org.velreren.basecore.card.model.Page
import org.velreren.context.mode.LocaleInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class RecommendVideoSectionRepo : VideoSectionRepo() {

    companion object {}

    /**
     * True when the stored preference asks for the reminder (true when unset), or when locale mode
     * or the compat flag is on; any one of the three is enough.
     */
    private fun isVipExpirationReminderNeeded(): Boolean {
        val IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER = "IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER"
        return SharedPrefs.getDefaultBoolean(//是否需要显示会员到期时间（默认为需要）
            PlayerGlobals.appContext,
            IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER,
            true
        ) || LocaleInfo.isLocaleModeOn() || CompatFlags.getFlag()
    }

    override fun loadSections(
        albumId: String,
        videoId: String,
        callback: (List<VideoSection>, hasMore: Boolean) -> Unit
    ) {
        // If either id is empty, the method answers at once with no sections and sends no request.
        if (albumId.isEmpty() || videoId.isEmpty()) {
            callback(emptyList(), hasMoreData())
            return
        }

        val params = buildRequestParams(albumId, videoId)
        val cartoonRequest = RequestParams<Any>()
        val parameterUrl = "https://video-api.example/"
        val realUrl = StringBuffer(parameterUrl)
        realUrl.append("views_plt/player/player_tabs")
        // The first pair is prefixed with ? and the rest with &, so album 12 and video 34 give
        // ?album_id=12&tv_id=34 followed by the other pairs in list order.
        params.forEachIndexed { i, it ->
            val dot = if (i == 0) "?" else "&"
            realUrl.append("$dot${it.first}=${it.second}")
        }
        // The common parameters go into the same buffer, after the tab parameters.
        UrlParamBuilder.appendFullParams(realUrl, null)
        cartoonRequest.setUrl(realUrl.toString())
        cartoonRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(
            0,
            cartoonRequest,
            LoadCallback(false, this, callback)
        )
    }

    /**
     * Bridges the network callback to the repo. It parses through mRepo.parseSections and reports
     * the result with mRepo.hasMoreData.
     */
    class LoadCallback(
        private val mUseGson: Boolean,
        private val mRepo: RecommendVideoSectionRepo,
        private val mCallback: (List<VideoSection>, hasMore: Boolean) -> Unit
    ) :
        ResponseCallback<String> {
        override fun onSuccess(requestWord: Int, response: String) {
            if (mUseGson) {
                //response为String，需要先解析为对应的实体类,用Gson解析
                val data: Any? = try {
                    // This branch runs only when mUseGson is true. If Gson throws, data stays
                    // null, the let block is skipped and mCallback is not called on this path.
                    Gson().fromJson(response, String::class.java)
                } catch (e: Exception) {
                    Logger2.info("RequestUtils", "Gson解析失败: ${String::class.java.getSimpleName()} $e")
                    null
                }
                data?.let {
                    val resource1 = Resource.factory.success(it, requestWord.toString())
                    if (resource1.status == Status.SUCCESS) {
                        val sections = mRepo.parseSections(resource1.data as String?)
                        Logger2.info(
                            "RecommendVideoSectionRepo",
                            "requestSections success: ${sections.size} sections"
                        )
                        mCallback(sections, mRepo.hasMoreData())
                    } else {
                        Logger2.error(
                            "RecommendVideoSectionRepo",
                            "requestSections failed"
                        )
                        mCallback(emptyList(), mRepo.hasMoreData())
                    }
                }
            } else {
                //response为String
                val resource1 = Resource.factory.success(response, "mock")
                if (resource1.status == Status.SUCCESS) {
                    val sections = mRepo.parseSections(resource1.data as String?)
                    Logger2.info(
                        "RecommendVideoSectionRepo",
                        "requestSections success: ${sections.size} sections"
                    )
                    mCallback(sections, mRepo.hasMoreData())
                } else {
                    Logger2.error(
                        "RecommendVideoSectionRepo",
                        "requestSections failed"
                    )
                    mCallback(emptyList(), mRepo.hasMoreData())
                }
            }
        }

        override fun onFail(requestWord: Int, data: Any?) {
            // The error resource is built from the request word and from data's string form, which
            // is the text "null" when data is null. Its status then picks parsing or an empty
            // list.
            val resource1 = Resource.factory.error<Any>(requestWord.toString(), data.toString())
            if (resource1.status == Status.SUCCESS) {
                val sections = mRepo.parseSections(resource1.data as String?)
                Logger2.info(
                    "RecommendVideoSectionRepo",
                    "requestSections success: ${sections.size} sections"
                )
                mCallback(sections, mRepo.hasMoreData())
            } else {
                Logger2.error(
                    "RecommendVideoSectionRepo",
                    "requestSections failed"
                )
                mCallback(emptyList(), mRepo.hasMoreData())
            }
        }

    }

    /**
     * Returns the query pairs in order. dm_lang is 1 only when the stored English mode switch is
     * true. dl_res is empty when the download controller reports isSystemCore, and otherwise holds
     * its config version.
     */
    private fun buildRequestParams(
        albumId: String,
        videoId: String
    ): MutableList<Pair<String, String>> {
        val ENGLISH_MODE_SWITCH = "ENGLISH_MODE_SWITCH"
        val englishMode = PrefsStore.getBoolean(AppContext.getContext(), ENGLISH_MODE_SWITCH, false)
        val dlRes =
            if (DownloadController.getInstance().isSystemCore()) "" else DownloadController.getInstance().getConfigVersion();
        val params = mutableListOf(
            "album_id" to albumId,
            "tv_id" to videoId,
            "child_mode" to "1",
            "dm_lang" to (if (englishMode) "1" else "0"),
            "plist_id" to "",
            "fromtype" to "0",
            "page_part" to "2",
            "plt_episode" to "0",
            "need_data_type" to "6",
            "dl_res" to dlRes,
            "plt_full" to "1",
        )
        // vip_expired is added only when a reminder is needed, and since it is added last it
        // appears after plt_full in the URL.
        if (isVipExpirationReminderNeeded()) {
            params.add("vip_expired" to getVipDeadline())
        }
        return params
    }

    /**
     * 获取用户VIP到期时间
     */
    private fun getVipDeadline(): String {
        // A null phone value becomes an empty string, which fails the pattern and is returned
        // unchanged.
        val userPhone = CartoonPassportUtils.getUserPhone() ?: ""
        return try {
            // 判断是否是VIP到期时间格式（yyyy年MM月dd日）
            val regex = Regex("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$")
            // A value made of year, month and day digits with those characters is rewritten as
            // yyyy-MM-dd, with one-digit months and days padded to two; any other value passes
            // through.
            if (regex.matches(userPhone)) {
                // VIP到期时间，需要转换为yyyy-MM-dd格式
                val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                val outputSdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val date = sdf.parse(userPhone)
                // If parse returns null, the original string is kept.
                date?.let { outputSdf.format(it) } ?: userPhone
            } else {
                userPhone
            }
        } catch (e: ParseException) {
            // A parse failure is logged and the original value is returned, so the caller still
            // gets a value for vip_expired.
            Logger2.error("RecommendVideoSectionRepo", "getVipDeadline parse error: ${e.message}")
            userPhone
        }
    }

    /**
     * Returns at most two sections, the related one first and the recommend one second. Any
     * exception during JSON or page parsing is logged, and the sections added before it are still
     * returned.
     */
    private fun parseSections(response: String?): List<VideoSection> {
        if (response.isNullOrEmpty()) {
            return emptyList()
        }
        val list = mutableListOf<VideoSection>()
        try {
            val jsonObject = JSONObject(response)
            val page: Page? = ParserHolder.getInstance().parsePageObject(jsonObject)
            val comicPlaySeries =
                page?.cards?.find { it.internal_name == "comic_play_series" }?.bItems
            if (comicPlaySeries.isNullOrEmpty().not()) {
                val first = comicPlaySeries?.first()
                // The title comes from the first item's character_name and falls back to 相关动画 when
                // that is null or empty.
                val title =
                    first?.card?.getOtherStr("character_name", "")
                        .takeIf { it.isNullOrEmpty().not() }
                        ?: "相关动画"
                // Both sections pass 1013 as the third argument, but only the related section
                // passes the trailing true.
                val section = VideoSection(title,comicPlaySeries!!, 1013, "related_video", "related_video", true)
                list.add(section)
            }

            val other = page?.cards?.find { it.internal_name == "play_like" }?.bItems
            if (other.isNullOrEmpty().not()) {
                // The recommend title depends on PrefsStore.isVideoRecommendOn, called with true.
                val title = if (PrefsStore.isVideoRecommendOn(true)) "猜你喜欢" else "热播动画"
                val section = VideoSection(title, other!!,  1013, "recommend", "recommend")
                list.add(section)
            }
        } catch (e: Exception) {
            Logger2.error("RecommendVideoSectionRepo", "parseResponse error: ${e.message}")
        }
        return list
    }


}
