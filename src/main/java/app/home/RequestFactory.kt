/*
 * Builds request URLs for the cartoon backend pages and wraps most of them in RequestParams. A
 * typical builder starts from CartoonApi.baseUrl() plus a fixed path, adds its own query pieces,
 * calls UrlParamBuilder.appendDefaultParams, then calls disableAutoAddParams on the result. Paged
 * builders switch to a server-supplied next_url only when pageNum is above 1 and next_url is
 * non-empty; otherwise they build the URL themselves. createPageRequest routes both branches
 * through the private appendCommonParams. buildKnowledgeTagUrl instead rebuilds a URL with
 * Uri.Builder and returns a String, or null on failure. The object holds no state, so calls can
 * come in any order.
 */
package app.home

import android.net.Uri
import app.ads.CartoonApi
import logging.Logger2
import app.url2.UrlParamBuilder
import app.loadtimes.UrlParamAppender
import app.util6.DeviceUtils2
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import lanmetra.RequestParams
import org.velreren.basecore.card.model.item._B

/**
 * 新版手机创建请求参数
 */
object RequestFactory {

    /**
     * 构建知识标签URL
     * 以 firstPageNextUrl 作为基准模板，保留其查询参数，替换 navigation_id 并将 pg_num 置为1。
     * firstPageNextUrl 缺少 scheme 或 authority 时，使用默认 Host 兜底。
     */
    fun buildKnowledgeTagUrl(firstPageNextUrl: String?, navigationId: String): String? {
        // The id is trimmed first, so an id that is only whitespace counts as empty and ends the
        // method with null before any parsing happens.
        val nId = navigationId.trim()
        if (nId.isEmpty()) {
            Logger2.warn("NPhoneRequestFactory", "构建知识标签URL失败，navigationId为空")
            return null
        }

        // A blank firstPageNextUrl becomes null, so it is handled like a missing one. A parse
        // failure also leaves nextUri null, and the method goes on with the fallback host instead
        // of returning.
        val nextUrl = firstPageNextUrl?.trim()?.takeIf { it.isNotEmpty() }
        val nextUri: Uri? = try {
            nextUrl?.let { Uri.parse(it) }
        } catch (th: Throwable) {
            Logger2.error("NPhoneRequestFactory", "解析知识标签firstPageNextUrl失败: $nextUrl", th)
            null
        }

        // This checks the string, not the parsed Uri, so it logs only when no usable next URL was
        // given at all, not when parsing failed.
        if (nextUrl.isNullOrEmpty()) {
            Logger2.info("NPhoneRequestFactory", "知识标签URL使用导航接口兜底，firstPageNextUrl为空")
        }
        // The base URL is parsed on every call, even when nextUri already has a scheme and
        // authority, because either part may be missing on its own.
        val fallbackUri: Uri? = try {
            Uri.parse(CartoonApi.baseUrl())
        } catch (th: Throwable) {
            Logger2.error("NPhoneRequestFactory", "解析兜底Host失败", th)
            null
        }

        // Scheme and authority are chosen separately. A relative next URL such as
        // "ct_page_phone/x?a=1" has neither, so both come from the base URL, while its query
        // parameters are still copied below.
        val scheme = nextUri?.scheme ?: fallbackUri?.scheme
        // If the fallback has no encoded authority, its decoded authority is used as the last
        // option.
        val encodedAuthority = nextUri?.encodedAuthority ?: fallbackUri?.encodedAuthority ?: fallbackUri?.authority
        // Without both parts no absolute URL can be built, so the method returns null rather than
        // a partial string.
        if (scheme.isNullOrEmpty() || encodedAuthority.isNullOrEmpty()) {
            Logger2.warn("NPhoneRequestFactory", "构建知识标签URL失败，缺少有效的scheme或authority")
            return null
        }

        // 参数移植：排除 navigation_id（改值）和 pg_num（强制首页=1）的其余非空参数，进入新URL
        val queryParams = linkedMapOf<String, String>()
        // Keys keep their original order through the linked map. Empty values are dropped. For a
        // repeated key, getQueryParameter returns only the first value, so one entry per key
        // survives.
        if (nextUri != null) {
            nextUri.queryParameterNames?.forEach { key ->
                if (key == "navigation_id" || key == "pg_num") return@forEach
                val value = nextUri.getQueryParameter(key)
                if (!value.isNullOrEmpty()) {
                    queryParams[key] = value
                }
            }
        }
        // These two are written last, so they always override and follow the copied parameters.
        // For "?a=1&pg_num=3&navigation_id=x" with navigationId "y", the query becomes
        // "a=1&navigation_id=y&pg_num=1".
        queryParams["navigation_id"] = nId
        queryParams["pg_num"] = "1"

        return try {
            // The path is always this fixed one, whatever path firstPageNextUrl had.
            // appendQueryParameter encodes each key and value.
            val builder = Uri.Builder()
                .scheme(scheme)
                .encodedAuthority(encodedAuthority)
                .encodedPath("/ct_page_phone/knowledge_page/navigation")
            queryParams.forEach { (key, value) ->
                builder.appendQueryParameter(key, value)
            }
            // Default parameters are added to the finished string, after Uri.Builder has done its
            // encoding. Any exception during building is logged and gives null.
            val urlString = builder.build().toString()
            val stringBuffer = StringBuffer(urlString)
            UrlParamBuilder.appendDefaultParams(stringBuffer)
            val finalUrl = stringBuffer.toString()
            Logger2.info("NPhoneRequestFactory", "构建知识标签URL成功: navigationId=$nId, url=$finalUrl")
            finalUrl
        } catch (th: Throwable) {
            Logger2.error("NPhoneRequestFactory", "构建知识标签URL异常", th)
            null
        }
    }

