/*
 * Loads a subject page by subject id. The first page fills header info, the prize module, the
 * product list and the header layout mode, and every page adds works rows. init sets the subject
 * id and request tag, refresh cancels pending requests under that tag and restarts at page 1, and
 * loadMore advances the page. Replies go to parseResponse, which on page 1 builds a title row, an
 * optional rank row and the works rows and emits FirstKey; on later pages it emits LoadMore with
 * only the new rows. The list states reuse the WorksState types of ClubEventDetailViewModelPadV2.
 */
package com.velreren.video.child.elrenia.pad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.view.SubjectHeaderViewPad
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.MiniPageModel
import logging.Logger2
import org.json.JSONObject
import com.velreren.video.child.R

/**
 * Pad 专题列表ViewModel V2
 *
 * 功能：
 * - 头部信息解析（标题、描述、统计、背景图）
 * - 作品列表分页加载
 * - 自动识别单排/双排模式（根据 product_list 和 prizeModule）
 */
class ClubSubjectViewModelPadV2 : ViewModel() {

    // ========== 请求标签 ==========
    private var requestTag: Int = 0

    // ========== 常量 ==========
    companion object {
        private const val TAG = "ClubSubjectVMPadV2"
        private const val TYPE_RANK_TITLE = 1275  // 全部作品标题类型
        private const val TYPE_RANK_ITEM = 1274  // 排名列表项类型
        private const val TYPE_UGC_TPL = 1217  // 作品列表项类型
    }

    /**
     * One Gson instance is reused for both product_list and list parsing.
     */
    private val gson: Gson = Gson()

    // ========== 状态类型 ==========

    /**
     * 头部布局模式
     */
    enum class HeaderLayoutMode {
        /** 有左侧模块：双排布局 */
        WITH_LEFT_MODULE,
        /** 无左侧模块：单排布局 */
        NO_LEFT_MODULE
    }

    // ========== LiveData ==========

    private val _loading = MutableLiveData<Boolean>()
    /**
     * True from requestList until a reply or failure arrives; loadMore checks it so that page
     * requests do not overlap.
     */
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    /**
     * Cleared to null at the start of each request and set to a message on failure.
     */
    val toast: LiveData<String?> = _error

    private val _headerInfo = MutableLiveData<SubjectHeaderViewPad.SubjectInfo?>()
    val headerInfo: LiveData<SubjectHeaderViewPad.SubjectInfo?> = _headerInfo

    private val _productList = MutableLiveData<List<MiniPageModel>>()
    val productList: LiveData<List<MiniPageModel>> = _productList

    private val _prizeModule = MutableLiveData<ClubDetailRepository.PrizeModuleData?>()
    val prizeModule: LiveData<ClubDetailRepository.PrizeModuleData?> = _prizeModule

    private val _layoutMode = MutableLiveData<HeaderLayoutMode>()
    /**
     * Set only on page 1: WITH_LEFT_MODULE when the prize module has prizes or product_list has
     * items, and NO_LEFT_MODULE otherwise.
     */
    val layoutMode: LiveData<HeaderLayoutMode> = _layoutMode

    // ========== 作品列表管理 ==========

    private val _listState = MutableLiveData<ClubEventDetailViewModelPadV2.WorksState>()
    val listState: LiveData<ClubEventDetailViewModelPadV2.WorksState> = _listState

    private val _hasMore = MutableLiveData(true)
    /**
     * Starts true and turns false when a page parses to no works; refresh sets it back to true.
     */
    val hasMore: LiveData<Boolean> = _hasMore

    // ========== 分页参数 ==========

    private var subjectId: String = ""
    /**
     * One-based page sent as the page query parameter; only the reply handling for page 1 builds
     * header state.
     */
    private var page: Int = 1

    /**
     * Holds every row emitted so far; page 1 rebuilds it after refresh clears it, and later pages
     * append to it.
     */
    private val worksList = mutableListOf<ClubListItemData>()

