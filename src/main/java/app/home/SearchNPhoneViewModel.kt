/*
 * Backs a search screen. It keeps search history in a local database through DBDao, and it fetches
 * suggestions, hot words, filter tags, guess-you-like cards, search results and further result
 * pages over the network. Each load method builds a request with RequestFactory and sends it
 * through CartoonRequestManager. It then turns the callback into a Resource state (loading,
 * success, empty or error) on its own LiveData, which views observe through the read-only
 * properties. Card bodies are parsed by ParserHolder into Page, while suggestions, hot words and
 * filter tags are parsed here with org.json. History is reread from the database after each
 * change.
 */
package app.home

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.collection.SimpleArrayMap
import app.home.viewmodel.SearchViewModel
import logging.LogHolder
import com.velreren.video.child.db.DBDao
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.Page

/**
 * Property initializers and the init block run in declaration order, so dbDao and _searchHistory
 * must stay declared above init, which reads the database and publishes history during
 * construction.
 */
class SearchNPhoneViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the application context rather than an activity context, so it does not keep a
     * screen alive for the ViewModel's lifetime.
     */
    private val dbDao: DBDao = DBDao(application.applicationContext)

    /**
     * Holds the list last read from the database; clearHistory is the one writer that sets it
     * without a read.
     */
    private val _searchHistory = MutableLiveData<List<String>>()
    val historyLiveData: LiveData<List<String>> = _searchHistory

    /**
     * Keys are positions in the response's data array, not a dense 0 to n-1 range: an entry with
     * an empty name leaves a gap, so names x, empty, y give {0: x, 2: y}.
     */
    private val _suggestions = MutableLiveData<SimpleArrayMap<Int, String>>()
    val suggestionsLiveData: LiveData<SimpleArrayMap<Int, String>> = _suggestions
    
    private val _guessLikeData = MutableLiveData<Resource<Page>>()
    val guessLikeLiveData: LiveData<Resource<Page>> = _guessLikeData
    
    private val _searchResults = MutableLiveData<Resource<Page>>()
    val searchResultsLiveData: LiveData<Resource<Page>> = _searchResults
    
    /**
     * Kept apart from the search results stream so a page fetched by loadMore does not replace the
     * first page's state.
     */
    private val _moreResults = MutableLiveData<Resource<Page>>()
    val moreResultsLiveData: LiveData<Resource<Page>> = _moreResults
    
    // 筛选标签
    private val _filterTags = MutableLiveData<Resource<Map<String, List<SearchViewModel.TypeItem>>>>()
    /**
     * Iterating the map gives keys in ascending order number, as built by parseFilterTags.
     */
    val filterTagsLiveData: LiveData<Resource<Map<String, List<SearchViewModel.TypeItem>>>> = _filterTags

    // 热搜词
    private val _hotWords = MutableLiveData<Resource<List<String>>>()
    /**
     * Its current status also acts as the in-flight guard in loadHotWords.
     */
    val hotWordsLiveData: LiveData<Resource<List<String>>> = _hotWords
    /**
     * Used only for the delayed history reload after a failed insert; onCleared removes every
     * callback pending on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyword of the most recent loadSuggestions call, blank ones included; responses for any
     * other keyword are dropped.
     */
    private var latestSuggestKeyword: String? = null

    init {
        loadHistory()
    }

    /**
     * Keeps each non-empty name under its array index. A missing or empty data array, or a body
     * that is not a JSON object, yields an empty map; JSON errors are logged, not thrown.
     */
    private fun parseSuggestions(json: String): SimpleArrayMap<Int, String> {
        val suggestions = SimpleArrayMap<Int, String>()
        try {
            val jsonObject = JSONObject(json)
            val dataArray = jsonObject.optJSONArray("data")

            if (dataArray != null && dataArray.length() > 0) {
                for (i in 0 until dataArray.length()) {
                    val item = dataArray.optJSONObject(i)
                    val word = item.optString("name")
                    if (word.isNotEmpty()) {
                        suggestions.put(i, word)
                    }
                }
            }
        } catch (e: JSONException) {
            LogHolder.error("SearchNPhoneVM", "解析搜索联想词结果异常", e)
        }
        return suggestions
    }
    
    /**
     * 从数据库获取历史记录列表
     */
    fun getHistory(): List<String> {
        // Reads the database without touching historyLiveData; a null from DBDao becomes an empty
        // list.
        return dbDao.getSearchHistory() ?: emptyList()
    }
    
    /**
     * 加载搜索历史记录并更新 LiveData
     */
    fun loadHistory() {
        // Publishes with setValue, which LiveData allows only on the main thread, so every caller
        // of loadHistory must run there.
        val history = dbDao.getSearchHistory() ?: emptyList()
        LogHolder.info("SearchNPhoneVM", "加载搜索历史记录，条数: ${history.size}")
        _searchHistory.value = history
    }

    /**
     * 解析筛选标签数据，支持序号排序
     */
    fun parseFilterTags(kvpairsJson: String): Map<String, List<SearchViewModel.TypeItem>> {
        // 定义数据类，用于存储序号、键名、数据列表
        data class ParsedEntry(
            val order: Int,
            val key: String,
            val items: List<SearchViewModel.TypeItem>
        )

        // sortedBy is stable, so keys with equal order numbers, including all those without one,
        // keep the order in which the JSONObject returns them.
        val parsedItems = mutableListOf<ParsedEntry>()

        try {
            val kvPairs = JSONObject(kvpairsJson)
            val keys = kvPairs.keys()

            while (keys.hasNext()) {
                val k = keys.next()
                // The value is read as text and reparsed as a JSON array below; text that is not
                // an array fails that parse and only this key is skipped.
                val v = kvPairs.optString(k)

                // 1. 提取序号和真实键名
                var orderNum = Int.MAX_VALUE // 无序号默认用极大值，排在最后
                var keyName = k
                // Only the first comma splits: "1,a,b" gives order 1 and key "a,b", while "x,Area"
                // gives order Int.MAX_VALUE because x is not a number, and key "Area".
                if (k.contains(",")) { // 分割逗号，提取序号和键名
                    val commaIndex = k.indexOf(",")
                    val orderStr = k.substring(0, commaIndex)
                    orderNum = orderStr.toIntOrNull() ?: Int.MAX_VALUE // 转整数，失败则用默认值
                    keyName = k.substring(commaIndex + 1) // 取逗号后的键名
                }

                // 2. 解析字符串数组
                try {
                    // 1. 解析外层JSON数组
                    val jsonArray = JSONArray(v)
                    
                    val infoArr = mutableListOf<SearchViewModel.TypeItem>()

                    // 2. 遍历每个元素（每个元素是"类型,名称"形式的字符串）
                    for (i in 0 until jsonArray.length()) {
                        // Each element is expected as "type,name"; for example "3,\"Drama\""
                        // becomes TypeItem(3, Drama).
                        val pairStr = jsonArray.getString(i)
                        
                        // 3. 按逗号分割
                        val parts = pairStr.split(",")
                        // Elements with no comma or with more than one are dropped silently, so a
                        // name that contains a comma never appears.
                        if (parts.size == 2) {
                            // 4. 类型转整数，名称去双引号
                            val typeInt = parts[0].toInt()
                            // Removes every double quote in the name, not only the surrounding
                            // ones.
                            val typeName = parts[1].replace("\"", "")
                            infoArr.add(SearchViewModel.TypeItem(typeInt, typeName))
                        }
                    }

                    // 3. 添加到临时列表（带序号、键名、数据）
                    parsedItems.add(ParsedEntry(orderNum, keyName, infoArr))

                } catch (e: JSONException) {
                    LogHolder.error("SearchNPhoneVM", "解析类型数组失败: $v", e)
                    // Entries already collected for other keys remain and are still returned.
                    continue // 跳过单个键的解析错误，不影响其他键
                }
            }
        } catch (e: JSONException) {
            // If the whole string is not a JSON object, nothing is collected and the result is an
            // empty map.
            LogHolder.error("SearchNPhoneVM", "解析KVPairs失败", e)
        }

        // 4. 按照序号排序（序号0→1→2...，无序号放在最后）
        val sortedItems = parsedItems.sortedBy { it.order }

        // 5. 转换为Map输出（保证顺序）
        val result = mutableMapOf<String, List<SearchViewModel.TypeItem>>()
        // mutableMapOf keeps insertion order. If two raw keys reduce to the same name, the later
        // one in sort order replaces the list, but the key keeps its first position.
        sortedItems.forEach { item ->
            result[item.key] = item.items
        }
        
        // 打印排序后的键名顺序
        val keyOrder = result.keys.toList()
        LogHolder.info("SearchNPhoneVM", "筛选标签按序号排序后顺序: $keyOrder")

        return result
    }

    /**
     * 执行搜索
     */
    fun search(
        keyword: String = "",
        cardName: String = "",
        categoryId: Int = 0,
        tags: String = "",
        tvRecommendKey: String = "",
        pageNum: Int = 1,
        nextUrl: String = ""
    ) {
        // 设置加载中状态
        _searchResults.postValue(Resource.factory.loading("正在加载搜索结果"))
        
        // Arguments follow the factory's order, which differs from this method's parameter order:
        // keyword goes fourth.
        val request = RequestFactory.createSearchRequest(
            cardName, categoryId, tags, keyword, tvRecommendKey, pageNum, nextUrl
        )
        
        LogHolder.info("SearchNPhoneVM", "发起搜索请求: keyword=$keyword, page=$pageNum, URL=${request.url}")
        
        // hashCode() gives the same value for every request from this instance, so all loaders
        // here pass one shared value to send.
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "搜索请求成功: code=$code, result=${result?.take(100)}...")
                
                // A null or empty body becomes EMPTY with code A00001, distinct from a parse
                // failure, which becomes ERROR.
                if (result.isNullOrEmpty()) {
                    LogHolder.warn("SearchNPhoneVM", "搜索结果数据为空")
                    _searchResults.setValue(Resource.factory.empty("搜索结果为空", "A00001"))
                    return
                }
                
                // Any exception from ParserHolder is caught here and published as ERROR instead of
                // leaving the callback.
                try {
                    // 使用ParserHolder进行解析
                    val page = app.card.parser.ParserHolder.getInstance().parsePage(result)
                    if (page != null) {
                        // Uses setValue, which LiveData allows only on the main thread, unlike the
                        // postValue used for the loading state.
                        _searchResults.setValue(Resource.factory.success(page, "A00000"))
                        LogHolder.info("SearchNPhoneVM", "搜索结果解析成功: keyword=$keyword, cardCount=${page.cards?.size ?: 0}")
                    } else {
                        LogHolder.warn("SearchNPhoneVM", "搜索结果数据解析失败")
                        _searchResults.setValue(Resource.factory.error("A00001", "搜索结果数据解析失败"))
                    }
                } catch (e: Exception) {
                    LogHolder.error("SearchNPhoneVM", "解析搜索结果异常", e)
                    _searchResults.setValue(Resource.factory.error("A00001", "解析搜索结果异常: ${e.message}"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "搜索请求失败: code=$code, error=$error")
                _searchResults.setValue(Resource.factory.error("A00001", "搜索请求失败: $error"))
            }
        })
    }
    
    override fun onCleared() {
        super.onCleared()
        // The database is closed here, so no history method may be called after the ViewModel is
        // cleared; any delayed loadHistory still pending is removed first.
        mainHandler.removeCallbacksAndMessages(null)
        dbDao.closeDatabase()
        LogHolder.info("SearchNPhoneVM", "ViewModel被清除，释放DBDao资源")
    }

    /**
     * Only the empty string is rejected; whitespace-only text is still passed on to be saved.
     */
    fun addHistory(keyword: String) {
        if (keyword.isEmpty()) return
        LogHolder.info("SearchNPhoneVM", "准备添加搜索历史记录: $keyword")
        dbDao.saveSearchHistoryWithCallback(keyword) { kw, success ->
            LogHolder.info("SearchNPhoneVM", "搜索历史记录添加结果: keyword=$kw, success=$success")
            // On success the whole list is reread, so the order and any duplicates follow what the
            // database returns.
            if (success) {
                loadHistory()
            } else {
                LogHolder.warn("SearchNPhoneVM", "搜索历史记录添加失败: $kw")
                // 失败时稍后再尝试加载历史记录
                mainHandler.postDelayed({
                    loadHistory()
                }, 200)
            }
        }
    }
    
    /**
     * 清空所有历史记录
     */
    fun clearHistory() {
        LogHolder.info("SearchNPhoneVM", "清空所有搜索历史记录")
        // The LiveData is set to empty below without rereading the database.
        dbDao.clearSearchHistory()
        // 立即更新 LiveData（空数据）
        _searchHistory.value = emptyList()
    }
    
    /**
     * 删除单个历史记录
     */
    fun removeHistory(keyword: String) {
        if (keyword.isEmpty()) return
        LogHolder.info("SearchNPhoneVM", "删除搜索历史记录: $keyword")
        // The list is reloaded after the delete, so the published list reflects the database
        // rather than a local removal.
        dbDao.deleteSearchHistory(keyword)
        loadHistory()
    }

    /**
     * 加载搜索筛选标签
     * @param tagType 标签类型
     * @param pageType 页面类型
     */
    fun loadFilterTags(tagType: String, pageType: String) {
        val request = RequestFactory.createSearchTagRequest(tagType, pageType)
        
        LogHolder.info("SearchNPhoneVM", "发起搜索筛选标签请求: tagType=$tagType, pageType=$pageType, URL=${request.url}")
        
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "搜索筛选标签请求成功: code=$code, result=${result?.take(100)}...")
                
                if (result.isNullOrEmpty()) {
                    LogHolder.warn("SearchNPhoneVM", "筛选标签数据为空")
                    _filterTags.setValue(Resource.factory.empty("筛选标签数据为空", "A00001"))
                    return
                }
                
                try {
                    val jsonObject = JSONObject(result)
                    // 检查返回的状态码，成功时应该是0
                    val returnCode = jsonObject.optInt("code")
                    if (returnCode != 0) {
                        LogHolder.warn("SearchNPhoneVM", "筛选标签返回错误码: $returnCode")
                        _filterTags.setValue(Resource.factory.error("A00001", "筛选标签返回错误码: $returnCode"))
                        return
                    }
                    
                    // A missing kvpairs object becomes "{}", which parses to an empty map and ends
                    // as EMPTY with code A00000.
                    val kvPairsObj = jsonObject.optJSONObject("kvpairs")
                    val kvPairs = kvPairsObj?.toString() ?: "{}"
                    
                    // parseFilterTags catches its own JSON errors, but a non-numeric type makes
                    // toInt throw, which reaches the catch below and turns the whole load into
                    // ERROR.
                    val parsedTags = parseFilterTags(kvPairs)
                    if (parsedTags.isNotEmpty()) {
                        _filterTags.setValue(Resource.factory.success(parsedTags, "A00000"))
                        LogHolder.info("SearchNPhoneVM", "筛选标签解析成功: groupCount=${parsedTags.size}")
                    } else {
                        _filterTags.setValue(Resource.factory.empty("未找到筛选标签", "A00000"))
                    }
                } catch (e: Exception) {
                    LogHolder.error("SearchNPhoneVM", "解析筛选标签异常", e)
                    _filterTags.setValue(Resource.factory.error("A00001", "解析筛选标签异常: ${e.message}"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "搜索筛选标签请求失败: code=$code, error=$error")
                _filterTags.setValue(Resource.factory.error("A00001", "搜索筛选标签请求失败: $error"))
            }
        })
    }
    
    /**
     * 加载猜你喜欢数据
     * @param randomCount 请求数量，默认为 64
     */
    fun loadGuessYouLike(randomCount: Int = 64) {
        // Loading is posted first, and the callback later replaces it with the outcome.
        _guessLikeData.postValue(Resource.factory.loading("正在加载猜你喜欢数据"))
        
        // randomCount is passed to the request factory and logged as pageSize.
        val request = RequestFactory.createSearchGuessRequest(randomCount)
        LogHolder.info("SearchNPhoneVM", "发起搜索猜你喜欢请求: pageSize=$randomCount, URL=${request.url}")
        
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "搜索猜你喜欢请求成功: code=$code, result=${result?.take(100)}...")
                
                if (result.isNullOrEmpty()) {
                    LogHolder.warn("SearchNPhoneVM", "猜你喜欢数据为空")
                    _guessLikeData.setValue(Resource.factory.empty("猜你喜欢数据为空", "A00001"))
                    return
                }
                
                try {
                    // 使用ParserHolder进行解析
                    val page = app.card.parser.ParserHolder.getInstance().parsePage(result)
                    if (page != null) {
                        _guessLikeData.setValue(Resource.factory.success(page, "A00000"))
                        LogHolder.info("SearchNPhoneVM", "猜你喜欢数据解析成功: cardCount=${page.cards?.size ?: 0}")
                    } else {
                        LogHolder.warn("SearchNPhoneVM", "猜你喜欢数据解析失败")
                        _guessLikeData.setValue(Resource.factory.error("A00001", "猜你喜欢数据解析失败"))
                    }
                } catch (e: Exception) {
                    LogHolder.error("SearchNPhoneVM", "解析猜你喜欢数据异常", e)
                    _guessLikeData.setValue(Resource.factory.error("A00001", "解析猜你喜欢数据异常: ${e.message}"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "搜索猜你喜欢请求失败: code=$code, error=$error")
                _guessLikeData.setValue(Resource.factory.error("A00001", "搜索猜你喜欢请求失败: $error"))
            }
        })
    }

    /**
     * 加载热搜词
     */
    fun loadHotWords() {
        // 检查是否已经在请求中，避免重复请求
        val currentStatus = _hotWords.value
        // Returns while the last published state is LOADING, so repeated calls during one request
        // do not send another.
        if (currentStatus?.status == Status.LOADING) {
            LogHolder.info("SearchNPhoneVM", "热搜词正在请求中，不重复请求")
            return
        }
        
        _hotWords.postValue(Resource.factory.loading("正在加载热搜词数据"))

        val request = RequestFactory.createHotWordsRequest()
        LogHolder.info("SearchNPhoneVM", "发起热搜词请求: ${request.url}")

        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "热搜词请求成功: code=$code, result=${result?.take(100)}...")
                
                val jsonStr = result
                if (TextUtils.isEmpty(jsonStr)) {
                    // Calls this object's own onFail, so an empty body ends as ERROR here, not as
                    // EMPTY as in the other loaders.
                    onFail(0, "热搜词数据为空")
                    return
                }
                
                try {
                    val jsonObject = JSONObject(jsonStr)
                    // A missing code reads as -1 and fails the check below.
                    val apiCode = jsonObject.optInt("code", -1)
                    val wordsArray = jsonObject.optJSONArray("words")
                    
                    // Example: {"code":0,"words":["a","","b"]} gives success [a, b];
                    // {"code":0,"words":[""]} gives EMPTY; {"code":0} or a code of 1 goes to
                    // onFail.
                    if (apiCode == 0 && wordsArray != null) {
                        // 检查 words 数组是否为空
                        if (wordsArray.length() == 0) {
                            LogHolder.debug("SearchNPhoneVM", "热搜词列表为空")
                            _hotWords.setValue(Resource.factory.empty("热搜词列表为空", "A00000"))
                            return
                        }
                        
                        val hotWordsList = mutableListOf<String>()
                        for (i in 0 until wordsArray.length()) {
                            val wordStr = wordsArray.optString(i)
                            if (!TextUtils.isEmpty(wordStr)) {
                                hotWordsList.add(wordStr)
                            }
                        }
                        
                        // 检查解析后的列表是否为空
                        if (hotWordsList.isEmpty()) {
                            LogHolder.debug("SearchNPhoneVM", "解析后热搜词列表为空")
                            _hotWords.setValue(Resource.factory.empty("热搜词列表为空", "A00000"))
                            return
                        }
                        
                        _hotWords.setValue(Resource.factory.success(hotWordsList, "A00000"))
                        LogHolder.info("SearchNPhoneVM", "解析热搜词成功，共 ${hotWordsList.size} 个词")
                    } else {
                        val errorMsg = "热搜词数据异常: code=$apiCode, words is null"
                        LogHolder.warn("SearchNPhoneVM", errorMsg)
                        onFail(0, errorMsg)
                    }
                } catch (e: JSONException) {
                    // Both catches route to onFail, so every parse problem is published as ERROR
                    // with code A00001.
                    LogHolder.error("SearchNPhoneVM", "解析热搜词数据异常", e)
                    onFail(0, "解析热搜词数据异常: ${e.message}")
                } catch (e: Exception) {
                    LogHolder.error("SearchNPhoneVM", "处理热搜词数据时发生未知异常", e)
                    onFail(0, "处理热搜词数据时发生未知异常: ${e.message}")
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "热搜词请求失败: code=$code, error=$error")
                _hotWords.setValue(Resource.factory.error("A00001", "热搜词请求失败: $error"))
            }
        })
    }

    /**
     * 加载搜索建议
     */
    fun loadSuggestions(keyword: String) {
        // Set before the blank check, so a reply still in flight for an earlier keyword is ignored
        // once the field is blank.
        latestSuggestKeyword = keyword
        if (keyword.isBlank()) {
            LogHolder.info("SearchNPhoneVM", "关键词为空，不发起搜索建议请求")
            // Blank input publishes an empty map at once and sends no request.
            _suggestions.value = SimpleArrayMap() // 确保在空关键词时清空建议
            return
        }
        val request = RequestFactory.createSearchSuggestRequest(keyword)
        LogHolder.info("SearchNPhoneVM", "发起搜索建议请求: keyword=$keyword, URL=${request.url}")
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "搜索建议请求成功: code=$code, result=${result?.take(100)}...")
                // Drops stale replies: after typing a and then ab, a reply for a that arrives
                // after the ab request is discarded.
                if (keyword != latestSuggestKeyword) return
                // A null body leaves the previous suggestions in place rather than clearing them.
                if (result != null) {
                    // 解析搜索建议JSON
                    val suggestions = parseSuggestions(result)
                    // 将解析后的建议词保存到LiveData
                    _suggestions.value = suggestions
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "搜索建议请求失败: code=$code, error=$error")
                // A failure for an older keyword is ignored, so it cannot clear suggestions
                // already shown for the newer one.
                if (keyword != latestSuggestKeyword) return
                _suggestions.value = SimpleArrayMap() // 请求失败时也清空建议
            }
        })
    }
    
    /**
     * 加载更多搜索结果
     */
    fun loadMore(url: String) {
        // No LOADING state is posted before the request, unlike search, so observers see only the
        // outcome.
        val request = RequestFactory.createRequest(url)
        LogHolder.info("SearchNPhoneVM", "发起查看更多请求: URL=${request.url}")
        
        CartoonRequestManager.getInstance().send(hashCode(), request, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                LogHolder.debug("SearchNPhoneVM", "查看更多请求成功: code=$code, result=${result?.take(100)}...")
                
                // Empty, parse-failure and exception cases follow the same pattern as search but
                // publish only to the more-results stream.
                if (result.isNullOrEmpty()) {
                    LogHolder.warn("SearchNPhoneVM", "查看更多结果数据为空")
                    _moreResults.setValue(Resource.factory.empty("查看更多结果为空", "A00001"))
                    return
                }
                
                try {
                    // 使用ParserHolder进行解析
                    val page = app.card.parser.ParserHolder.getInstance().parsePage(result)
                    if (page != null) {
                        _moreResults.setValue(Resource.factory.success(page, "A00000"))
                        LogHolder.info("SearchNPhoneVM", "查看更多结果解析成功")
                    } else {
                        LogHolder.warn("SearchNPhoneVM", "查看更多结果数据解析失败")
                        _moreResults.setValue(Resource.factory.error("A00001", "查看更多结果数据解析失败"))
                    }
                } catch (e: Exception) {
                    LogHolder.error("SearchNPhoneVM", "解析查看更多结果异常", e)
                    _moreResults.setValue(Resource.factory.error("A00001", "解析查看更多结果异常: ${e.message}"))
                }
            }

            override fun onFail(code: Int, error: Any?) {
                LogHolder.warn("SearchNPhoneVM", "查看更多请求失败: code=$code, error=$error")
                _moreResults.setValue(Resource.factory.error("A00001", "查看更多请求失败: $error"))
            }
        })
    }
}