    /**
     * 从给定URL创建请求参数
     */
    fun createRequest(url: String): RequestParams<Any> {
        // The caller's URL is used exactly as given. Only the default parameters are added before
        // disableAutoAddParams is called.
        val requestParams = RequestParams<Any>()
        val stringBuffer = StringBuffer(url)
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建请求: URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建IP馆筛选页请求参数
     * @param character_qipuId IP角色馆ID
     * @param filter_type 筛选参数
     */
    fun createIpFilterRequest(character_qipuId: String, filter_type: String): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 构建基础请求URL
        val stringBuffer = StringBuffer(CartoonApi.baseUrl())
        stringBuffer.append("ct_page_phone/ip_page/filter")
        val urlString = stringBuffer.toString()

        // The separator depends on whether base URL plus path already holds a "?". Each parameter
        // below also adds its own leading "&": with id "7" and an empty filter_type, the tail is
        // "filter?&character_qipuId=7".
        if (!urlString.contains("?")) {
            stringBuffer.append("?")
        } else {
            stringBuffer.append("&")
        }

        // 添加参数：character_qipuId 和 filter_type
        if (character_qipuId.isNotEmpty()) {
            stringBuffer.append("&character_qipuId=$character_qipuId")
        }
        // An empty filter_type is left out entirely rather than sent as an empty value.
        if (filter_type.isNotEmpty()) {
            stringBuffer.append("&filter_type=$filter_type")
        }

        // 添加默认参数
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建IP馆筛选页请求: character_qipuId=$character_qipuId, filter_type=$filter_type, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建IP馆首页请求参数
     * @param character_qipuId IP角色馆ID
     */
    fun createIpHomeRequest(character_qipuId: String): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 构建基础请求URL
        val stringBuffer = StringBuffer(CartoonApi.baseUrl())
        stringBuffer.append("ct_page_phone/ip_page/home")
        val urlString = stringBuffer.toString()

        // The same separator rule as the filter page applies, and only character_qipuId is added
        // here.
        if (!urlString.contains("?")) {
            stringBuffer.append("?")
        } else {
            stringBuffer.append("&")
        }

        // 添加参数：character_qipuId
        if (character_qipuId.isNotEmpty()) {
            stringBuffer.append("&character_qipuId=$character_qipuId")
        }

        // 添加默认参数
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建IP馆首页请求: character_qipuId=$character_qipuId, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 构建请求参数
     * @param eventType 事件类型
     * @param bItem 卡片项
     * @param pageNum 页码，默认为1
     * @param dataFilterMap 数据过滤参数
     * @param next_url 下一页URL，优先使用
     */
    fun createPageRequest(eventType: Int, bItem: _B, pageNum: Int = 1, dataFilterMap: Map<String, String>? = null, next_url: String = ""): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 优先使用服务端返回的 next_url（第二页及以后且有 next_url 时）
        val stringBuffer = StringBuffer()
        // Both conditions must hold. On page 1 the URL is always built locally, even when next_url
        // is set, and a later page with an empty next_url also falls back to local building.
        if (pageNum > 1 && next_url.isNotEmpty()) {
            // 使用服务端返回的 next_url，只需要追加公共参数和默认参数
            stringBuffer.append(next_url)
            // The common parameters, including pg_num and the filter map, are appended on top of
            // whatever query the server's next_url already carries.
            appendCommonParams(stringBuffer, eventType, bItem, pageNum, dataFilterMap)
            UrlParamBuilder.appendDefaultParams(stringBuffer)
            // Load times of the previous page are added only for next URLs that isCtLayerUrl
            // accepts. The local branch adds current load times instead.
            if (UrlParamAppender.isCtLayerUrl(next_url)) {
                UrlParamAppender.appendPrevLoadTimes(stringBuffer, bItem)
            }
            Logger2.info("NPhoneRequestFactory", "使用服务端返回的next_url: $next_url")
        } else {
            // 使用自己构建的URL（第一页或没有next_url时）
            stringBuffer.append(CartoonApi.baseUrl())
            // Each supported eventType selects a fixed path, for example 84 gives
            // "ct_page_phone/ct_home" and 88 gives "ct_page_phone/knowledge_page".
            when (eventType) {
                84 -> stringBuffer.append("ct_page_phone/ct_home")
                85 -> stringBuffer.append("ct_page_phone/home_common_page")
                86 -> stringBuffer.append("ct_page_phone/audio_page")
                87 -> stringBuffer.append("ct_page_phone/movie_page")
                88 -> stringBuffer.append("ct_page_phone/knowledge_page")
                else -> {
                    Logger2.warn("NPhoneRequestFactory", "未知的点击事件类型: $eventType")
                    // For an unknown eventType, the returned RequestParams has no URL set and
                    // disableAutoAddParams has not been called on it.
                    return requestParams
                }
            }

            // 处理不同事件类型的特殊参数
            appendCommonParams(stringBuffer, eventType, bItem, pageNum, dataFilterMap)
            UrlParamBuilder.appendDefaultParams(stringBuffer)
            UrlParamAppender.appendCurrentLoadTimes(stringBuffer, bItem)
            Logger2.info("NPhoneRequestFactory", "使用自己构建的URL: $stringBuffer")
        }

        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建请求: 类型=$eventType, 页码=$pageNum, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建VIP二级页请求参数
     * @param bItem 卡片项，用于获取page_t参数
     * @param pageNum 页码，默认为1
     * @param next_url 下一页URL，优先使用
     */
    fun createVipSecondPageRequest(bItem: _B, pageNum: Int = 1, next_url: String = ""): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 优先使用服务端返回的 next_url（第二页及以后且有 next_url 时）
        val stringBuffer = StringBuffer()
        // The same next_url rule as createPageRequest applies, but no page number or common
        // parameters are added in either branch.
        if (pageNum > 1 && next_url.isNotEmpty()) {
            // 使用服务端返回的 next_url，只需要追加默认参数
            stringBuffer.append(next_url)
            UrlParamBuilder.appendDefaultParams(stringBuffer)
            Logger2.info("NPhoneRequestFactory", "使用服务端返回的next_url: $next_url")
        } else {
            // 使用自己构建的URL（第一页或没有next_url时）
            stringBuffer.append(CartoonApi.baseUrl())
            stringBuffer.append("ct_page_phone/vip_second_page")
            UrlParamBuilder.appendDefaultParams(stringBuffer)
            Logger2.info("NPhoneRequestFactory", "使用自己构建的URL: $stringBuffer")
        }

        // 添加VIP二级页特有的page_t参数
        if (bItem.click_event.data.page_t.isNotEmpty()) {
            stringBuffer.append("&page_t=${bItem.click_event.data.page_t}")
        }

        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建VIP二级页请求: page_t=${bItem.click_event.data.page_t}, URL=${requestParams.url}")
        return requestParams
    }