    /**
     * 初始化
     * @param subjectId 专题ID
     * @param requestTag 请求标签（通常使用 this.hashCode()）
     */
    fun init(subjectId: String, requestTag: Int) {
        this.subjectId = subjectId
        // Tag used for send and cancelByKey; the existing doc suggests passing the caller's
        // hashCode.
        this.requestTag = requestTag
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Ignored while a request is pending or after an empty page, so repeated scroll events do
        // not skip pages.
        if (_hasMore.value == false || _loading.value == true) return
        page++
        requestList()
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Pending requests under requestTag are cancelled before paging and the accumulated rows
        // are reset.
        CartoonRequestManager.getInstance().cancelByKey(requestTag)
        page = 1
        worksList.clear()
        _hasMore.value = true
        requestList()
    }

    /**
     * 请求数据
     */
    private fun requestList() {
        _loading.value = true
        _error.value = null

        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl)
        url.append(CartoonApi.subjectPage)
        url.append("?page=").append(page)
        url.append("&subject_id=").append(subjectId)
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()

        Logger2.debug(TAG, "requestList: ${params.url}")

        // Both callbacks clear loading first. A failure rolls the page back, so the next loadMore
        // retries the same page number.
        CartoonRequestManager.getInstance().send(requestTag, params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, body: String?) {
                _loading.value = false
                parseResponse(body)
            }

