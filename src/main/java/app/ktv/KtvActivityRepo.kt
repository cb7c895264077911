/*
 * Holds the shared state of one KTV activity page and sends its network requests. Each fetch
 * method builds a URL from an API path plus query pairs and sends it through the request manager.
 * A callback object for that request parses the raw response string with Gson and reports a
 * Resource success or error to the caller. Parsing the home page also rewrites the stored status,
 * rebuilds the template-id-to-position table and patches click statistics from the raw JSON, while
 * the bottom-list callback stores the share cover. Because the object is a singleton, every later
 * request that sends activity_id reads the id set beforehand, and the status and table reflect the
 * last home page parsed.
 */
package app.ktv

import app.ads.CartoonApi
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.dubbing.model.DubHomePageEntity
import com.velreren.video.child.elrenia.dubbing.model.DubHomeTitleEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateDetailBottomEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateResp
import com.velreren.video.child.elrenia.dubbing.model.DubWorkEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Resource
import logging.Logger2
import org.json.JSONObject
import org.velreren.basecore.card.model.statistics.EventStatistics
import com.velreren.video.child.R
import app.url2.UrlParamBuilder

/**
 * KTV 活动状态仓库。
 * 负责 KTV 活动页面数据请求与状态管理。
 *
 * 【数据请求层】
 * - [fetchHomePage]：拉取 KTV 首页数据
 * - [fetchMoreWorks]：分页拉取更多参与作品
 *
 * 【状态缓存层】【模板数据层】
 * - [status]：活动状态码（-1=未开始 / 0=进行中 / 1=评奖中 / 2=评奖中 / 其他=已结束）
 * - [activityId]：活动 ID（由外部设置，作为后续请求的 activity_id 参数）
 * - [ktvActivityShareCover]：活动分享封面（从模板详情底部列表数据中提取）
 * - [ktvActivityTemplate]：当前模板
 * - [ktvTemplateIndexMap]：模板 ID → 首页模板列表位置 的快速查找表
 */
internal object KtvActivityRepo {

    // ================================================================
    //  活动状态
    // ================================================================
    private var status: Int = 3  // 默认已结束

    fun getStatus(): Int = status

    /**
     * Any int is accepted, and a successful home page parse overwrites it. getStatusText maps
     * every value outside -1 to 2 to the ended label.
     */
    fun setStatus(value: Int) {
        status = value
    }

    /**
     * 根据当前 status 返回操作按钮文案。
     */
    fun getActionText(checkPointsMall: Boolean = false): String = getStatusText(status, checkPointsMall)

    /**
     * 根据 status 返回状态标签文案。
     * - 进行中：checkPointsMall 为 true 时“立即参加”，否则“K歌”
     */
    fun getStatusText(status: Int, checkPointsMall: Boolean): String = when (status) {
        -1 -> "未开始"
        // Only status 0 depends on checkPointsMall. For example, getActionText(true) gives the
        // join label when status is 0, but gives the judging label when status is 1.
        0 -> if (checkPointsMall) "立即参加" else "K歌"
        1, 2 -> "评奖中"
        else -> "已结束"
    }

    // ================================================================
    //  状态颜色
    // ================================================================
    fun getTextColor(): String {
        // Only status 3, the default, gets the first text color; every other value gets the
        // second.
        if (status == 3) return "#66000000"
        return "#FFFFFFFF"
    }

    /**
     * Reads the status from its parameter, not the stored field. Only 3 gets the first color.
     */
    fun getStatusColor(status: Int): String = when(status) {
        3 -> "#27000000"
        else -> "#B3000000"
    }

    /**
     * Any status other than 0 shows the inactive icon before the flag is checked, so the join icon
     * appears only when status is 0 and checkPointsMall is true.
     */
    fun getActionIconRes(checkPointsMall: Boolean = false): Int = when {
        status != 0 -> R.drawable.ktv_action_inactive
        checkPointsMall -> R.drawable.ktv_action_join
        else -> R.drawable.ktv_action_sing
    }

    /**
     * 返回活动结束时间：优先使用结束时间戳（毫秒级统一转为秒），否则使用结束时间文本。
     */
    fun getEndTimeText(entity: DubHomeTitleEntity?): String {
        // A null entity yields an empty string.
        if (entity == null) return ""
        val endTimeStamp = entity.endTimeStamp
        if (endTimeStamp != null) {
            // Values above 9999999999, which have more than ten digits, are treated as
            // milliseconds and divided by 1000. For example, 5000000000000 becomes 5000000000,
            // while 5000000000 is returned unchanged. The result is a plain number string.
            return (if (endTimeStamp > 9999999999L) endTimeStamp / 1000L else endTimeStamp).toString()
        }
        // Without a timestamp the raw end-time text is returned, or an empty string if that is
        // missing too.
        return entity.endTime ?: ""
    }

