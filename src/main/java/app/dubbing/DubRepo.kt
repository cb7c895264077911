/*
 * Builds request URLs for a dubbing activity's endpoints and sends them through the shared request
 * manager. It turns each string response into a typed Resource result for the caller's lambda.
 * Each fetch method pairs with one private callback class that parses the body with Gson and
 * reports either success or a "Json Parse Err" error. Some callbacks also write state kept in this
 * singleton: a home page response sets the status and rebuilds the template index map, and a
 * related-works response sets shareCover. The button, text and colour getters at the end read that
 * status, so they follow the latest home page load.
 */
package app.dubbing

import com.velreren.video.child.R
import app.ads.CartoonApi
import logging.Logger
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubSubPageRankEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateResp
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback

object DubRepo {

    /**
     * Overwritten on every successful related-works response, and set to null when that response
     * has no activityInfo.
     */
    var shareCover: String? = null

    // -1 not started, 0 in progress, 1/2 award phases, anything else ended
    private var status: Int = 3
    /**
     * Maps a template id, as a string, to its position in the last home page template list; it is
     * cleared and refilled on each home page success.
     */
    private val templateIndexMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * A plain holder; no request in this object reads or writes it.
     */
    private var template: DubTemplateEntity? = null
    /**
     * Read when fetchHomePage, fetchMoreWorks and fetchRelatedWorks build their requests, so it
     * must be set first; until then they send 0.
     */
    var activityId: Long = 0

    /**
     * Pairs are appended after the default parameters as "&key=value", in list order and as given.
     * With [("page","2")], the URL ends in "&page=2".
     */
    private fun createRequest(url: String, params: List<Pair<String, String>>?): RequestParams<Any> {
        val request = RequestParams<Any>()
        val urlBuilder = StringBuffer("https://qibabu.iqiyi.com/")
        urlBuilder.append(url)
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        params?.forEach { (key, value) ->
            urlBuilder.append("&$key=$value")
        }
        request.url = urlBuilder.toString()
        // The default parameters are already in the URL, so automatic parameter adding is turned
        // off for this request.
        request.disableAutoAddParams()
        return request
    }

    fun getStatus(): Int = status

    fun setStatus(value: Int) {
        status = value
    }

    fun getTemplate(): DubTemplateEntity? = template

    fun setTemplate(value: DubTemplateEntity?) {
        template = value
    }

    fun getTemplateIndex(templateId: String): Int {
        // Returns -1 for ids that are absent from the map, including when no home page has loaded
        // yet.
        return templateIndexMap[templateId] ?: -1
    }

    /**
     * Hands out the live map itself, so changes made by callers persist until the next home page
     * success clears it.
     */
    fun getTemplateIndexMap(): MutableMap<String, Int> = templateIndexMap

    fun fetchHomePage(respCb: (resp: Resource<DubHomePageEntity>) -> Unit) {
        val params = listOf(
            "activity_id" to activityId.toString()
        )

        val url = CartoonApi.CLUB_DUB_HOME_PAGE
        val req = createRequest(url, params)

        // Every request from this object is tagged with the same singleton hash code.
        CartoonRequestManager.getInstance().send(this.hashCode(), req, HomePageCallback(respCb))
    }

    fun fetchMoreWorks(page: Int, respCb: (resp: Resource<List<DubWorkEntity>>) -> Unit) {
        val params = listOf(
            "activity_id" to activityId.toString(),
            "page" to page.toString()
        )

        // Uses the same endpoint as the home page, with a page number added, but MoreWorkCallback
        // keeps only the work list and leaves status and the index map untouched.
        val url = CartoonApi.CLUB_DUB_HOME_PAGE
        val req = createRequest(url, params)

        CartoonRequestManager.getInstance().send(this.hashCode(), req, MoreWorkCallback(respCb))
    }

    fun fetchRankList(
        activityIdParam: Long,
        category: String,
        pageParam: Int,
        respCb: (resp: Resource<DubSubPageRankEntity>) -> Unit
    ) {
        // Uses the activity id passed in rather than the stored activityId.
        val params = listOf(
            "activity_id" to activityIdParam.toString(),
            "category" to category,
            "page" to pageParam.toString()
        )

        Logger.debug(
            "DubRepo",
            "getRankActivityData: activityId=$activityIdParam, category=$category, pageNum=$pageParam"
        )

        val url = CartoonApi.CLUB_ACTIVITY_RANK_LIST
        val req = createRequest(url, params)
        CartoonRequestManager.getInstance().send(this.hashCode(), req, RankActivityCallback(respCb))
    }

    fun fetchTemplateDetail(templateId: Long, respCb: (resp: Resource<DubTemplateEntity>) -> Unit) {
        val params = listOf("template_id" to templateId.toString())
        val url = CartoonApi.CLUB_DUB_DETAIL_GET_TEMPLATE
        val req = createRequest(url, params)

        CartoonRequestManager.getInstance().send(this.hashCode(), req, TemplateDetailCallback(respCb))
    }

    fun fetchRelatedWorks(templateId: Long, page: Int, respCb: (resp: Resource<DubTemplateDetailBottomEntity>) -> Unit) {
        val params = listOf(
            "template_id" to templateId.toString(),
            "activity_id" to activityId.toString(),
            "page" to page.toString()
        )

        val url = CartoonApi.CLUB_DUB_RELATED_WORK
        val req = createRequest(url, params)

        CartoonRequestManager.getInstance().send(this.hashCode(), req, TemplateDetailBottomCallback(respCb))
    }

