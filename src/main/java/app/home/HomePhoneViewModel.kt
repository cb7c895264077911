/*
 * Holds the phone home screen's data as LiveData: the top menu page, hot-search words, and one
 * Page LiveData per page type, each wrapped as an ApiResource success or error. Every load goes
 * through CartoonRequestManager with a numeric key (this ViewModel's hash, a page type, or a
 * token's hash) that onCleared later cancels by. loadingTypes blocks a second request for a type
 * until its callback clears the mark, and pagination reads next_url from the page last stored for
 * that type. The top menu and type 84 fall back to NPadHomeCacheManager caches offline or on
 * failure, and successful first loads refresh those caches.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.npad.manager.NPadHomeCacheManager
import app.ads.CartoonApi
import logging.Logger2
import app.util6.NetworkUtils2
import org.json.JSONObject
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder
import app.log5.ListUtils

/**
 * 手机首页ViewModel - 使用LiveData和ViewModel管理数据
 */
class HomePhoneViewModel : ViewModel() {

    companion object {
        private const val TAG = "HomePhoneViewModel"
    }

    // 首页顶部菜单数据LiveData
    private val homePageData = MutableLiveData<ApiResource<Page>>()
    private val homePageLiveData: LiveData<ApiResource<Page>> = homePageData

    // 热搜词LiveData
    private val knowledgeData = MutableLiveData<ApiResource<List<String>>>()
    /**
     * Only loadHotWords posts here; loadKnowledgeTag posts its result into pageDataMap under its
     * type instead.
     */
    private val knowledgeLiveData: LiveData<ApiResource<List<String>>> = knowledgeData

    // 页面数据LiveData映射，存储不同类型页面的LiveData
    private val pageDataMap = HashMap<Int, MutableLiveData<ApiResource<Page>>>()
    
    // 知识标签请求Token，用于取消请求
    private var knowledgeRequestToken: String? = null

    // 知识标签请求的卡片类型
    private var knowledgeRequestType: Int = 88
    
    // 跟踪正在加载的请求，避免重复请求
    private val loadingTypes = HashSet<Int>()

    // 缓存菜单数据，用于判断是否有变更
    private var menuData: List<_B>? = null

    /**
     * 重写onCleared方法，在ViewModel被清除时取消所有请求
     */
    override fun onCleared() {
        // Cancels by every key a request may have used: this.hashCode() for the top menu and hot
        // words, the type for loadPage, and the token hash for loadKnowledgeTag.
        super.onCleared()
        // 取消所有请求
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        
        // 取消正在加载的请求
        loadingTypes.forEach { type ->
            CartoonRequestManager.getInstance().cancelByKey(type)
        }
        // The knowledge request is keyed by its token hash, not its type, so it is cancelled by
        // that hash here.
        knowledgeRequestToken?.let { CartoonRequestManager.getInstance().cancelByKey(it.hashCode()) }
        // Emptied after the per-type cancels, so no type stays marked as loading once its request
        // has been cancelled.
        loadingTypes.clear()
        
        Logger2.d(TAG, "ViewModel已清理，取消所有请求")
    }

    /**
     * 取消知识标签请求
     */
    fun cancelKnowledgeRequest() {
        // Acts only while a knowledge request is pending; nulling the token also makes any late
        // callback for it fail the token check and be ignored.
        knowledgeRequestToken?.let { token ->
            // 使用token的hashCode作为key来取消请求
            CartoonRequestManager.getInstance().cancelByKey(token.hashCode())
            // Clears the loading mark of the type the knowledge request was made with.
            loadingTypes.remove(knowledgeRequestType)
            knowledgeRequestToken = null
            Logger2.d(TAG, "取消知识标签请求: token=$token")
        }
    }

    /**
     * 设置菜单数据
     */
    fun setMenuData(cards: List<_B>?) {
        // Sets the baseline that isMenuChanged compares against; the given list reference is kept
        // as is.
        this.menuData = cards
    }
    
    /**
     * 获取热搜词LiveData
     */
    fun getKnowledgeLiveData(): LiveData<ApiResource<List<String>>> {
        return knowledgeLiveData
    }
    
