/*
 * Holds the state of the pad home screen and fetches its data over the network: the top menu into
 * pageData, hot search words into tagsData, and content pages per numeric type into a map of
 * LiveData. loadPageData and loadKnowledgeTag share currentToken and loadingTypes with
 * PageCallback, so replies carrying an older token are dropped and loadPageData will not start a
 * type that is already loading. Replies are parsed into a Page and posted as Resource values. The
 * top menu and the first type-84 page fall back to a local cache when offline or on failure.
 */
package app.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.url2.UrlParamBuilder
import app.util6.NetworkUtils2
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.npad.manager.NPadHomeCacheManager
import lanmetra.RequestParams
import logging.Logger2
import org.json.JSONObject
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * Pad首页ViewModel
 */
class HomePadViewModel : ViewModel() {

    companion object {

    }

    // pad首页专用菜单数据
    var menuItems: List<_B>? = null

    // 当前请求的token，用于取消请求
    internal var currentToken: String? = null

    // 当前token请求的类型
    private var currentTokenType: Int = 88

    // Pad首页专用的数据管理
    private val mutablePageData = MutableLiveData<Resource<Page>>()
    /**
     * Read-only view of the top-menu page; only loadTopMenu writes it, from the network or from
     * the PAD_HOME_TOP_TAB cache.
     */
    val pageData: LiveData<Resource<Page>> = mutablePageData

    // Pad搜索标签数据
    private val mutableTagsData = MutableLiveData<Resource<List<String>>>()
    /**
     * Read-only view of the hot search words; loadHotSearch posts either a non-empty list or an
     * error here.
     */
    val tagsData: LiveData<Resource<List<String>>> = mutableTagsData

    // 多类型数据管理，支持不同类型的数据分别获取
    internal val pageDataByType = HashMap<Int, MutableLiveData<Resource<Page>>>()

    // 正在加载的类型集合
    internal val loadingTypes = HashSet<Int>()

    /**
     * Cancels in three ways because the sends use three kinds of key: this.hashCode() for
     * loadTopMenu and loadHotSearch, token.hashCode() for token requests, and the bare type number
     * for tokenless loadPageData calls.
     */
    override fun onCleared() {
        super.onCleared()
        // 取消所有请求
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        currentToken?.let { CartoonRequestManager.getInstance().cancelByKey(it.hashCode()) }
        // With the token nulled, any reply that still arrives fails the token check in
        // PageCallback and in loadKnowledgeTag's callback and is dropped.
        currentToken = null
        // 取消所有正在加载的类型
        for (type in loadingTypes) {
            // Requests sent with a token were keyed by token.hashCode(), not by the type; they are
            // cancelled through currentToken above.
            CartoonRequestManager.getInstance().cancelByKey(type)
        }
        loadingTypes.clear()
        Logger2.d("HomePadViewModel", "ViewModel已清理，取消所有请求")
    }

    /**
     * Cancels only the latest token request, and does nothing when no token is pending, for
     * example after its reply has already been handled.
     */
    fun cancelKnowledgeTagRequest() {
        val token = currentToken ?: return
        CartoonRequestManager.getInstance().cancelByKey(token.hashCode())
        // Clears the loading mark of the type the token was sent for.
        loadingTypes.remove(currentTokenType)
        // Clearing the token means a reply that arrives despite the cancel is ignored by the token
        // check.
        currentToken = null
        Logger2.d("HomePadViewModel", "取消知识标签请求: token=$token")
    }

    /**
     * 加载页面数据
     *
     * @param type 类型：84表示pad首页内容，88表示知识标签
     * @param bItem 请求参数
     * @param isRefresh 是否下拉刷新重新请求
     * @param pageNum 页码：1表示第一页，2表示第二页，以此类推
     * @param params 额外参数，仅在类型88的第一页请求时使用
     * @param token 请求token，用于控制请求的有效性
     */
    fun loadPageData(
        type: Int,
        bItem: _B,
        isRefresh: Boolean = false,
        pageNum: Int = 1,
        params: Map<String, String>? = null,
        token: String? = null
    ) {
        // 第一页的pad首页内容在满足网络条件时直接取本地缓存数据展示
        if (pageNum == 1 && NetworkUtils2.isOffline() && type == 84) {
            // An offline first type-84 page is served from the PAD_HOME_CONTENT cache without
            // touching loadingTypes or the network. The value is posted only if a LiveData for the
            // type already exists, such as one made by getPageLiveDataByType.
            val cachePadHostJson =
                NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_HOME_CONTENT)
            pageDataByType[type]?.postValue(Resource.factory.success(cachePadHostJson, "A00000"))
            return
        }

