/*
 * Builds the RequestParams for pad pages, VIP second pages, search, suggest, IP pages and
 * knowledge navigation by writing a base URL, a path and query params into a fresh StringBuffer
 * per call. Most builders then pass the buffer to UrlParamBuilder.appendDefaultParams, set it as
 * the URL and call disableAutoAddParams. The paged builders take the server's nextUrl only when
 * pageNum > 1 and nextUrl is not empty, and otherwise build the URL themselves. No mutable state
 * is shared between calls. buildKnowledgeTagUrl returns a plain string rather than a request,
 * rebuilt from a first-page link or from the base URL.
 */
package app.home.viewmodel

import app.ads.CartoonApi
import logging.Logger2
import app.url2.UrlParamBuilder
import app.loadtimes.UrlParamAppender
import app.util6.DeviceUtils2
import lanmetra.RequestParams
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import org.velreren.basecore.card.model.item._B

object PadRequestFactory {
    private const val TAG = "NPadRequestFactory"

    /**
     * Used both as a key in the caller's extra map and as the query name sent.
     * buildKnowledgeTagUrl writes the literal "navigation_id" instead of this constant.
     */
    private const val KEY_NAVIGATION_ID = "navigation_id"

    private const val URL_PATH_PAD_HOME = "ct_page_pad/ct_home"
    private const val URL_PATH_PAD_HOME_COMMON = "ct_page_pad/home_common_page"
    private const val URL_PATH_PAD_AUDIO = "ct_page_pad/audio_page"
    private const val URL_PATH_PAD_MOVIE = "ct_page_pad/movie_page"
    private const val URL_PATH_PAD_KNOWLEDGE = "ct_page_pad/knowledge_page"
    /**
     * Unlike the other paths this one starts with "/", because Uri.Builder sets it as the whole
     * encoded path instead of appending it to the base URL string.
     */
    private const val URL_PATH_PAD_KNOWLEDGE_NAVIGATION = "/ct_page_pad/knowledge_page/navigation"
    private const val URL_PATH_PAD_VIP_SECOND = "ct_page_pad/vip_second_page"
    private const val URL_PATH_PAD_IP_FILTER = "ct_page_pad/ip_page/filter"
    private const val URL_PATH_PAD_IP_HOME = "ct_page_pad/ip_page/home"
    private const val URL_PATH_CARTOON_TAGS = "cartoon_function/ct_tags"
    private const val URL_PATH_GUESS_YOU_LIKE = "ct_page_pad/guess_you_like"
    private const val URL_PATH_HOT_WORDS = "cartoon_function/hot_words"
    private const val URL_PATH_CARTOON_SEARCH = "ct_page_pad/ct_search"

    /**
     * The suggest constants are ready-made fragments carrying their own "?" or "&", so
     * createSuggestRequest joins them in this exact order.
     */
    private const val BASE_SUGGEST_URL = "https://suggest.video.example"
    private const val PARAM_IF_MOBILE = "?if=mobile"
    private const val PARAM_FROM_DONGHUAWU = "&from=donghuawu"
    private const val PARAM_KEYWORD = "&key="
    private const val PARAM_VERSION = "&version="
    private const val PARAM_PLATFORM = "&platform=Gphone_comic"
    private const val PARAM_RLTNUM = "&rltnum="
    private const val PARAM_DEFAULT_RESULT_NUM = 20