            override fun onFail(code: Int, error: Any?) {
                _loading.value = false
                if (page > 1) page--
                _error.value = "请求失败"
            }
        })
    }

    /**
     * 解析响应
     */
    private fun parseResponse(body: String?) {
        try {
            // A null body becomes an empty string, which JSONObject rejects; the catch below turns
            // that into the parse-failure message.
            val json = JSONObject(body ?: "")
            val successStr = json.optString("success")
            if ("true" != successStr) {
                // A reply whose success is not "true" also rolls back the page, just like a
                // network failure.
                if (page > 1) page--
                _error.value = "数据异常"
                return
            }
            if (page == 1) {
                parseHeader(json.optJSONObject("subjectInfo"))
                // Both parsers run before the layout decision so that each one publishes its own
                // LiveData. For example, no prizes but two products gives WITH_LEFT_MODULE, and
                // neither gives NO_LEFT_MODULE.
                val hasPrize = parsePrizeModule(json)
                val hasProduct = parseProductList(json)
                // 判断布局模式：有左侧模块用双排，无左侧模块用单排
                _layoutMode.value = if (hasPrize || hasProduct) {
                    HeaderLayoutMode.WITH_LEFT_MODULE
                } else {
                    HeaderLayoutMode.NO_LEFT_MODULE
                }
                // 解析排名列表数据
                val rankList = ClubDetailRepository().parseRankListField(json)
                val works = parseWorksList(json)
                // The title row appears if there are works or ranks. Its text is fixed and no font
                // color is set, unlike the event detail screen.
                if (works.isNotEmpty() || (!rankList.isNullOrEmpty())) {
                    val titleItem = ClubListItemData(
                        holderType = TYPE_RANK_TITLE,
                        title = "全部作品"
                    )
                    worksList.add(titleItem)
                }
                // 添加排名列表项
                if (!rankList.isNullOrEmpty()) {
                    // The rank row also carries a drawable resource that the view can use as its
                    // title.
                    val rankItem = ClubListItemData(
                        holderType = TYPE_RANK_ITEM,
                        rankList = rankList,
                        rankTitleRes = R.drawable.rankItemRes
                    )
                    worksList.add(rankItem)
                }
                // 添加作品列表数据
                worksList.addAll(works)
                // An empty first page ends paging, but the title and rank rows are still emitted.
                if (works.isEmpty()) {
                    _hasMore.value = false
                }
                // Emits a copy, so later appends to worksList do not change the list that
                // observers received.
                _listState.postValue(ClubEventDetailViewModelPadV2.WorksState.FirstKey(worksList.toList()))
            } else {
                val works = parseWorksList(json)
                if (works.isEmpty()) {
                    _hasMore.value = false
                }
                worksList.addAll(works)
                // Only the new page's rows are posted, so observers append them.
                _listState.postValue(ClubEventDetailViewModelPadV2.WorksState.LoadMore(works))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception that reaches here, including a malformed body, ends in the
            // parse-failure message without touching page.
            _error.value = "解析失败"
        }
    }

    /**
     * 解析头部信息
     *
     * 字段：
     * - card_bg: 卡片背景图 URL
     * - icon: 标题图标 URL
     * - click_button_url: 按钮跳转链接
     * - click_event: 按钮事件模型（JSONObject直接解析）
     *
     * @param subjectInfo subjectInfo JSON 对象
     */
    private fun parseHeader(subjectInfo: JSONObject?) {
        // Without subjectInfo the header LiveData keeps its previous value.
        subjectInfo ?: return

        // 直接解析 click_event JSONObject
        val clickEvent = ClubDetailRepository.parseClickEvent(subjectInfo.optJSONObject("click_event"))

        // Missing fields fall back to empty strings, while userNum and workNum fall back to "0".
        val info = SubjectHeaderViewPad.SubjectInfo(
            title = subjectInfo.optString("title", ""),
            userNum = subjectInfo.optString("userNum", "0"),
            workNum = subjectInfo.optString("workNum", "0"),
            bgUrl = subjectInfo.optString("bg", ""),
            cardBgUrl = subjectInfo.optString("card_bg", ""),
            iconUrl = subjectInfo.optString("icon", ""),
            desc = subjectInfo.optString("desc", ""),
            clickButtonUrl = subjectInfo.optString("click_button_url", ""),
            clickEvent = clickEvent
        )
        _headerInfo.value = info
    }

    /**
     * 解析礼品商品列表
     * @return true 表示有商品，false 表示无商品
     */
    private fun parseProductList(json: JSONObject): Boolean {
        return try {
            // optString returns the array's JSON text for Gson, or an empty string if the key is
            // absent; either the absent case or a malformed value publishes an empty list.
            val productArray = json.optString("product_list")
            if (productArray.isNotEmpty()) {
                val productListType = object : TypeToken<List<MiniPageModel>>() {}.type
                // Gson yields null for a JSON null, which is replaced by an empty list so the
                // Boolean result is false.
                val products = gson.fromJson<List<MiniPageModel>?>(productArray, productListType) ?: emptyList()
                _productList.value = products
                products.isNotEmpty()
            } else {
                _productList.value = emptyList()
                false
            }
        } catch (e: Exception) {
            _productList.value = emptyList()
            false
        }
    }

    /**
     * 解析奖品模块
     * @return true 表示有奖品数据，false 表示无奖品
     */
    private fun parsePrizeModule(json: JSONObject): Boolean {
        return try {
            val prizeModuleJson = json.optJSONObject("prizeModule")
            val prizeModuleData = ClubDetailRepository().parsePrizeModule(prizeModuleJson)
            // Only a non-empty prizeList counts. A module without prizes is published as null, so
            // observers see null for both absence and emptiness.
            val hasPrize = !prizeModuleData?.prizeList.isNullOrEmpty()
            _prizeModule.value = if (hasPrize) prizeModuleData else null
            hasPrize
        } catch (e: Exception) {
            _prizeModule.value = null
            false
        }
    }

    /**
     * 解析专题作品列表
     */
    private fun parseWorksList(json: JSONObject): List<ClubListItemData> {
        return try {
            // Any failure while reading or converting list yields an empty list, which
            // parseResponse treats as the end of paging.
            val listArray = json.optString("list")
            val listType = object : TypeToken<List<UgcClubEntity>>() {}.type
            val rawList: List<UgcClubEntity> = gson.fromJson(listArray, listType)
            // Each entity becomes one row with holderType TYPE_UGC_TPL, in the order of the reply.
            rawList.map { item ->
                ClubListItemData(
                    TYPE_UGC_TPL,
                    ugcClubEntity = item
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 清理请求
     */
    override fun onCleared() {
        super.onCleared()
        // Cancels pending requests under the tag from init when the ViewModel is cleared.
        CartoonRequestManager.getInstance().cancelByKey(requestTag)
    }

}