        // 检查是否已有该类型的请求在进行中
        if (loadingTypes.contains(type)) {
            // Duplicate guard: the mark is removed only by PageCallback, by loadKnowledgeTag's
            // callbacks, by cancelKnowledgeTagRequest or by onCleared, so a call made while the
            // type is in flight is dropped, not queued.
            Logger2.d("HomePadViewModel", "类型[$type]数据正在请求中，不重复请求")
            return
        }

        // 获取当前类型的数据管理器
        val typeData = pageDataByType.getOrPut(type) { MutableLiveData() }

        // 获取当前类型的下一页URL（如果是分页请求）
        var nextPageUrl = ""
        // Later pages follow the next_url of the page currently held for this type, so they need
        // the previous page to have been posted; e.g. pageNum 2 after a page 1 whose next_url is
        // empty ends at the check below.
        if (pageNum > 1) {
            val currentPage = typeData.value?.data
            nextPageUrl = currentPage?.next_url ?: ""
        }
        // 如果是分页请求但没有下一页地址，直接返回
        if (pageNum > 1 && nextPageUrl.isEmpty()) {
            Logger2.w("HomePadViewModel", "类型[$type]缺少下一页地址，结束本次分页请求")
            // No request is sent and loadingTypes is not marked, so a later call for this type can
            // still go ahead.
            typeData.postValue(Resource.factory.error("A00001", "缺少下一页地址"))
            return
        }

        // 标记该类型开始加载
        loadingTypes.add(type)

        // 额外参数只用于知识标签的第一页请求
        val extraParams = if (type == 88 && pageNum == 1) params else null

        // 使用工厂类创建请求参数
        val requestParams = if (pageNum > 1 && nextPageUrl.isNotEmpty()) {
            // 使用提供的next_url进行分页请求
            Logger2.d("HomePadViewModel", "使用next_url进行分页请求: nextUrl=$nextPageUrl")
            // Second and later pages hand the server's nextPageUrl to the factory; the first page
            // lets the factory build the URL from type, bItem and extraParams.
            PadRequestFactory.createPageRequest(type, bItem, pageNum, extraParams, nextPageUrl)
        } else {
            // 使用自己拼接的URL进行第一页请求
            Logger2.d("HomePadViewModel", "使用自己拼接的URL进行第一页请求")
            PadRequestFactory.createPageRequest(type, bItem, pageNum, extraParams)
        }

        Logger2.d(
            "HomePadViewModel",
            "请求页面数据: type=$type, isRefresh=$isRefresh, pageNum=$pageNum, URL=${requestParams.url}"
        )

        // 记录当前请求的token
        if (token != null) {
            // Recording the token and its type lets PageCallback drop replies to older tokens and
            // lets cancelKnowledgeTagRequest clear the right loading mark. The send below is keyed
            // by token.hashCode() when a token is given and by the type number otherwise, which is
            // why onCleared cancels each loading type as a key.
            currentToken = token
            currentTokenType = type
        }