    fun unlockShare(templateId: Long, respCb: (resp: Resource<String>) -> Unit) {
        val params = listOf("template_id" to templateId.toString())
        val url = CartoonApi.CLUB_DUB_SHARE_UNLOCK
        val req = createRequest(url, params)

        CartoonRequestManager.getInstance().send(this.hashCode(), req, ShareUnlockCallback(respCb))
    }

    private class HomePageCallback(private val respCb: (resp: Resource<DubHomePageEntity>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val entity = try {
                Gson().fromJson(response, DubHomePageEntity::class.java)
            } catch (e: Exception) {
                Logger.error(DubbingConstants.DEBUG_TAG, "getHomePageData Json Parse Err: $e")
                null
            }

            // When parsing fails or the body parses to null, the callback receives an error.
            entity?.let {
                // Falls back to 3 when the head entity or its status is missing, which makes the
                // getters below report the ended state.
                status = it.mHomeHeadEntity?.status ?: 3

                templateIndexMap.clear()
                // Templates with a null id are skipped but still advance the index; if an id
                // repeats, the later position wins. With ids [7, null, 9], the map becomes {"7"→0,
                // "9"→2}.
                it.mHomeTemplateList?.forEachIndexed { index, data ->
                    data.templateId?.let { id ->
                        templateIndexMap[id.toString()] = index
                    }
                }

                respCb(Resource.Factory.ofSuccess(it, code.toString()))
            } ?: respCb(Resource.Factory.ofError(code.toString(), "Json Parse Err"))
        }

        override fun onFail(code: Int, obj: Any?) {
            // A null obj becomes the text "null" in the error message.
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    private class MoreWorkCallback(private val respCb: (resp: Resource<List<DubWorkEntity>>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val entity = try {
                Gson().fromJson(response, DubHomePageEntity::class.java)
            } catch (e: Exception) {
                Logger.error(DubbingConstants.DEBUG_TAG, "getMoreHomePageWorkData Json Parse Err: $e")
                null
            }

            entity?.let {
                // A response without a work list is reported as success with an empty list, not as
                // an error.
                respCb(Resource.Factory.ofSuccess(it.mDubWorkList ?: emptyList(), code.toString()))
            } ?: respCb(Resource.Factory.ofError(code.toString(), "Json Parse Err"))
        }

        override fun onFail(code: Int, obj: Any?) {
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    private class RankActivityCallback(private val respCb: (resp: Resource<DubSubPageRankEntity>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val entity = try {
                Gson().fromJson(response, DubSubPageRankEntity::class.java)
            } catch (e: Exception) {
                Logger.error(DubbingConstants.DEBUG_TAG, "getRankActivityData Json Parse Err: $e")
                null
            }

            entity?.let {
                respCb(Resource.Factory.ofSuccess(it, code.toString()))
            } ?: respCb(Resource.Factory.ofError(code.toString(), "Json Parse Err"))
        }

        override fun onFail(code: Int, obj: Any?) {
            Logger.error("DubRepo", "getRankActivityData failed: code=$code, obj=$obj")
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    private class TemplateDetailCallback(private val respCb: (resp: Resource<DubTemplateEntity>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val entity = try {
                Gson().fromJson(response, DubTemplateResp::class.java)
            } catch (e: Exception) {
                Logger.error(DubbingConstants.DEBUG_TAG, "getTemplateDetail Json Parse Err: $e")
                null
            }

            entity?.let {
                // Only the inner mData is passed on; the wrapper object is dropped.
                respCb(Resource.Factory.ofSuccess(it.mData, code.toString()))
            } ?: respCb(Resource.Factory.ofError(code.toString(), "Json Parse Err"))
        }

        override fun onFail(code: Int, obj: Any?) {
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    private class TemplateDetailBottomCallback(private val respCb: (resp: Resource<DubTemplateDetailBottomEntity>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val entity = try {
                Gson().fromJson(response, DubTemplateDetailBottomEntity::class.java)
            } catch (e: Exception) {
                Logger.error(DubbingConstants.DEBUG_TAG, "getTemplateDetailBottomList Json Parse Err: $e")
                null
            }

            entity?.let {
                // Stored before the caller is notified, so the caller can already read the new
                // shareCover.
                shareCover = it.activityInfo?.shareCover
                respCb(Resource.Factory.ofSuccess(it, code.toString()))
            } ?: respCb(Resource.Factory.ofError(code.toString(), "Json Parse Err"))
        }

        override fun onFail(code: Int, obj: Any?) {
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    private class ShareUnlockCallback(private val respCb: (resp: Resource<String>) -> Unit) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            // The body is passed through as is, without parsing, so this callback never reports a
            // parse error.
            respCb(Resource.Factory.ofSuccess(response, code.toString()))
        }

        override fun onFail(code: Int, obj: Any?) {
            respCb(Resource.Factory.ofError(code.toString(), obj.toString()))
        }
    }

    // ==================== 按钮/状态数据 ====================
    fun getButtonResId(showTemplate: Boolean = false): Int {
        // Only status 0 shows an active button; every other value, -1 included, shows the ended
        // drawable.
        return if (status == 0) {
            if (showTemplate) R.drawable.dubButtonJoin else R.drawable.dubButtonStart
        } else {
            R.drawable.dubButtonEnded
        }
    }

    fun getStatusText(showTemplate: Boolean = false): String {
        // showTemplate only changes the text for status 0; values outside -1..2 all fall into the
        // last branch.
        return when (status) {
            -1 -> "未开始"
            0 -> if (showTemplate) "立即参加" else "开始配音"
            1 -> "颁奖中"
            2 -> "领奖中"
            else -> "已结束"
        }
    }

    fun getBackgroundColor(): String {
        // Only status 3 gets the first colour; -1, 0, 1, 2 and any other value get the second.
        return if (status == 3) "#27000000" else "#B3000000"
    }
}