    /**
     * 添加公共参数
     */
    private fun appendCommonParams(stringBuffer: StringBuffer, eventType: Int, bItem: _B, pageNum: Int, dataFilterMap: Map<String, String>?) {
        // 添加页码参数
        if (!stringBuffer.toString().contains("?")) {
            stringBuffer.append("?")
        } else {
            stringBuffer.append("&")
        }
        // pg_num is always written, even for page 1. With a base that has no "?", the tail becomes
        // "?&pg_num=1".
        stringBuffer.append("&pg_num=$pageNum")

        when (eventType) {
            // Only eventType 84 gets club_card_switch, whose value is whatever
            // isClubFlowHideExpired() returns, appended as text.
            84 -> {
                // 首页需要添加club_card_switch参数
                stringBuffer.append("&")
                stringBuffer.append("club_card_switch")
                stringBuffer.append("=")
                stringBuffer.append(UserControlDataOperator.isClubFlowHideExpired())
            }
            85 -> {
                // 普通页面可能需要data_filter和resource_id参数
                val eventData = bItem.click_event
                // Null-safe access means a missing click_event or data simply omits data_filter
                // and resource_id.
                val dataFilter = eventData?.data?.data_filter
                val resourceId = eventData?.data?.resource_id

                if (!dataFilter.isNullOrEmpty()) {
                    stringBuffer.append("&data_filter=$dataFilter")
                }
                if (!resourceId.isNullOrEmpty()) {
                    stringBuffer.append("&resource_id=$resourceId")
                }
            }
        }

        // 知识百科页首次请求默认 navigation_id=all
        val isKnowledgeFirstLoad = eventType == 88 && pageNum == 1
        // navigation_id is read before the loop, so the knowledge first-load branch below can
        // still use it after the loop skips it.
        val navigationId = dataFilterMap?.get("navigation_id")
        // 添加dataFilterMap中的参数
        dataFilterMap?.forEach { (key, value) ->
            if (key.isNotEmpty() && value.isNotEmpty()) {
                // 知识百科页首次请求时 navigation_id 在后面单独追加
                if (!isKnowledgeFirstLoad || "navigation_id" != key) {
                    // Entries with an empty key or an empty value are never appended. On the first
                    // knowledge page, navigation_id is held back here, so it appears exactly once
                    // in the URL.
                    stringBuffer.append("&$key=$value")
                }
            }
        }

        if (isKnowledgeFirstLoad) {
            // On the first knowledge page, an absent or empty navigation_id becomes "all", while
            // "x" stays "x". On other pages or event types, an empty navigation_id is simply not
            // sent.
            val requestNavigationId = navigationId?.takeIf { it.isNotEmpty() } ?: "all"
            stringBuffer.append("&navigation_id=$requestNavigationId")
        }
    }