    /**
     * 拼接公共参数（点击类型、分页、资源ID、数据过滤器等）
     */
    private fun appendCommonParams(buffer: StringBuffer, clickType: Int, bItem: _B, pageNum: Int, map: Map<String, String>?) {
        // 拼接必要的参数
        when {
            // The separator depends on whether the buffer already holds a query, so a nextUrl with
            // params gets "&" and a bare path gets "?".
            buffer.toString().contains("?") -> buffer.append("&")
            else -> buffer.append("?")
        }

        buffer.append("&pg_num=$pageNum")

        // Only types 84 and 85 add type-specific params here. Type 84 adds club_card_switch from
        // the user-control flag, and 85 adds data_filter and resource_id from the card's click
        // event.
        when (clickType) {
            84 -> {
                buffer.append("&").append("club_card_switch").append("=")
                    .append(UserControlDataOperator.isClubFlowHideExpired())
            }

            85 -> {
                // The safe-call chain yields null when click_event or data is missing, and
                // isNullOrEmpty then skips the param.
                val dataFilter = bItem.click_event?.data?.data_filter
                val resourceId = bItem.click_event?.data?.resource_id

                if (!dataFilter.isNullOrEmpty()) {
                    buffer.append("&data_filter=$dataFilter")
                }

                if (!resourceId.isNullOrEmpty()) {
                    buffer.append("&resource_id=$resourceId")
                }
            }
        }

        // 添加额外参数
        var ignoreNav = false
        // For the knowledge page (88) on page 1, navigation_id is held back from the loop and
        // written once at the end, defaulting to "all". For example, map {grade=3} gives
        // "&grade=3&navigation_id=all", and {navigation_id=12} gives "&navigation_id=12". On page
        // 2 and later the key goes through the loop like any other and gets no default.
        if (clickType == 88 && pageNum == 1) {
            ignoreNav = true
        }
        val knowledge_navigation_id = map?.get(KEY_NAVIGATION_ID)

        // Entries whose key or value is empty are dropped. Keys and values are appended as given,
        // in map order.
        map?.forEach { (key, value) ->
            if (key.isNotEmpty() && value.isNotEmpty()) {
                if (ignoreNav && KEY_NAVIGATION_ID == key) {
                    return@forEach
                }
                buffer.append("&$key=$value")
            }
        }

        if (ignoreNav) {
            val navId = if (knowledge_navigation_id.isNullOrEmpty()) {
                "all"
            } else {
                knowledge_navigation_id
            }
            buffer.append("&$KEY_NAVIGATION_ID=$navId")
        }
    }

    /**
     * 创建页面请求
     * @param clickType 点击事件类型
     * @param bItem 卡片数据
     * @param pageNum 页码
     * @param map 额外参数
     * @return 请求参数
     */
    fun createPageRequest(
        clickType: Int,
        bItem: _B,
        pageNum: Int = 1,
        map: Map<String, String>? = null,
        nextUrl: String = ""
    ): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer()

        // 如果有额外的nextUrl，直接使用
        if (pageNum > 1 && nextUrl.isNotEmpty()) {
            buffer.append(nextUrl)
            // The common params, including pg_num and the click-type params, are added on top of
            // the server URL too.
            appendCommonParams(buffer, clickType, bItem, pageNum, map)

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)