    /**
     * 加载知识标签数据
     * @param token 请求token，用于取消请求及忽略过期结果
     * @param url 完整的请求URL
     * @param type 卡片类型
     */
    fun loadKnowledgeTag(token: String, url: String, type: Int = 88) {
        // A blank URL returns before any state changes, so an earlier pending token stays in
        // effect.
        if (url.isBlank()) {
            Logger2.e(TAG, "知识标签请求URL为空，忽略请求")
            return
        }
        
        // 保存token用于取消请求
        knowledgeRequestToken = token
        // Remembered so cancelKnowledgeRequest can clear this type's loading mark.
        knowledgeRequestType = type
        
        // 确保pageDataMap中有对应的LiveData
        if (!pageDataMap.containsKey(type)) {
            // Created before sending so the callbacks' pageDataMap[type]?.postValue always has a
            // target instead of dropping the result.
            pageDataMap[type] = MutableLiveData<ApiResource<Page>>()
        }
        
        // 标记正在加载
        loadingTypes.add(type)
        
        // 构建请求参数
        val requestParams = RequestParams<Any>()
        // The loading mark set above also makes loadPage skip this type until the request ends;
        // loadKnowledgeTag never checks the mark itself, so a second call replaces the token and
        // the older request's result is dropped.
        requestParams.setUrl(url)
        requestParams.disableAutoAddParams()
        
        // 发送请求
        CartoonRequestManager.getInstance().send(token.hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                // 检查token是否匹配
                if (knowledgeRequestToken != token) {
                    Logger2.d(TAG, "忽略过期的知识标签请求结果: token=$token")
                    return
                }
                // Clearing the token ends this request, so a repeated callback is ignored.
                knowledgeRequestToken = null
                loadingTypes.remove(type)
                
                // 解析数据
                if (!TextUtils.isEmpty(data)) {
                    val page = ParserHolder.getInstance().parsePage(data)
                    if (page != null) {
                        // Posted to the per-type LiveData, not knowledgeData.
                        pageDataMap[type]?.postValue(
                            ApiResource.factory.success(page, "A00000")
                        )
                    } else {
                        // The token is restored so the onFail call below passes its own token
                        // check and actually posts the error.
                        knowledgeRequestToken = token
                        onFail(0, "解析知识标签数据失败")
                    }
                } else {
                    // Same restore for an empty body, so the error still reaches the LiveData.
                    knowledgeRequestToken = token
                    onFail(0, "知识标签数据为空")
                }
            }

            override fun onFail(code: Int, obj: Any?) {
                // 检查token是否匹配
                if (knowledgeRequestToken != token) {
                    Logger2.d(TAG, "忽略过期的知识标签请求失败回调: token=$token")
                    return
                }
                // Only the current token gets here; clearing it makes any repeated failure
                // callback a no-op.
                knowledgeRequestToken = null
                loadingTypes.remove(type)
                
                Logger2.e(TAG, "知识标签请求失败: code=$code, obj=${obj ?: "未知错误"}")
                pageDataMap[type]?.postValue(
                    ApiResource.factory.error("A00001", "知识标签请求失败: obj=${obj ?: "未知错误"}")
                )
            }
        })
    }
    
    /**
     * 加载顶部菜单数据
     */
    fun loadTopMenu() {
        // With the network off this returns cached data and never sends a request; the
        // request is only made when the network is available.
        if (NetworkUtils2.isOffline()) {
            // 从缓存加载数据
            val cacheData = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PHONE_HOME_TOP_TAB)
            // Whatever the cache returns is wrapped as a success, so observers cannot tell cached
            // from fresh data by status.
            homePageData.postValue(ApiResource.factory.success(cacheData, "A00000"))
            return
        }
        
        val params = RequestParams<Any>()
        // Base URL plus the home_top_menu path, with default query parameters appended to the same
        // buffer before it becomes the request URL.
        val url = StringBuffer(CartoonApi.getBaseUrl())
        url.append("ct_page_phone/home_top_menu")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(url.toString())
        params.disableAutoAddParams()

        // Keyed by this ViewModel's hash, shared with loadHotWords; onCleared cancels by this key.
        CartoonRequestManager.getInstance().send(this.hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                // An empty body goes through onFail, which posts cached data instead.
                if (TextUtils.isEmpty(data)) {
                    onFail(0, "顶部菜单数据为空")
                    return
                }

                // 使用 ParserHolder 解析数据
                val page = ParserHolder.getInstance().parsePage(data)
                // Only a page with at least one card counts as usable; a null page or empty card
                // list also falls back to cache.
                if (page != null && page.cards != null && !page.cards.isEmpty()) {
                    // The raw response text is cached only after a usable page, so a bad response
                    // never overwrites the stored menu.
                    homePageData.postValue(ApiResource.factory.success(page, "A00000"))
                    // 缓存网络请求数据
                    NPadHomeCacheManager.saveCache(NPadHomeCacheManager.CacheType.PHONE_HOME_TOP_TAB, data)
                } else {
                    onFail(0, "解析顶部菜单数据失败")
                }
            }

            override fun onFail(code: Int, obj: Any?) {
                // 网络请求失败，从缓存加载数据
                val cacheData = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PHONE_HOME_TOP_TAB)
                // Every failure, network, empty or unparsable, ends as a success post of cached
                // data, so homePageData never receives an error from this method.
                homePageData.postValue(ApiResource.factory.success(cacheData, "A00000"))
            }
        })
    }
    
    /**
     * 加载页面数据（支持分页），分页时使用上一页返回的next_url
     * @param type 页面类型
     * @param bItem 卡片对象
     * @param isRefresh 是否刷新
     * @param pageNum 页码
     * @param params 额外参数
     */
    fun loadPage(type: Int, bItem: _B, isRefresh: Boolean, pageNum: Int, params: Map<String, String>?) {
        // First page of type 84 with the network off is served from cache without a request;
        // if no LiveData exists yet for 84 nothing is posted.
        if (pageNum == 1 && NetworkUtils2.isOffline() && type == 84) {
            // 直接使用首页缓存数据
            val cacheData = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PHONE_HOME_CONTENT)
            pageDataMap[type]?.postValue(ApiResource.factory.success(cacheData, "A00000"))
            return
        }

        // 检查是否正在加载，避免重复请求
        if (loadingTypes.contains(type)) {
            // The check runs after the offline shortcut, so that shortcut ignores a request in
            // flight; loadKnowledgeTag's mark on the same type also blocks here.
            Logger2.d(TAG, "类型[$type]数据正在请求中，不重复请求")
            return
        }
        
        // 确保pageDataMap中有对应的LiveData
        if (!pageDataMap.containsKey(type)) {
            pageDataMap[type] = MutableLiveData<ApiResource<Page>>()
        }
        
        // Looked up after the entry is ensured, so it is non-null from here on.
        val pageData = pageDataMap[type]
        
        // 确定使用的URL
        var nextUrl: String? = null
        // Page 2 onward reads next_url from the page currently held by this type's LiveData; if
        // that value is an error or holds no page, nextUrl is null and paging stops.
        if (pageNum > 1) {
            // 获取当前页面数据中的next_url
            val currentResult = pageData?.value
            val currentPage = currentResult?.data
            nextUrl = currentPage?.next_url

            // 如果没有next_url，说明已经到最后一页
            if (nextUrl == null || nextUrl.length == 0) {
                Logger2.w(TAG, "类型[$type]缺少下一页地址，结束本次分页请求")
                // This error replaces the stored page, so further pageNum > 1 calls also stop
                // until a first page loads again.
                pageData?.postValue(ApiResource.factory.error("A00001", "缺少下一页地址"))
                return
            }
        }
        
        // Marked only after every early return, so those returns never leave the type stuck as
        // loading.
        loadingTypes.add(type)
        
        val requestParams: RequestParams<Any>
        // When pageNum > 1, nextUrl is always non-empty here because the check above returned
        // otherwise; the else branch therefore serves pageNum of 1 or less.
        if (pageNum > 1 && nextUrl != null && nextUrl!!.length > 0) {
            // 使用next_url进行分页请求
            Logger2.d(TAG, "使用next_url进行分页请求: nextUrl=$nextUrl")
            requestParams = RequestFactory.createPageRequest(type, bItem, pageNum, params, nextUrl)
        } else {
            // 使用我们自己拼接的URL进行第一页请求或刷新
            Logger2.d(TAG, "使用自己拼接的URL进行第一页请求")
            requestParams = RequestFactory.createPageRequest(type, bItem, pageNum, params)
        }
        
        Logger2.d(TAG, "请求页面数据: type=$type, isRefresh=$isRefresh, pageNum=$pageNum, URL=${requestParams.url}")
        
        // Keyed by type, matching onCleared's per-type cancel.
        CartoonRequestManager.getInstance().send(type, requestParams, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                // Unmarked first; the onFail calls below for bad bodies remove it again with no
                // effect.
                loadingTypes.remove(type)
                Logger2.i(TAG, "页面数据请求成功: type=$type, code=$code, pageNum=$pageNum")
                
                // 解析数据
                if (!TextUtils.isEmpty(data)) {
                    val page = ParserHolder.getInstance().parsePage(data)
                    if (page != null) {
                        // 处理页面数据
                        if (TextUtils.isEmpty(page.next_url)) {
                            Logger2.i(TAG, "类型[$type]已到最后一页，无更多数据")
                        }
                        // A page without next_url is still posted; the next pageNum > 1 call then
                        // stops with the missing next-page error.
                        pageDataMap[type]?.postValue(
                            ApiResource.factory.success(page, "A00000")
                        )

                        // 缓存数据（只缓存第一页数据）
                        if (pageNum == 1 && type == 84) {
                            // Only type 84 page 1 is cached, the same entry the offline shortcut
                            // and the failure path read back.
                            NPadHomeCacheManager.saveCache(NPadHomeCacheManager.CacheType.PHONE_HOME_CONTENT, data)
                        }
                    } else {
                        // Parse failures and empty bodies go through onFail, so type 84 page 1
                        // falls back to cache there too.
                        onFail(0, "解析页面数据失败")
                    }
                } else {
                    onFail(0, "页面数据为空")
                }
            }

            override fun onFail(code: Int, obj: Any?) {
                loadingTypes.remove(type)
                Logger2.e(TAG, "页面数据请求失败: type=$type, code=$code, obj=${obj ?: "未知错误"}")

                // 当网络无法请求数据报错时，取缓存数据
                if (pageNum == 1) {
                    // Only type 84 page 1 turns a failure into a cached success; other types and
                    // later pages post an error, which also replaces the stored page and its
                    // next_url.
                    if (type == 84) {
                        // 从缓存加载数据
                        val cacheData = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PHONE_HOME_CONTENT)
                        pageDataMap[type]?.postValue(ApiResource.factory.success(cacheData, "A00000"))
                    } else {
                        pageDataMap[type]?.postValue(
                            ApiResource.factory.error("A00001", "页面数据请求失败: obj=${obj ?: "未知错误"}")
                        )
                    }
                }else {
                    pageDataMap[type]?.postValue(
                        ApiResource.factory.error("A00001", "页面数据请求失败: obj=${obj ?: "未知错误"}")
                    )
                }
            }
        })
    }
    
    /**
     * 获取特定页面的LiveData
     * @param pageType 页面类型
     * @return 对应页面的LiveData
     */
    fun getPageLiveData(pageType: Int): LiveData<ApiResource<Page>> {
        // Creating the entry on first request lets observers subscribe before loadPage runs; the
        // same instance is reused afterwards, which is why loadPage's offline type-84 shortcut
        // posts only once this has been called.
        if (!pageDataMap.containsKey(pageType)) {
            pageDataMap[pageType] = MutableLiveData<ApiResource<Page>>()
        }
        return pageDataMap[pageType]!!
    }

    /**
     * 加载热词数据
     */
    fun loadHotWords() {
        val requestParams = RequestFactory.createHotWordsRequest()

        // Shares the key this.hashCode() with loadTopMenu, so onCleared cancels both together.
        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, data: String) {
                if (TextUtils.isEmpty(data)) {
                    onFail(0, "热搜词数据为空")
                    return
                }

                // 解析热搜词数据
                try {
                    // Expects an object with code 0 and a non-empty words array; for example code
                    // 0 with words ["a", ""] posts ["a"], while code 1, a missing array or only
                    // empty words go to onFail.
                    val jsonObject = JSONObject(data)
                    val status = jsonObject.optInt("code", -1)
                    val array = jsonObject.optJSONArray("words")

                    if (status == 0 && array != null && array.length() != 0) {
                        val hotWords = ArrayList<String>()
                        val length = array.length()

                        for (i in 0 until length) {
                            val word = array.optString(i)
                            if (!TextUtils.isEmpty(word)) {
                                hotWords.add(word)
                            }
                        }

                        // 使用LiveData返回数据
                        if (hotWords.isNotEmpty()) {
                            knowledgeData.postValue(ApiResource.factory.success(hotWords, "A00000"))
                        } else {
                            onFail(0, "热搜词数据为空")
                        }
                    } else {
                        onFail(0, "热搜词数据异常: code=$status, wordsLength=${array?.length() ?: 0}")
                    }
                } catch (e: Exception) {
                    // Malformed JSON is reported through onFail like any other bad body.
                    onFail(0, "解析热搜词数据异常: ${e.message}")
                }
            }

            // A null obj shows up as the text null in the error message.
            override fun onFail(code: Int, obj: Any?) {
                // 使用LiveData返回错误
                knowledgeData.postValue(ApiResource.factory.error("A00001", "热搜词请求失败: $obj"))
            }
        })
    }
    
    /**
     * 获取首页数据LiveData
     */
    fun getHomePageLiveData(): LiveData<ApiResource<Page>> {
        return homePageLiveData
    }
    
    /**
     * 检查特定类型的页面数据是否已加载
     * @param type 页面类型
     * @return 是否已加载数据
     */
    fun isPageLoaded(type: Int): Boolean {
        // Loaded means the latest value is a success holding a page; a success with no page, or a
        // postValue not yet applied on the main thread, reads as not loaded.
        val pageResult = pageDataMap[type]?.value
        return pageResult?.status === Status.SUCCESS && pageResult?.data != null
    }

    /**
     * 判断菜单数据是否有变更
     */
    fun isMenuChanged(currentMenuData: List<_B>): Boolean {
        // 如果当前没有菜单数据，则认为有变更
        if (menuData == null && !ListUtils.isEmpty(currentMenuData)) {
            // A null baseline counts as changed only when the new list is not empty; a null
            // baseline with an empty list falls through to false.
            return true
        }
        
        // 比较数据变更
        menuData?.let { oldMenuData ->
            // 比较数量
            if (oldMenuData.size != currentMenuData.size) {
                // Equal sizes are required before the loop, so currentMenuData[i] stays within
                // range.
                return true
            }
            
            // 比较重要属性
            for (i in oldMenuData.indices) {
                // For each position it compares _id, click_event type and click_event txt in
                // order, and the first difference returns true; no other fields of _B are
                // compared.
                val oldCard = oldMenuData[i]
                val newCard = currentMenuData[i]
                
                // 比较ID
                if (oldCard._id != newCard._id) {
                    return true
                }
                
                // 比较点击事件类型
                val oldClickEventType = oldCard.click_event?.type
                val newClickEventType = newCard.click_event?.type
                if (oldClickEventType != newClickEventType) {
                    return true
                }
                
                // 比较点击事件文本
                val oldClickEventTxt = oldCard.click_event?.txt
                val newClickEventTxt = newCard.click_event?.txt
                if (oldClickEventTxt != newClickEventTxt) {
                    return true
                }
            }
        }
        
        // Also reached when both lists are empty; this method never stores currentMenuData, so
        // setMenuData must be called to move the baseline.
        return false
    }
}