    /**
     * 创建搜索标签请求参数
     */
    fun createSearchTagRequest(tagType: String, pageType: String): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        val stringBuffer = StringBuffer()
        stringBuffer.append(CartoonApi.baseUrl())
        stringBuffer.append("cartoon_function/ct_tags")
        // tagType and pageType are always written, even when empty, and this method starts its own
        // query with "?" without checking the base URL.
        stringBuffer.append("?tag_type=").append(tagType)
        stringBuffer.append("&page_type=").append(pageType)

        // phone_rebuild=1 is added only while the CartoonConstants.phone_rebuild flag is on.
        if (CartoonConstants.phone_rebuild) {
            stringBuffer.append("&phone_rebuild=1")
        }

        UrlParamBuilder.appendDefaultParams(stringBuffer)

        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建搜索筛选Tag请求: tagType=$tagType, pageType=$pageType, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建搜索页猜你喜欢请求参数
     * @param pageSize 请求页面大小
     */
    fun createSearchGuessRequest(pageSize: Int): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 构建基础请求URL
        val stringBuffer = StringBuffer(CartoonApi.baseUrl())
        stringBuffer.append("ct_page_phone/search_page")
        val urlString = stringBuffer.toString()

        // Unlike the other builders, page_size is written without a leading "&". With a base that
        // has no "?", the tail is "search_page?page_size=20".
        if (!urlString.contains("?")) {
            stringBuffer.append("?")
        } else {
            stringBuffer.append("&")
        }

        // 添加分页参数
        stringBuffer.append("page_size=$pageSize")

