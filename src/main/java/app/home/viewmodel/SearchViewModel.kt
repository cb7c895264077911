/*
 * Backs a search screen. It keeps search history in a local database through DBDao, and it fetches
 * filter tags, recommendations, search results, further pages, hot words and typed-ahead
 * suggestions through CartoonRequestManager. Tags, recommendations, results, further pages and hot
 * words each write their outcome into their own MutableLiveData as a loading, success, empty or
 * error ApiResource, while history and suggestions use plain values. Each of these is exposed
 * read-only through a getter. Response callbacks parse the raw string with org.json or
 * ParserHolder and call setValue, so the callbacks and the history methods must run on the main
 * thread. Suggestion replies are checked against the most recent keyword so that older replies are
 * dropped, and onCleared removes pending history reloads before it closes the database.
 */
package app.home.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.card.parser.ParserHolder
import androidx.collection.SimpleArrayMap
import logging.LogHolder
import com.velreren.video.child.db.DBDao
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.Page

/**
 * One instance outlives configuration changes, and the DBDao created below is kept until onCleared
 * closes it.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * It is built from the application context rather than an activity, so holding it for the view
     * model's lifetime keeps no screen alive.
     */
    private val dbDao = DBDao(application.applicationContext)
    /**
     * Each Mutable field is written only inside this class. The paired LiveData field is the same
     * object typed read-only, and the getters hand that out so observers cannot set values.
     */
    private val historyData = MutableLiveData<List<String>>()
    private val historyLiveData: LiveData<List<String>> = historyData
    /**
     * Keys are positions in the server's data array, not a dense 0..n-1 range; see
     * parseSuggestions.
     */
    private val suggestData = MutableLiveData<SimpleArrayMap<Int, String>>()
    private val suggestLiveData: LiveData<SimpleArrayMap<Int, String>> = suggestData
    private val guessLikeData = MutableLiveData<ApiResource<Page>>()
    private val guessLikeLiveData: LiveData<ApiResource<Page>> = guessLikeData
    private val resultData = MutableLiveData<ApiResource<Page>>()
    private val resultLiveData: LiveData<ApiResource<Page>> = resultData
    /**
     * It is kept apart from resultData so that loading another page does not replace the first
     * search result for its observers.
     */
    private val moreData = MutableLiveData<ApiResource<Page>>()
    private val moreLiveData: LiveData<ApiResource<Page>> = moreData
    private val tagData = MutableLiveData<ApiResource<Map<String, List<TypeItem>>>>()
    private val tagLiveData: LiveData<ApiResource<Map<String, List<TypeItem>>>> = tagData
    private val hotWordsData = MutableLiveData<ApiResource<List<String>>>()
    private val hotWordsLiveData: LiveData<ApiResource<List<String>>> = hotWordsData
    /**
     * It is used only to delay a history reload after a failed save, and its queue is emptied in
     * onCleared.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * It is set on every loadSuggestions call, blank ones included, and compared in both callbacks
     * so that a reply for an older keyword is ignored.
     */
    private var latestSuggestKeyword: String? = null

    /**
     * One option within a tag group: the integer parsed from before the comma and the display name
     * from after it, with quotes removed.
     */
    data class TypeItem(val typeValue: Int, val typeName: String)

    /**
     * This runs during construction and loadHistory uses setValue, so the view model must be
     * created on the main thread.
     */
    init {
        loadHistory()
    }

    fun getHistoryLive(): LiveData<List<String>> {
        return historyLiveData
    }

    fun getGuessLike(): LiveData<ApiResource<Page>> {
        return guessLikeLiveData
    }

    fun getResultLive(): LiveData<ApiResource<Page>> {
        return resultLiveData
    }

    fun getMoreLive(): LiveData<ApiResource<Page>> {
        return moreLiveData
    }

    fun getSuggestLive(): LiveData<SimpleArrayMap<Int, String>> {
        return suggestLiveData
    }

    fun getTagLive(): LiveData<ApiResource<Map<String, List<TypeItem>>>> {
        return tagLiveData
    }

    fun getHotWordsLive(): LiveData<ApiResource<List<String>>> {
        return hotWordsLiveData
    }

    /**
     * This is a synchronous read straight from the database and, unlike loadHistory, it does not
     * update historyData. A null from the DAO becomes an empty list.
     */
    fun getHistoryList(): List<String> {
        return dbDao.getSearchHistory() ?: emptyList()
    }

    fun loadHistory() {
        val history = dbDao.getSearchHistory() ?: emptyList()
        LogHolder.d("SearchNPadViewModel", "加载搜索历史记录，条数: ${history.size}")
        historyData.setValue(history)
    }

    /**
     * Empty keywords are ignored. The save completes through a callback, and the list is reloaded
     * from onHistoryAdded rather than here, so observers see the stored state only after the DAO
     * reports back.
     */
    fun addHistory(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        LogHolder.d("SearchNPadViewModel", "准备添加搜索历史记录: $keyword")
        dbDao.saveSearchHistoryWithCallback(keyword) { resultKeyword, success ->
            onHistoryAdded(resultKeyword, success)
        }
    }

    fun clearHistory() {
        LogHolder.d("SearchNPadViewModel", "清空所有搜索历史记录")
        dbDao.clearSearchHistory()
        // The emptied list is published directly instead of re-querying, since the table was just
        // cleared.
        historyData.setValue(emptyList())
    }

    fun removeHistory(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        LogHolder.d("SearchNPadViewModel", "删除搜索历史记录: $keyword")
        dbDao.deleteSearchHistory(keyword)
        // Re-reading the table after deleting keeps historyData matching the order and content the
        // database holds, instead of editing the in-memory list.
        loadHistory()
    }

    /**
     * No loading state is published here, unlike loadGuessLike and search, so observers see only
     * the final empty, error or success value.
     */
    fun loadTags(tagType: String, pageType: String) {
        val requestBean = PadRequestFactory.createSearchTagRequest(tagType, pageType)
        LogHolder.d("SearchNPadViewModel", "发起搜索筛选标签请求: tagType=$tagType, pageType=$pageType, URL=${requestBean.url}")
        // Every request passes this view model's hashCode as the first argument, so all requests
        // from one instance share that identifier.
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "搜索筛选标签请求成功: code=$code, result=${result?.take(100)}...")
                    if (result.isNullOrEmpty()) {
                        LogHolder.w("SearchNPadViewModel", "筛选标签数据为空")
                        tagData.setValue(ApiResource.factory.empty<Map<String, List<TypeItem>>>("筛选标签数据为空", "A00001"))
                        return
                    }
                    try {
                        val root = JSONObject(result)
                        // optInt defaults to 0, so a body without a code field counts as
                        // successful here. loadHotWords uses -1 instead, which makes the same case
                        // an error there.
                        val apiCode = root.optInt("code")
                        if (apiCode != 0) {
                            LogHolder.w("SearchNPadViewModel", "筛选标签返回错误码: $apiCode")
                            tagData.setValue(ApiResource.factory.error<Map<String, List<TypeItem>>>("A00001", "筛选标签返回错误码: $apiCode"))
                            return
                        }
                        val kvObj = root.optJSONObject("kvpairs")
                        // A missing kvpairs object becomes an empty JSON object, which parses to
                        // an empty map and ends in the empty state below.
                        val kvJson = kvObj?.toString() ?: "{}"
                        val tagMap = parseTagGroups(kvJson)
                        if (tagMap.isEmpty()) {
                            tagData.setValue(ApiResource.factory.empty<Map<String, List<TypeItem>>>("未找到筛选标签", "A00000"))
                            return
                        }
                        tagData.setValue(ApiResource.factory.success<Map<String, List<TypeItem>>>(tagMap, "A00000"))
                        LogHolder.d("SearchNPadViewModel", "筛选标签解析成功: groupCount=${tagMap.size}")
                    } catch (e: Exception) {
                        LogHolder.e("SearchNPadViewModel", "解析筛选标签异常", e)
                        tagData.setValue(ApiResource.factory.error<Map<String, List<TypeItem>>>("A00001", "解析筛选标签异常: ${e.message}"))
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "搜索筛选标签请求失败: code=$code, error=$error")
                    tagData.setValue(ApiResource.factory.error<Map<String, List<TypeItem>>>("A00001", "搜索筛选标签请求失败: $error"))
                }
            }
        )
    }

    /**
     * The loading state uses postValue, which may be called from any thread; the callbacks below
     * use setValue.
     */
    fun loadGuessLike(pageSize: Int = 64) {
        guessLikeData.postValue(ApiResource.factory.loading<Page>("正在加载猜你喜欢数据"))
        val requestBean = PadRequestFactory.createGuessYouLikeRequest(pageSize)
        LogHolder.d("SearchNPadViewModel", "发起搜索猜你喜欢请求: pageSize=$pageSize, URL=${requestBean.url}")
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "搜索猜你喜欢请求成功: code=$code, result=${result?.take(100)}...")
                    if (result.isNullOrEmpty()) {
                        LogHolder.w("SearchNPadViewModel", "猜你喜欢数据为空")
                        guessLikeData.setValue(ApiResource.factory.empty<Page>("猜你喜欢数据为空", "A00001"))
                        return
                    }
                    try {
                        // parsePage returning null is reported as an error, which is distinct from
                        // the empty state used for a missing body.
                        val parsedData = ParserHolder.getInstance().parsePage(result)
                        if (parsedData == null) {
                            LogHolder.w("SearchNPadViewModel", "猜你喜欢数据解析失败")
                            guessLikeData.setValue(ApiResource.factory.error<Page>("A00001", "猜你喜欢数据解析失败"))
                            return
                        }
                        guessLikeData.setValue(ApiResource.factory.success(parsedData, "A00000"))
                        // A null cards list counts as zero and is used only for the log.
                        val cardCount = parsedData.cards?.size ?: 0
                        LogHolder.d("SearchNPadViewModel", "猜你喜欢数据解析成功: cardCount=$cardCount")
                    } catch (e: Exception) {
                        LogHolder.e("SearchNPadViewModel", "解析猜你喜欢数据异常", e)
                        guessLikeData.setValue(ApiResource.factory.error<Page>("A00001", "解析猜你喜欢数据异常: ${e.message}"))
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "搜索猜你喜欢请求失败: code=$code, error=$error")
                    guessLikeData.setValue(ApiResource.factory.error<Page>("A00001", "搜索猜你喜欢请求失败: $error"))
                }
            }
        )
    }

    /**
     * All parameters are optional and are forwarded unchanged. The factory takes cardName first
     * and keyword fourth, so its argument order differs from this signature.
     */
    fun search(
        keyword: String = "",
        cardName: String = "",
        searchType: Int = 0,
        tags: String = "",
        tvRecommendKey: String = "",
        page: Int = 1,
        nextUrl: String = ""
    ) {
        resultData.postValue(ApiResource.factory.loading<Page>("正在加载搜索结果"))
        val requestBean = PadRequestFactory.createSearchRequest(cardName, searchType, tags, keyword, tvRecommendKey, page, nextUrl)
        LogHolder.d("SearchNPadViewModel", "发起搜索请求: keyword=$keyword, page=$page, URL=${requestBean.url}")
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "搜索请求成功: code=$code, result=${result?.take(100)}...")
                    if (result.isNullOrEmpty()) {
                        LogHolder.w("SearchNPadViewModel", "搜索结果数据为空")
                        resultData.setValue(ApiResource.factory.empty<Page>("搜索结果为空", "A00001"))
                        return
                    }
                    try {
                        val page = ParserHolder.getInstance().parsePage(result)
                        if (page == null) {
                            LogHolder.w("SearchNPadViewModel", "搜索结果数据解析失败")
                            resultData.setValue(ApiResource.factory.error<Page>("A00001", "搜索结果数据解析失败"))
                            return
                        }
                        resultData.setValue(ApiResource.factory.success(page, "A00000"))
                        val cardCount = page.cards?.size ?: 0
                        // keyword is the captured argument of this call, so the log names the
                        // search that produced this response even if another search has started
                        // since.
                        LogHolder.d("SearchNPadViewModel", "搜索结果解析成功: keyword=$keyword, cardCount=$cardCount")
                    } catch (e: Exception) {
                        LogHolder.e("SearchNPadViewModel", "解析搜索结果异常", e)
                        resultData.setValue(ApiResource.factory.error<Page>("A00001", "解析搜索结果异常: ${e.message}"))
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "搜索请求失败: code=$code, error=$error")
                    resultData.setValue(ApiResource.factory.error<Page>("A00001", "搜索请求失败: $error"))
                }
            }
        )
    }

    /**
     * Only one hot-words request is in flight at a time. A LOADING value means an earlier call has
     * not finished, so this call returns without sending.
     */
    fun loadHotWords() {
        val currentState = hotWordsData.value

        if (currentState?.status == Status.LOADING) {
            LogHolder.d("SearchNPadViewModel", "热搜词正在请求中，不重复请求")
            return
        }

        // setValue rather than postValue makes LOADING visible at once, so a second call made
        // right after this one sees it in the check above and returns.
        hotWordsData.setValue(ApiResource.factory.loading<List<String>>("正在加载热搜词数据"))
        val requestBean = PadRequestFactory.createHotWordsRequest()
        LogHolder.d("SearchNPadViewModel", "发起热搜词请求: ${requestBean.url}")

        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "热搜词请求成功: code=$code, result=${result?.take(100)}...")

                    if (TextUtils.isEmpty(result)) {
                        // Calling the callback's own onFail routes every failure, bad bodies
                        // included, into the same error state with code 0.
                        onFail(0, "热搜词数据为空")
                        return
                    }

                    try {
                        // result cannot be null here because TextUtils.isEmpty returned false, so
                        // the !! does not throw.
                        val root = JSONObject(result!!)
                        val apiCode = root.optInt("code", -1)
                        val wordsArray = root.optJSONArray("words")

                        if (apiCode != 0 || wordsArray == null) {
                            val errorMsg = "热搜词数据异常: code=$apiCode, words is null"
                            LogHolder.w("SearchNPadViewModel", errorMsg)
                            onFail(0, errorMsg)
                            return
                        }

                        // An empty array is treated as a valid empty result, not an error.
                        if (wordsArray.length() == 0) {
                            LogHolder.i("SearchNPadViewModel", "热搜词列表为空")
                            hotWordsData.setValue(ApiResource.factory.empty<List<String>>("热搜词列表为空", "A00000"))
                            return
                        }

                        val wordsList = mutableListOf<String>()
                        for (i in 0 until wordsArray.length()) {
                            // optString turns non-string entries such as numbers into text, and
                            // empty strings are skipped. For example, the array a, empty, b yields
                            // [a, b].
                            val wordObj = wordsArray.optString(i)
                            if (!TextUtils.isEmpty(wordObj)) {
                                wordsList.add(wordObj)
                            }
                        }

                        // This is reached when the array had entries but none were non-empty, and
                        // it is reported the same way as an empty array.
                        if (wordsList.isEmpty()) {
                            LogHolder.i("SearchNPadViewModel", "解析后热搜词列表为空")
                            hotWordsData.setValue(ApiResource.factory.empty<List<String>>("热搜词列表为空", "A00000"))
                            return
                        }

                        hotWordsData.setValue(ApiResource.factory.success<List<String>>(wordsList, "A00000"))
                        LogHolder.d("SearchNPadViewModel", "解析热搜词成功，共 ${wordsList.size} 个词")

                    } catch (e: JSONException) {
                        LogHolder.e("SearchNPadViewModel", "解析热搜词数据异常", e)
                        onFail(0, "解析热搜词数据异常: ${e.message}")
                    } catch (e: Exception) {
                        LogHolder.e("SearchNPadViewModel", "处理热搜词数据时发生未知异常", e)
                        onFail(0, "处理热搜词数据时发生未知异常: ${e.message}")
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "热搜词请求失败: code=$code, error=$error")
                    hotWordsData.setValue(ApiResource.factory.error<List<String>>("A00001", "热搜词请求失败: $error"))
                }
            }
        )
    }

    /**
     * Worked example: the key 1,Genre holding the entries 3,"Action" and 4,Drama gives the group
     * Genre with TypeItem(3, Action) and TypeItem(4, Drama). If the outer string is not valid
     * JSON, whatever groups were added before the error are returned, which is often none.
     */
    fun parseTagGroups(kvpairsJson: String): Map<String, List<TypeItem>> {
        // The map keeps groups in the order keys() returned them. A later group whose processed
        // name repeats an earlier one replaces it; for example, 1,Genre and 2,Genre both land
        // under Genre.
        val result = LinkedHashMap<String, List<TypeItem>>()
        try {
            val kvpairs = JSONObject(kvpairsJson)
            val keys = kvpairs.keys()
            while (keys.hasNext()) {
                val groupKey = keys.next()
                // The group value is read as text and parsed again as a JSONArray below. If that
                // parse fails, the group is logged and left out entirely.
                val arrayRaw = kvpairs.optString(groupKey)
                // Only the part of the key after the comma is used as the group name
                val processedKey = if (groupKey.contains(",")) groupKey.substring(groupKey.indexOf(",") + 1) else groupKey
                val items = mutableListOf<TypeItem>()
                try {
                    val arr = JSONArray(arrayRaw)
                    for (i in 0 until arr.length()) {
                        val itemRaw = arr.getString(i)
                        val parts = itemRaw.split(",")
                        // Entries that do not split into exactly two parts are skipped, so a name
                        // containing a comma, such as 5,Sci,Fi, is dropped.
                        if (parts.size != 2) continue
                        // toInt throws NumberFormatException for a non-numeric value. Only
                        // JSONException is caught in this method, so that exception reaches the
                        // caller.
                        val typeValue = parts[0].toInt()
                        val typeName = parts[1].replace("\"", "")
                        items.add(TypeItem(typeValue, typeName))
                    }
                    // A group whose entries were all skipped is still stored, with an empty list.
                    result[processedKey] = items
                } catch (e: JSONException) {
                    LogHolder.e("SearchNPadViewModel", "解析类型数组失败: $arrayRaw", e)
                }
            }
        } catch (e: JSONException) {
            LogHolder.e("SearchNPadViewModel", "解析KVPairs失败", e)
        }
        return result
    }

    /**
     * The DAO callback lands here. On success the list is reloaded at once; on failure a reload is
     * still scheduled after 200 ms so that the screen reflects whatever the database holds.
     */
    private fun onHistoryAdded(keyword: String, success: Boolean) {
        LogHolder.d("SearchNPadViewModel", "搜索历史记录添加结果: keyword=$keyword, success=$success")
        if (success) {
            loadHistory()
        } else {
            LogHolder.w("SearchNPadViewModel", "搜索历史记录添加失败: $keyword")
            mainHandler.postDelayed({ loadHistory() }, 200)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The database is closed when the view model is cleared, so dbDao must not be used after
        // this point; any delayed loadHistory still pending is removed first.
        mainHandler.removeCallbacksAndMessages(null)
        dbDao.closeDatabase()
        LogHolder.d("SearchNPadViewModel", "ViewModel被清除，释放DBDao资源")
    }

    /**
     * Blank input clears the suggestions immediately and sends nothing. It still updates
     * latestSuggestKeyword, so pending replies for earlier text are dropped.
     */
    fun loadSuggestions(keyword: String) {
        latestSuggestKeyword = keyword
        if (keyword.isBlank()) {
            LogHolder.d("SearchNPadViewModel", "关键词为空，不发起搜索建议请求")
            suggestData.setValue(SimpleArrayMap<Int, String>())
            return
        }
        val requestBean = PadRequestFactory.createSuggestRequest(keyword)

        LogHolder.d("SearchNPadViewModel", "发起搜索建议请求: keyword=$keyword, URL=${requestBean.url}")
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "搜索建议请求成功: code=$code, result=${result?.take(100)}...")
                    // Example: typing ca and then cat sends two requests. If the ca reply arrives
                    // last, ca differs from latestSuggestKeyword cat, so it is ignored. A null
                    // body leaves the previous suggestions in place.
                    if (keyword != latestSuggestKeyword) return
                    if (result != null) {
                        val data = parseSuggestions(result)
                        suggestData.setValue(data)
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "搜索建议请求失败: code=$code, error=$error")
                    if (keyword != latestSuggestKeyword) return
                    suggestData.setValue(SimpleArrayMap<Int, String>())
                }
            }
        )
    }

    /**
     * Keys are indexes in the data array, and entries with no name leave gaps. For example, names
     * at 0 and 2 with an empty one at 1 give keys 0 and 2. A missing or empty data array, or a
     * JSON error, returns an empty map.
     */
    private fun parseSuggestions(response: String): SimpleArrayMap<Int, String> {
        val suggestions = SimpleArrayMap<Int, String>()
        try {
            val json = JSONObject(response)
            val dataArray = json.optJSONArray("data")
            if (dataArray != null && dataArray.length() > 0) {
                val count = dataArray.length()
                for (i in 0 until count) {
                    val item = dataArray.optJSONObject(i)
                    val name = item.optString("name")
                    if (name.isNotEmpty()) {
                        suggestions.put(i, name)
                    }
                }
            }
        } catch (e: JSONException) {
            LogHolder.e("SearchNPadViewModel", "解析搜索联想词结果异常", e)
        }
        return suggestions
    }

    /**
     * The url is passed whole to PadRequestFactory.createRequest, and no loading state is
     * published before the request. Results go to moreData rather than resultData.
     */
    fun loadMore(url: String) {
        val requestBean = PadRequestFactory.createRequest(url)
        LogHolder.d("SearchNPadViewModel", "发起查看更多请求: URL=${requestBean.url}")
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestBean,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, result: String?) {
                    LogHolder.i("SearchNPadViewModel", "查看更多请求成功: code=$code, result=${result?.take(100)}...")
                    if (result.isNullOrEmpty()) {
                        LogHolder.w("SearchNPadViewModel", "查看更多结果数据为空")
                        moreData.setValue(ApiResource.factory.empty<Page>("查看更多结果为空", "A00001"))
                        return
                    }
                    try {
                        val page = ParserHolder.getInstance().parsePage(result)
                        if (page == null) {
                            LogHolder.w("SearchNPadViewModel", "查看更多结果数据解析失败")
                            moreData.setValue(ApiResource.factory.error<Page>("A00001", "查看更多结果数据解析失败"))
                            return
                        }
                        moreData.setValue(ApiResource.factory.success(page, "A00000"))
                        LogHolder.d("SearchNPadViewModel", "查看更多结果解析成功")
                    } catch (e: Exception) {
                        LogHolder.e("SearchNPadViewModel", "解析查看更多结果异常", e)
                        moreData.setValue(ApiResource.factory.error<Page>("A00001", "解析查看更多结果异常: ${e.message}"))
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    LogHolder.w("SearchNPadViewModel", "查看更多请求失败: code=$code, error=$error")
                    moreData.setValue(ApiResource.factory.error<Page>("A00001", "查看更多请求失败: $error"))
                }
            }
        )
    }
}