    // ================================================================
    //  活动 ID
    // ================================================================
    private var activityId: Long = 0L

    /** 获取活动 ID，作为请求参数 activity_id 使用。 */
    fun getActivityId(): Long = activityId

    /**
     * No fetch here resets it, so until it is set, requests send activity_id=0.
     */
    fun setActivityId(id: Long) {
        activityId = id
    }

    // ================================================================
    //  当前模板
    // ================================================================
    private var ktvActivityTemplate: DubTemplateEntity? = null

    /** 获取当前模板。 */
    fun getTemplate(): DubTemplateEntity? = ktvActivityTemplate

    /**
     * Only stored and returned here; none of the fetch methods in this object read it.
     */
    fun setTemplate(template: DubTemplateEntity?) {
        ktvActivityTemplate = template
    }

    // ================================================================
    //  模板索引缓存
    // ================================================================
    private val ktvTemplateIndexMap = linkedMapOf<String, Int>()

    /** 根据模板 ID 获取其在首页模板列表中的索引位置。未找到返回 -1。 */
    fun getTemplateIndex(templateId: String): Int = ktvTemplateIndexMap[templateId] ?: -1

    /** 暴露模板索引 map。 */
    fun getTemplateIndexMap(): MutableMap<String, Int> = ktvTemplateIndexMap

    // ================================================================
    //  活动分享封面
    // ================================================================
    private var ktvActivityShareCover: String? = null

    fun getShareCover(): String? = ktvActivityShareCover

    /**
     * TemplateDetailBottomListCallback also overwrites this after each parsed bottom list.
     */
    fun setShareCover(cover: String?) {
        ktvActivityShareCover = cover
    }

    // ================================================================
    //  数据层 — HomePage API
    // ================================================================

    /**
     * DubHomePage 请求回调
     */
    class HomePageCallback(
        private val callback: (Resource<DubHomePageEntity>) -> Unit,
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val homeEntity = try {
                // Gson returns null for an empty body, which takes the same error path as a thrown
                // parse exception.
                Gson().fromJson(response, DubHomePageEntity::class.java)
            } catch (e: Exception) {
                Logger2.error(DubPageConfig.ktvActDebugTag, "getHomePageData Json Parse Err: " + e)
                null
            }
            // When parsing fails, homeEntity is null and an error is delivered to the caller.
            if (homeEntity != null) {
                // Runs before the caller's callback, so the entity it receives already carries the
                // filled click statistics.
                patchClickStatistics(response, homeEntity)

                // A missing head entity or status resets status to 3 instead of keeping the
                // previous value.
                status = homeEntity.mHomeHeadEntity?.status ?: 3

                // 缓存模板索引
                ktvTemplateIndexMap.clear()
                // The table was cleared just above so ids from an earlier home page do not linger.
                // Entries with no templateId are skipped but still take up a position, so ids 11,
                // null, 15 map "11" to 0 and "15" to 2.
                homeEntity.mHomeTemplateList?.forEachIndexed { index, entity ->
                    entity.templateId?.let { ktvTemplateIndexMap[it.toString()] = index }
                }

                // The caller's callback runs after status and the index table are updated, so it
                // can read the new repository state.
                callback(Resource.factory.ofSuccess(homeEntity, code.toString()))
            } else {
                callback(Resource.factory.ofError(code.toString(), "Json Parse Err"))
            }
        }