        // 添加默认参数
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建搜索猜你喜欢请求: pageSize=$pageSize, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建热搜词请求参数
     */
    fun createHotWordsRequest(): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 构建基础请求URL
        val stringBuffer = StringBuffer(CartoonApi.baseUrl())
        // No "?" or "&" is written here, so the default parameters follow the path directly.
        stringBuffer.append("cartoon_function/hot_words")

        // 添加默认参数
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建热搜词请求: URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建搜索结果请求参数
     * @param cardName 卡片名称
     * @param cardType 卡片类型
     * @param tags 标签
     * @param keyword 关键字
     * @param tvRecommendKey 电视推荐关键字
     * @param pageNum 页码
     * @param next_url 下一页链接
     */
    fun createSearchRequest(cardName: String, cardType: Int, tags: String, keyword: String, tvRecommendKey: String, pageNum: Int, next_url: String): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        val stringBuffer = StringBuffer()
        // On the next_url branch, only tags is re-appended. cardName, cardType, keyword and
        // tvRecommendKey are used only when the URL is built locally.
        if (pageNum > 1 && next_url.isNotEmpty()) {
            // 使用服务端返回的next_url
            stringBuffer.append(next_url)
            if (tags.isNotEmpty()) {
                stringBuffer.append("&tags=$tags")
            }

            UrlParamBuilder.appendDefaultParams(stringBuffer)
            Logger2.info("NPhoneRequestFactory", "使用服务端返回的next_url: $next_url")
        } else {
            // 第一页或没有next_url时，使用自己构建的URL
            stringBuffer.append(CartoonApi.baseUrl())
            stringBuffer.append("ct_page_phone/ct_search")

            val urlString = stringBuffer.toString()
            if (!urlString.contains("?")) {
                stringBuffer.append("?")
            } else {
                stringBuffer.append("&")
            }

            // 添加搜索参数
            if (cardName.isNotEmpty()) {
                stringBuffer.append("&card_name=$cardName")
            }
            // A cardType of 0 or below is treated as unset and left out.
            if (cardType > 0) {
                stringBuffer.append("&card_type=$cardType")
            }
            if (tags.isNotEmpty()) {
                stringBuffer.append("&tags=$tags")
            }
            // The keyword is encoded, so reserved characters in it do not change how the query is
            // parsed.
            if (keyword.isNotEmpty()) {
                stringBuffer.append("&keyword=${Uri.encode(keyword)}")
            }
            // The recommend key is only sent when it is non-empty, like the other optional search
            // fields.
            if (tvRecommendKey.isNotEmpty()) {
                stringBuffer.append("&tv_recommend_key=$tvRecommendKey")
            }

            UrlParamBuilder.appendDefaultParams(stringBuffer)
            Logger2.info("NPhoneRequestFactory", "使用自己构建的URL: $stringBuffer")
        }

        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建搜索请求: 页码=$pageNum, 关键词=$keyword, URL=${requestParams.url}")
        return requestParams
    }

    /**
     * 创建搜索建议请求参数
     * @param keyword 搜索关键词
     * @param num 返回结果数量，默认为20
     */
    fun createSearchSuggestRequest(keyword: String, num: Int = 20): RequestParams<Any> {
        val requestParams = RequestParams<Any>()

        // 构建搜索建议请求URL
        val stringBuffer = StringBuffer("https://suggest.video.iqiyi.com")
        // This request uses a fixed host instead of CartoonApi.baseUrl(), and no default
        // parameters are appended, so the query holds only the fields written here.
        stringBuffer.append("?if=mobile")
        stringBuffer.append("&from=donghuawu")
        // The keyword is passed encoded into the suggest query.
        stringBuffer.append("&key=").append(Uri.encode(keyword))
        // The app version comes from DeviceUtils2, and num, 20 by default, is sent as rltnum.
        stringBuffer.append("&version=").append(DeviceUtils2.getAppVersion())
        stringBuffer.append("&platform=Gphone_comic")
        stringBuffer.append("&rltnum=").append(num)

        requestParams.url = stringBuffer.toString()
        requestParams.disableAutoAddParams()

        Logger2.info("NPhoneRequestFactory", "创建搜索建议请求: keyword=$keyword, num=$num, URL=${requestParams.url}")
        return requestParams
    }
}