        // 执行网络请求
        CartoonRequestManager.getInstance().send(
            token?.hashCode() ?: type,
            requestParams, PageCallback(token, this, type, pageNum)
        )
    }

    /**
     * 加载知识标签数据
     * 专门用于加载pad首页的知识标签内容
     *
     * @param token 请求token，用于取消请求
     * @param url 请求地址
     * @param type 类型，默认为88（知识标签）
     */
    fun loadKnowledgeTag(token: String, url: String, type: Int = 88) {
        // A blank URL returns before any state changes, so an earlier token stays current.
        if (url.isBlank()) {
            Logger2.e("HomePadViewModel", "知识标签请求URL为空，忽略请求")
            return
        }

        // 记录当前请求的token
        currentToken = token
        // Replacing the token here makes replies to any earlier token, from this method or from
        // loadPageData, fail their check and be dropped.
        currentTokenType = type

        // 确保pageDataByType中有对应type的数据管理器
        if (!pageDataByType.containsKey(type)) {
            // The entry must exist before the reply, because the callbacks post through
            // pageDataByType[type]?. and would drop the value otherwise. Unlike loadPageData, this
            // method does not check loadingTypes before sending; it only sets the mark.
            pageDataByType[type] = MutableLiveData()
        }

        // 标记该类型开始加载
        loadingTypes.add(type)

        // 创建请求参数
        val requestParams = RequestParams<Any>().apply {
            this.url = url
            disableAutoAddParams()
        }

        // 发送网络请求
        CartoonRequestManager.getInstance().send(
            token.hashCode(),
            requestParams,
            object : ResponseCallback<String> {
                // The reply is applied only while token is still current; a newer token,
                // cancelKnowledgeTagRequest or onCleared make it stale.
                override fun onSuccess(code: Int, responseData: String) {
                    // 检查请求是否已被取消
                    if (currentToken != token) {
                        Logger2.d("HomePadViewModel", "忽略过期的知识标签请求结果: token=$token")
                        return
                    }

                    if (TextUtils.isEmpty(responseData)) {
                        // currentToken is still set here, so onFail clears it and posts the error.
                        onFail(0, "知识标签数据为空")
                        return
                    }

                    // 解析数据
                    val page = ParserHolder.getInstance().parsePage(responseData)
                    // A null parse result is handled like a failed request, through onFail.
                    if (page == null) {
                        onFail(0, "解析知识标签数据失败")
                        return
                    }

                    // 清除当前请求标记
                    currentToken = null
                    // The token and loading mark are cleared before posting, so the type counts as
                    // idle once the page is delivered.
                    loadingTypes.remove(type)

                    pageDataByType[type]?.postValue(Resource.factory.success(page, "A00000"))
                }

                // Stale failures are ignored too, so an old error cannot overwrite a newer page. A
                // current failure posts an error with code A00001, not a cached page.
                override fun onFail(code: Int, obj: Any?) {
                    // 检查请求是否已被取消
                    if (currentToken != token) {
                        Logger2.d(
                            "HomePadViewModel",
                            "忽略过期的知识标签请求失败回调: token=$token"
                        )
                        return
                    }

                    // 清除当前请求标记
                    currentToken = null
                    loadingTypes.remove(type)

                    Logger2.e("HomePadViewModel", "知识标签请求失败: code=$code, obj=${obj ?: "未知错误"}")

                    pageDataByType[type]?.postValue(
                        Resource.factory.error(
                            "A00001",
                            "知识标签请求失败: obj=${obj ?: "未知错误"}"
                        )
                    )
                }
            }
        )
    }


    /**
     * 加载pad首页顶部菜单数据
     */
    fun loadTopMenu() {
        // 满足网络条件时直接使用本地缓存的顶部菜单
        if (NetworkUtils2.isOffline()) {
            // Offline, the cached top menu is posted as a success and no request is made.
            val cachePage =
                NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_HOME_TOP_TAB)
            mutablePageData.postValue(Resource.factory.success(cachePage, "A00000"))
            return
        }

        val params = RequestParams<Any>()
        // The URL is the API base plus the pad top-menu path, with the default parameters appended
        // to the buffer by UrlParamBuilder; automatic parameter adding is then turned off for the
        // request.
        val url = StringBuffer(CartoonApi.getBaseUrl())
            .append("ct_page_pad/home_top_menu")
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()

        params.disableAutoAddParams()

        // Keyed by this.hashCode(), the same key loadHotSearch uses, so the first cancel in
        // onCleared covers both.
        CartoonRequestManager.getInstance().send(this.hashCode(), params, object :
            ResponseCallback<String> {
            override fun onSuccess(code: Int, responseData: String) {
                if (TextUtils.isEmpty(responseData)) {
                    onFail(0, "顶部菜单数据为空")
                    return
                }

                // 解析数据
                val page = ParserHolder.getInstance().parsePage(responseData)
                // A page with no cards counts as a failure, so an empty menu is neither posted
                // from the network nor cached.
                if (page?.cards == null || page.cards.isEmpty()) {
                    onFail(0, "解析顶部菜单数据失败")
                    return
                }

                mutablePageData.postValue(Resource.factory.success(page, "A00000"))
                // The raw response string is saved, not the parsed page, and only after a usable
                // menu was found.
                NPadHomeCacheManager.saveCache(NPadHomeCacheManager.CacheType.PAD_HOME_TOP_TAB, responseData)
            }

            // Failure posts the cached top menu as a success, so pageData observers get no error
            // status from this method.
            override fun onFail(code: Int, obj: Any?) {
                val cachePage =
                    NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_HOME_TOP_TAB)
                mutablePageData.postValue(Resource.factory.success(cachePage, "A00000"))
                return
            }
        })
    }


    /**
     * 获取指定类型的LiveData
     * @param type 类型
     * @return 对应类型的LiveData
     */
    fun getPageLiveDataByType(type: Int): LiveData<Resource<Page>> {
        // getOrPut returns the same LiveData that later loads post to. Getting it early matters
        // for the offline type-84 path, which posts only to an existing entry.
        val bData = pageDataByType.getOrPut(type) { MutableLiveData() }
        return bData
    }

    /**
     * 获取热搜词数据
     * 使用PadRequestFactory统一构建URL
     */
    fun loadHotSearch() {
        // 通过PadRequestFactory创建请求参数，统一参数处理
        val requestParams = PadRequestFactory.createHotWordsRequest()

        // Keyed by this.hashCode(), so onCleared cancels it together with the top-menu request.
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            requestParams,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, responseData: String) {
                    if (TextUtils.isEmpty(responseData)) {
                        onFail(0, "热搜词数据为空")
                        return
                    }

                    try {
                        // A reply is accepted only with code 0 and a non-empty words array; e.g.
                        // {"code":0,"words":["a","","b"]} yields tags [a, b], while code 1 or a
                        // missing words array goes to onFail.
                        val responseJson = JSONObject(responseData)
                        val codeNum = responseJson.optInt("code", -1)
                        val wordsArray = responseJson.optJSONArray("words")
                        // 校验：code=0 表示成功，且 words 数组不能为空
                        if (codeNum != 0 || wordsArray == null || wordsArray.length() == 0) {
                            onFail(
                                0,
                                "热搜词数据异常: code=$codeNum, wordsLength=${wordsArray?.length() ?: 0}"
                            )
                            return
                        }

                        // 解析热搜词
                        val tags = mutableListOf<String>()
                        var i = 0
                        val length = wordsArray.length()
                        // Empty strings are skipped, so an array holding only empty strings ends
                        // in onFail below.
                        while (i < length) {
                            val optString = wordsArray.optString(i)
                            if (!TextUtils.isEmpty(optString)) {
                                tags.add(optString)
                            }
                            i++
                        }

                        if (!tags.isEmpty()) {
                            mutableTagsData.postValue(Resource.factory.success(tags, "A00000"))
                        } else {
                            onFail(0, "热搜词数据为空")
                            return
                        }
                    } catch (e: Exception) {
                        // Malformed JSON, or any other exception while reading, ends as an error
                        // post that carries the exception message.
                        onFail(0, "解析热搜词数据异常: ${e.message}")
                        return
                    }
                }

                // Every failure path, including those called from onSuccess, posts an error with
                // code A00001 to tagsData.
                override fun onFail(code: Int, obj: Any?) {
                    mutableTagsData.postValue(
                        Resource.factory.error(
                            "A00001",
                            "热搜词请求失败: $obj"
                        )
                    )
                }
            })
    }

    /**
     * 检查指定类型的页面是否已经加载完成
     * @param type 类型
     * @return 是否已加载完成
     */
    fun isPageLoaded(type: Int): Boolean {
        // True only for a SUCCESS value with non-null data; a type with no LiveData yet, or with
        // no value, gives false.
        val resource = pageDataByType[type]?.value
        return resource != null && resource.status == Status.SUCCESS && resource.data != null
    }

    /**
     * 判断菜单数据是否发生变化
     *
     * @param currentMenuData 当前菜单数据
     * @return 数据是否发生变化
     */
    fun isMenuChanged(currentMenuData: List<_B>): Boolean {
        // Reads menuItems but does not update it, so the caller has to assign the new list after a
        // change is found. A null old list against an empty new list counts as unchanged.
        if (menuItems == null && !ListUtils.isEmpty(currentMenuData)) {
            return true
        }

        if (menuItems != null) {
            // The size check comes first, which also keeps the index access on currentMenuData
            // within range below.
            if (menuItems!!.size != currentMenuData.size) {
                return true
            }

            // 逐项比较id和点击事件的关键字段
            for (i in menuItems!!.indices) {
                // Items are compared by position, so the same items in a different order count as
                // a change; e.g. ids [1, 2] against [2, 1] return true at index 0.
                val oldItem = menuItems!![i]
                val newItem = currentMenuData[i]

                if (oldItem._id != newItem._id) {
                    return true
                }

                // Through the ?. reads, two null click_events compare equal on both type and txt.
                if (oldItem.click_event?.type != newItem.click_event?.type) {
                    return true
                }

                if (oldItem.click_event?.txt != newItem.click_event?.txt) {
                    return true
                }
            }
        }
        // Reached when menuItems is null and the new list is empty, or when every position matches
        // on id, click type and click text.
        return false
    }
}