        override fun onFail(code: Int, reason: Any?) {
            // A null reason is passed on as the text "null", because toString on a nullable Any
            // gives that.
            callback(Resource.factory.ofError(code.toString(), reason.toString()))
        }
    }

    /**
     * 根据接口路径生成标准请求 RequestParams。
     * 拼接 KTV 接口前缀、公共参数和额外查询参数。
     *
     * 网络层返回 String，再由调用方用 Gson 手动解析为目标 Entity。
     */
    private fun buildRequest(apiPath: String, extraParams: List<Pair<String, String>>?): RequestParams<Any> {
        val requestParams = RequestParams<Any>()
        val builder = StringBuffer("https://ktv-api.example/")
        // apiPath is appended right after the base's trailing slash.
        builder.append(apiPath)
        UrlParamBuilder.appendDefaultParams(builder)
        // Each pair is added after the common parameters as &key=value, with the value as given.
        // For example, template 7, activity 42 and page 2 add
        // &template_id=7&activity_id=42&page=2.
        extraParams?.forEach { (key, value) -> builder.append("&$key=$value") }
        requestParams.url = builder.toString()
        requestParams.disableAutoAddParams()
        return requestParams
    }

    /**
     * 拉取 KTV 活动首页数据。
     * URL 路径来自 [CartoonApi.CLUB_KTV_HOME_PAGE]。
     * 响应 JSON 由 [HomePageCallback] 内手动 Gson 解析为 [DubHomePageEntity]。
     */
    fun fetchHomePage(callback: (Resource<DubHomePageEntity>) -> Unit) {
        // activityId is read when this method is called, so changing it later does not affect a
        // request already sent.
        val extraParams = listOf(
            "activity_id" to activityId.toString(),
        )
        val requestParams = buildRequest(CartoonApi.CLUB_KTV_HOME_PAGE, extraParams)
        // The object's own hashCode is passed as the first argument of send, and it is the same
        // value for every request made here.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, HomePageCallback(callback))
    }

    // ================================================================
    //  数据层 — WorkList API（更多参与作品）
    // ================================================================

    /**
     * DubWorkList 请求回调
     */
    class WorkListCallback(
        private val callback: (Resource<List<DubWorkEntity>>) -> Unit,
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val homeEntity = try {
                Gson().fromJson(response, DubHomePageEntity::class.java)
            } catch (e: Exception) {
                Logger2.error(DubPageConfig.ktvActDebugTag, "getMoreHomePageWorkData Json Parse Err: " + e)
                null
            }
            // A parse failure is reported as an error. A missing work list is reported as an
            // empty list, which callers cannot tell apart from a page with no more works.
            if (homeEntity != null) {
                // Only the work list is kept. Unlike HomePageCallback, this leaves the status, the
                // index table and the click statistics untouched.
                callback(Resource.factory.ofSuccess(homeEntity.mDubWorkList ?: emptyList(), code.toString()))
            } else {
                callback(Resource.factory.ofError(code.toString(), "Json Parse Err"))
            }
        }

        override fun onFail(code: Int, reason: Any?) {
            callback(Resource.factory.ofError(code.toString(), reason.toString()))
        }
    }

    /**
     * 拉取更多参与作品。
     * URL 路径来自 [CartoonApi.CLUB_KTV_HOME_PAGE]（复用首页接口）。
     */
    fun fetchMoreWorks(page: Int, callback: (Resource<List<DubWorkEntity>>) -> Unit) {
        // Same endpoint and activity_id as fetchHomePage, with an added page pair; the page number
        // is passed through unchanged.
        val extraParams = listOf(
            "activity_id" to activityId.toString(),
            "page" to page.toString(),
        )
        val requestParams = buildRequest(CartoonApi.CLUB_KTV_HOME_PAGE, extraParams)
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, WorkListCallback(callback))
    }

    // ================================================================
    //  数据层 — DubTemplateDetail API（模板详情）
    // ================================================================

    /**
     * DubTemplateDetail 请求回调
     */
    class TemplateDetailCallback(
        private val callback: (Resource<DubTemplateEntity>) -> Unit,
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val resp = try {
                Gson().fromJson(response, DubTemplateResp::class.java)
            } catch (e: Exception) {
                Logger2.error(DubPageConfig.ktvActDebugTag, "getTemplateDetail Json Parse Err: " + e)
                null
            }
            // A parse failure is reported as an error. On success mData is passed through as is and
            // may be null.
            if (resp != null) {
                callback(Resource.factory.ofSuccess(resp.mData, code.toString()))
            } else {
                callback(Resource.factory.ofError(code.toString(), "Json Parse Err"))
            }
        }

        override fun onFail(code: Int, reason: Any?) {
            callback(Resource.factory.ofError(code.toString(), reason.toString()))
        }
    }

    /**
     * 拉取 KTV 模板详情。
     * URL 来自 [CartoonApi.CLUB_KTV_DETAIL_GET_TEMPLATE]。
     * 响应 JSON 由 [DubTemplateResp] 接收，取其中的 mData。
     */
    fun fetchTemplateDetail(
        templateId: Long,
        callback: (Resource<DubTemplateEntity>) -> Unit,
    ) {
        // Unlike the other requests, this one sends only the template id and no activity_id.
        val extraParams = listOf(
            "template_id" to templateId.toString(),
        )
        val requestParams = buildRequest(CartoonApi.CLUB_KTV_DETAIL_GET_TEMPLATE, extraParams)
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, TemplateDetailCallback(callback))
    }

    // ================================================================
    //  数据层 — DubTemplateDetailBottomList API（底部列表）
    // ================================================================

    /**
     * DubTemplateDetailBottomList 请求回调
     */
    class TemplateDetailBottomListCallback(
        private val callback: (Resource<DubTemplateDetailBottomEntity>) -> Unit,
    ) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            val bottomEntity = try {
                Gson().fromJson(response, DubTemplateDetailBottomEntity::class.java)
            } catch (e: Exception) {
                Logger2.error(DubPageConfig.ktvActDebugTag, "getTemplateDetailBottomList Json Parse Err: " + e)
                null
            }
            // A parse failure is reported as an error.
            if (bottomEntity != null) {
                // Runs before the caller's callback, so getShareCover already returns the new
                // value inside it. A missing activityInfo sets the stored cover to null.
                ktvActivityShareCover = bottomEntity.activityInfo?.shareCover
                callback(Resource.factory.ofSuccess(bottomEntity, code.toString()))
            } else {
                callback(Resource.factory.ofError(code.toString(), "Json Parse Err"))
            }
        }

        override fun onFail(code: Int, reason: Any?) {
            callback(Resource.factory.ofError(code.toString(), reason.toString()))
        }
    }

    /**
     * 拉取 KTV 模板详情页底部相关作品列表。
     * URL 来自 [CartoonApi.CLUB_KTV_RELATED_WORK]。
     * 响应 JSON 由 [DubTemplateDetailBottomEntity] 接收。
     *
     * @param templateId 模板 ID
     * @param page 分页页码
     */
    fun fetchTemplateBottomList(
        templateId: Long,
        page: Int,
        callback: (Resource<DubTemplateDetailBottomEntity>) -> Unit,
    ) {
        // Sends the template id, the stored activity id and the page, so all three shape the
        // bottom list.
        val extraParams = listOf(
            "template_id" to templateId.toString(),
            "activity_id" to activityId.toString(),
            "page" to page.toString(),
        )
        val requestParams = buildRequest(CartoonApi.CLUB_KTV_RELATED_WORK, extraParams)
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, TemplateDetailBottomListCallback(callback))
    }

    // ================================================================
    //  日志层 — 从首页原始响应补填 Click block 字段
    // ================================================================

    /**
     * 从首页原始 JSON 中提取 activityInfo.click_event.statistics.block 字段，
     * 填充到 mHomeHeadEntity.clickEvent.eventStatistics 的 block/rseat 中（仅在其为空时）。
     */
    private fun patchClickStatistics(response: String, homeEntity: DubHomePageEntity) {
        // 1. 取出 Kotlin POJO 中的 click/eventStatistics，用于填充目标
        val clickEvent = homeEntity.mHomeHeadEntity?.clickEvent ?: return

        // 2. 解析原始 JSON
        var blockString = ""
        try {
            // Each opt call returns null for a missing level, and orEmpty turns that into an empty
            // string, so a missing key never throws here.
            blockString = JSONObject(response)
                .optJSONObject("activityInfo")
                ?.optJSONObject("click_event")
                ?.optJSONObject("statistics")
                ?.optString("block")
                .orEmpty()
        } catch (e: Exception) {
            // A malformed body only logs a warning; blockString stays empty and the check below
            // returns.
            Logger2.warn("KtvRepo", "patchKtvEntryClickStatistics parse block error: ${e.message}")
        }

        // An empty or missing block leaves the entity untouched.
        if (blockString.isEmpty()) return

        // 3. 填充到 POJO 的 click/eventStatistics 中
        val es = clickEvent.eventStatistics ?: EventStatistics()
        // Existing non-empty block or rseat values are kept. Only empty ones take the raw block,
        // so both fields may end up holding the same string.
        if (es.block.isNullOrEmpty()) es.block = blockString
        if (es.rseat.isNullOrEmpty()) es.rseat = blockString
        // Assigning it back attaches a newly created EventStatistics when the click event had
        // none.
        clickEvent.eventStatistics = es
    }
}
