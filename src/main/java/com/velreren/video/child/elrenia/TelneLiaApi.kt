package com.velreren.video.child.elrenia

import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.httpmanager.CartoonRequestManager
import logging.Logger2
import org.json.JSONArray
import org.json.JSONObject
import app.url2.UrlParamBuilder

/**
 * 社区（Club）上报 HTTP 接口封装。
 *
 * 概览：
 * - [reportDetailLeave]：单条详情离开上报，`POST cartoon_pinback/feed/detail`；
 * - [reportFeedExposure]：列表曝光上报，`POST cartoon_pinback/feed/list?id_list=` 并附带 id 列表。
 *
 * 约定：
 * - 拼接通用参数后调用 `disableAutoAddParams()`；
 * - 请求方法固定为 POST，contentType 为 `application/json`，body 为 JSON 数组字符串。
 */
object TelneLiaApi {

    private const val TAG = "TelneLiaApi"

    /** 埋点接口域名，每次请求时获取。 */
    private val BASE_URL: String
        get() = CartoonApi.baseUrl()

    /** 单条详情离开上报接口 path。 */
    private const val PATH_DETAIL = "cartoon_pinback/feed/detail"

    /**
     * Method code passed to setMethod for POST.
     */
    private const val HTTP_METHOD_POST = 2

    private const val CONTENT_TYPE_JSON = "application/json"

    /**
     * 单条详情离开上报。
     *
     * Body 为单元素 JSON 数组：
     * ```
     * [{"id":"1001","type":1,"duration":0,"pinback":{...}}]
     * ```
     *
     * @param workId   作品 id
     * @param type     作品类型
     * @param duration 停留时长
     * @param pingback 原始 pinback JSON 字符串；空串/null 时仍会上报（不带 pinback 字段）
     */
    fun reportDetailLeave(workId: String, type: Int, duration: Long, pingback: String?) {
        val requestParams = RequestParams<String>().apply {
            setMethod(HTTP_METHOD_POST)
            setContentType(CONTENT_TYPE_JSON)
            body = buildFeedDetailBody(workId, type, duration, pingback)
        }
        Logger2.infoJoined(
                TAG,
                "[CLUB_PINBACK] feed/detail report, id=", workId,
                ", type=", type, ", duration=", duration,
                ", pingback=", pingback,
                ", body=", requestParams.getBody()
        )

        // The base url is read per request and is expected to end with "/", since the path is
        // appended directly.
        val url = StringBuffer(BASE_URL)
        url.append(PATH_DETAIL)
        // Common params are added to the url by hand, so auto-adding is disabled afterwards to
        // avoid duplicates.
        UrlParamBuilder.appendDefaultParams(url)
        requestParams.setUrl(url.toString())
        requestParams.disableAutoAddParams()
        // The first argument is a request identifier passed through to send. The callback only
        // logs.
        CartoonRequestManager.getInstance().send(
                -1000891630,
                requestParams,
                DetailLeaveCallback()
        )
    }

    /**
     * 构建详情离开上报的 JSON 数组 body：
     * ```
     * [{"id":"1001","type":1,"duration":0,"pinback":{...}}]
     * ```
     * `pinback` 为 null 或空串时不写入。
     */
    private fun buildFeedDetailBody(id: String, type: Int, duration: Long, pingback: String?): String {
        val array = JSONArray()
        val item = JSONObject()
        item.put("id", id)
        item.put("type", type)
        item.put("duration", duration)
        attachPinback(item, pingback)
        array.put(item)

        return array.toString()
    }

    private const val PATH_LIST = "cartoon_pinback/feed/list"

    private const val ID_LIST_QUERY = "?id_list="

    /**
     * Feed 列表曝光上报。
     *
     * 在本方法内部完成 id 抽取 + body 序列化，
     * 从而保证 url query id_list 与 body 的 id 集合完全一致。
     *
     * Url 形如（仅 id 走 query，其余走 POST body）：
     * ```
     * {BASE_URL}cartoon_pinback/feed/list?id_list=1001,1002{globalParams}
     * ```
     * Body 为 JSON 数组：
     * ```
     * [{"id":"1001","pinback":{...}}, ...]
     * ```
     *
     * 成功/失败**仅打日志**。
     *
     * @param feedList 待上报的列表，id 为空的元素会被跳过；没有可上报的 id 时不发请求
     */
    fun reportFeedExposure(feedList: List<UgcClubEntity>) {
        val (ids, bodyJson) = buildFeedListPayload(feedList)
        // An empty id list would produce an empty query and "[]" body, so no request is sent.
        if (ids.isEmpty()) {
            return
        }

        val requestParams = RequestParams<String>().apply {
            setMethod(HTTP_METHOD_POST)
            setContentType(CONTENT_TYPE_JSON)
            body = bodyJson
        }
        Logger2.infoJoined(
                TAG,
                "[CLUB_PINBACK] feed/list report, ids=",
                ids.joinToString(","),
                ", body=", bodyJson
        )

        val url = StringBuffer(BASE_URL)
        url.append(PATH_LIST)
        url.append(ID_LIST_QUERY)
        // Ids are joined without URL encoding and so must not contain commas or reserved
        // characters.
        url.append(ids.joinToString(","))
        UrlParamBuilder.appendDefaultParams(url)
        requestParams.setUrl(url.toString())
        requestParams.disableAutoAddParams()

        CartoonRequestManager.getInstance().send(
                1604502553,
                requestParams,
                FeedExposureCallback()
        )
    }

    /**
     * 从列表一次性构建 id 列表与 body JSON 字符串。
     */
    private fun buildFeedListPayload(list: List<UgcClubEntity>): Pair<List<String>, String> {
        // Ids and body items are appended in the same pass, so their order and count match.
        // Duplicate ids are kept in both.
        val ids = ArrayList<String>()
        val array = JSONArray()
        list.forEach { entity ->
            val id = entity.id ?: return@forEach
            if (id.isEmpty()) return@forEach
            ids.add(id)
            val item = JSONObject()
            item.put("id", id)
            attachPinback(item, entity.pingbackJson)
            array.put(item)
        }
        return ids to array.toString()
    }

    /**
     * 解析 pinback JSON 字符串并写入元素 JSONObject；空串时跳过，解析失败只打日志。
     */
    private fun attachPinback(item: JSONObject, pingback: String?) {
        if (pingback.isNullOrEmpty()) return
        try {
            // A malformed pinback is dropped for this element only, and the element is still
            // reported.
            item.put("pinback", JSONObject(pingback))
        } catch (e: Exception) {
            Logger2.errorWithThrowable(
                    TAG,
                    "invalid feed pinback: $pingback",
                    e
            )
        }
    }
}