            // 判断是否为服务端返回的next_url，如果是则追加item参数
            if (UrlParamAppender.isCtLayerUrl(nextUrl)) {
                UrlParamAppender.appendPrevLoadTimes(buffer, bItem)
            }
            Logger2.i(TAG, "使用服务端返回的next_url: $nextUrl")
        } else {
            // 否则使用自己构建URL
            buffer.append(CartoonApi.getBaseUrl())

            // The click type picks the path. For example, 86 gives "<base>ct_page_pad/audio_page".
            when (clickType) {
                84 -> buffer.append(URL_PATH_PAD_HOME)
                85 -> buffer.append(URL_PATH_PAD_HOME_COMMON)
                86 -> buffer.append(URL_PATH_PAD_AUDIO)
                87 -> buffer.append(URL_PATH_PAD_MOVIE)
                88 -> buffer.append(URL_PATH_PAD_KNOWLEDGE)
                else -> {
                    Logger2.w(TAG, "未知的点击事件类型: $clickType")
                    // An unknown type returns the request with no URL set and without
                    // disableAutoAddParams, so callers get an empty request rather than an
                    // exception.
                    return request
                }
            }

            appendCommonParams(buffer, clickType, bItem, pageNum, map)

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)

            // 使用统一的参数追加工具类
            UrlParamAppender.appendCurrentLoadTimes(buffer, bItem)
            Logger2.i(TAG, "使用自己构建的URL: $buffer")
        }

        // The buffer already carries UrlParamBuilder's default params, and the request is then
        // told not to add its own.
        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建请求: 类型=$clickType, 页码=$pageNum, URL=${request.getUrl()}")
        return request
    }

    /**
     * 创建VIP二级页请求
     * @param bItem 卡片数据
     * @param pageNum 页码
     * @param nextUrl 服务端返回的next_url
     * @return 请求参数
     */
    fun createVipSecondPageRequest(bItem: _B, pageNum: Int = 1, nextUrl: String = ""): RequestParams<Any> {
        // No common params, pg_num or load times are added here. In both branches only the default
        // params are appended, followed by page_t.
        val request = RequestParams<Any>()
        val buffer = StringBuffer()

        // 如果有额外的nextUrl，直接使用
        if (pageNum > 1 && nextUrl.isNotEmpty()) {
            buffer.append(nextUrl)

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)
            Logger2.i(TAG, "使用服务端返回的next_url: $nextUrl")
        } else {
            // 否则使用自己构建URL
            buffer.append(CartoonApi.getBaseUrl())
            buffer.append(URL_PATH_PAD_VIP_SECOND)

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)
            Logger2.i(TAG, "使用自己构建的URL: $buffer")
        }

        // 添加page_t字段参数
        if (bItem.click_event.data.page_t.isNotEmpty()) {
            buffer.append("&page_t=${bItem.click_event.data.page_t}")
        }

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建VIP二级页请求: page_t=${bItem.click_event.data.page_t}, URL=${request.getUrl()}")
        return request
    }

    /**
     * tag_type and page_type are written even when empty. "?" follows the path directly, with no
     * check for an existing query.
     */
    fun createSearchTagRequest(tagType: String, pageType: String): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer()
        buffer.append(CartoonApi.getBaseUrl())
        buffer.append(URL_PATH_CARTOON_TAGS)
        buffer.append("?tag_type=").append(tagType)
        buffer.append("&page_type=").append(pageType)

        // phone_rebuild=1 is added only while the global CartoonConstants.phone_rebuild flag is
        // on.
        if (CartoonConstants.phone_rebuild) {
            buffer.append("&phone_rebuild=1")
        }

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建搜索筛选Tag请求: tagType=$tagType, pageType=$pageType, URL=${request.getUrl()}")
        return request
    }

    fun createGuessYouLikeRequest(pageSize: Int): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append(URL_PATH_GUESS_YOU_LIKE)
        // The same separator check as elsewhere, but page_size is written without a leading "&",
        // so the result reads "…guess_you_like?page_size=10" for pageSize 10.
        when {
            buffer.toString().contains("?") -> buffer.append("&")
            else -> buffer.append("?")
        }

        buffer.append("page_size=$pageSize")

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建搜索猜你喜欢请求: pageSize=$pageSize, URL=${request.getUrl()}")
        return request
    }

    /**
     * The hot-words URL is the base URL plus path, with only the default params added.
     */
    fun createHotWordsRequest(): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append(URL_PATH_HOT_WORDS)

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建热搜词请求: URL=${request.getUrl()}")
        return request
    }

    fun createSearchRequest(
        cardName: String,       //卡片名称
        cardType: Int,          //卡片类型
        tags: String,           //筛选参数
        keyword: String,
        tvRecommendKey: String, //recommend key
        pageNum: Int,           //页码
        nextUrl: String,        //服务端返回的next_url
    ): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer()

        // 如果有额外的nextUrl，直接使用
        if (pageNum > 1 && nextUrl.isNotEmpty()) {
            buffer.append(nextUrl)
            if (tags.isNotEmpty()) {
                buffer.append("&tags=").append(tags)
            }

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)
            Logger2.i(TAG, "使用服务端返回的next_url: $nextUrl")
        } else {
            // 否则使用自己构建URL
            buffer.append(CartoonApi.getBaseUrl())
            buffer.append(URL_PATH_CARTOON_SEARCH)

            when {
                buffer.toString().contains("?") -> buffer.append("&")
                else -> buffer.append("?")
            }

            if (cardName.isNotEmpty()) {
                buffer.append("&card_name=").append(cardName)
            }

            // A card type of 0 or below is treated as unset and left out.
            if (cardType > 0) {
                buffer.append("&card_type=").append(cardType)
            }

            if (tags.isNotEmpty()) {
                buffer.append("&tags=").append(tags)
            }

            if (keyword.isNotEmpty()) {
                // keyword is the only value in this builder that is URI-encoded. Tags, card name
                // and recommend key go in raw.
                buffer.append("&keyword=").append(android.net.Uri.encode(keyword))
            }

            if (tvRecommendKey.isNotEmpty()) {
                buffer.append("&tv_recommend_key=").append(tvRecommendKey)
            }

            // 添加网络参数和设备信息参数
            UrlParamBuilder.appendDefaultParams(buffer)
            Logger2.i(TAG, "使用自己构建的URL: $buffer")
        }

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建搜索请求: 页码=$pageNum, 关键词=$keyword, URL=${request.getUrl()}")
        return request
    }

    /**
     * The suggest request targets its own host and does not call UrlParamBuilder, so it carries
     * only these fixed params. For example, the result is "…?if=mobile&from=donghuawu&key=<encoded
     * keyword>&version=<app version>&platform=Gphone_comic&rltnum=20".
     */
    fun createSuggestRequest(keyword: String): RequestParams<Any> {
        val request = RequestParams<Any>()
        request.setUrl(
            StringBuffer(BASE_SUGGEST_URL).append(PARAM_IF_MOBILE)
                .append(PARAM_FROM_DONGHUAWU)
                .append(PARAM_KEYWORD).append(android.net.Uri.encode(keyword))
                .append(PARAM_VERSION).append(DeviceUtils2.getAppVersion())
                .append(PARAM_PLATFORM)
                .append(PARAM_RLTNUM).append(PARAM_DEFAULT_RESULT_NUM).toString()
        )
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建搜索建议请求: keyword=$keyword, URL=${request.getUrl()}")
        return request
    }

    /**
     * 创建通用请求
     * @param url 基础URL
     * @return 请求参数
     */
    fun createRequest(url: String): RequestParams<Any> {
        // Any caller-supplied URL gets only the default params added. No separator or other params
        // are inserted.
        val request = RequestParams<Any>()
        val buffer = StringBuffer(url)

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建请求: URL=${request.getUrl()}")
        return request
    }

    /**
     * 创建动漫IP馆筛选页请求
     * 构造URL: {baseUrl}ct_page_pad/ip_page/filter?character_qipuId=xxx&filter_type=xxx
     * @param character_qipuId IP馆ID
     * @param filter_type 筛选类型
     * @return 请求参数
     */
    fun createIpFilterRequest(character_qipuId: String, filter_type: String): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append(URL_PATH_PAD_IP_FILTER)
        // The separator is chosen from the base URL plus path, and the params that follow each
        // bring their own "&". Empty arguments are left out.
        val hasQuery = buffer.toString().contains("?")
        when {
            hasQuery -> buffer.append("&")
            else -> buffer.append("?")
        }

        if (character_qipuId.isNotEmpty()) {
            buffer.append("&character_qipuId=$character_qipuId")
        }

        if (filter_type.isNotEmpty()) {
            buffer.append("&filter_type=$filter_type")
        }

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建IP馆筛选页请求: character_qipuId=$character_qipuId, filter_type=$filter_type, URL=${request.getUrl()}")
        return request
    }

    /**
     * 创建动漫IP馆首页请求
     * 构造URL: {baseUrl}ct_page_pad/ip_page/home?character_qipuId=xxx
     * @param character_qipuId IP馆ID
     * @return 请求参数
     */
    fun createIpHomeRequest(character_qipuId: String): RequestParams<Any> {
        val request = RequestParams<Any>()
        val buffer = StringBuffer(CartoonApi.getBaseUrl())
        buffer.append(URL_PATH_PAD_IP_HOME)
        // Same scheme as the filter page, but with only character_qipuId, which is left out when
        // empty.
        val hasQuery = buffer.toString().contains("?")

        when {
            hasQuery -> buffer.append("&")
            else -> buffer.append("?")
        }

        if (character_qipuId.isNotEmpty()) {
            buffer.append("&character_qipuId=$character_qipuId")
        }

        // 添加网络参数和设备信息参数
        UrlParamBuilder.appendDefaultParams(buffer)

        request.setUrl(buffer.toString())
        request.disableAutoAddParams()

        Logger2.i(TAG, "创建IP馆首页请求: character_qipuId=$character_qipuId, URL=${request.getUrl()}")
        return request
    }

    /**
     * 构建知识标签URL
     * 基于首页返回的链接，替换navigation_id参数
     * @param firstPageNextUrl 首页返回的链接
     * @param navigationId 导航ID
     * @return 构建好的URL或null
     */
    fun buildKnowledgeTagUrl(firstPageNextUrl: String?, navigationId: String): String? {
        // The navigation id is trimmed first, and a blank id ends the build with null before any
        // parsing happens.
        val navId = navigationId.trim()
        if (navId.isEmpty()) {
            Logger2.w(TAG, "构建知识标签URL失败，navigationId为空")
            return null
        }

        // 优先使用首页返回的链接；若缺失则使用导航接口作为兜底
        val firstPageUrl = firstPageNextUrl?.trim()?.takeIf { it.isNotEmpty() }
        val firstPageUri = firstPageUrl?.let {
            // A parse failure is logged and turned into null, so the code falls back to the base
            // URL's scheme and host rather than throwing.
            runCatching { android.net.Uri.parse(it) }
                .onFailure { throwable ->
                    Logger2.e(TAG, "解析知识标签firstPageNextUrl失败: $it", throwable)
                }
                .getOrNull()
        }

        // This message covers only the missing-link case. A link that failed to parse falls back
        // silently apart from the error above.
        if (firstPageUrl.isNullOrEmpty()) {
            Logger2.i(TAG, "知识标签URL使用导航接口兜底，firstPageNextUrl为空")
        }

        val baseUri = runCatching { android.net.Uri.parse(CartoonApi.getBaseUrl()) }
            .onFailure { throwable ->
                Logger2.e(TAG, "解析兜底Host失败", throwable)
            }
            .getOrNull()
        // Scheme and authority are each taken from the first-page link first and from the base URL
        // second, so they may come from different sources. The base URL's decoded authority is the
        // last resort.
        val scheme = firstPageUri?.scheme ?: baseUri?.scheme
        val authority = firstPageUri?.encodedAuthority
            ?: baseUri?.encodedAuthority
            ?: baseUri?.authority

        if (scheme.isNullOrEmpty() || authority.isNullOrEmpty()) {
            Logger2.w(TAG, "构建知识标签URL失败，缺少有效的scheme或authority")
            return null
        }

        // The LinkedHashMap keeps the first-page query order. navigation_id and pg_num are skipped
        // here and added at the end, so they always come last. For repeated keys getQueryParameter
        // gives only the first value, and empty values are dropped.
        val retainedParams = LinkedHashMap<String, String>()
        firstPageUri?.queryParameterNames?.forEach { key ->
            if (key == "navigation_id" || key == "pg_num") {
                return@forEach
            }
            firstPageUri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }?.let { value ->
                retainedParams[key] = value
            }
        }

        retainedParams["navigation_id"] = navId
        retainedParams["pg_num"] = "1"

        return runCatching {
            val builder = android.net.Uri.Builder()
                .scheme(scheme)
                .encodedAuthority(authority)
                .encodedPath(URL_PATH_PAD_KNOWLEDGE_NAVIGATION)

            // getQueryParameter returns decoded values and appendQueryParameter encodes them
            // again, so values are not encoded twice.
            retainedParams.forEach { (key, value) ->
                builder.appendQueryParameter(key, value)
            }

            // The default params are appended to the built string afterwards rather than through
            // Uri.Builder.
            val urlBuilder = StringBuffer(builder.build().toString())
            UrlParamBuilder.appendDefaultParams(urlBuilder)
            val result = urlBuilder.toString()
            Logger2.i(TAG, "构建知识标签URL成功: navigationId=$navId, url=$result")
            // Any exception while building or appending is logged, and the method then returns
            // null instead of a URL.
            result
        }.onFailure { e ->
            Logger2.e(TAG, "构建知识标签URL异常", e)
        }.getOrNull()
    }
}
