/*
 * Loads the paged works list for one event id and publishes header, style, prize, media type and
 * list rows through LiveData. init must run before refresh or loadMore, because it sets the aid
 * put into the URL and the tag that requests are sent and cancelled under. refresh resets paging,
 * and requestPageData builds the URL and sends it. Its callback drops any reply whose sequence
 * number is stale and hands the body to parseResponse. A page 1 reply rebuilds the header rows and
 * emits FirstKey with the full list, while later pages append and emit LoadMore with only the new
 * items.
 */
package com.velreren.video.child.elrenia.pad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2
import org.json.JSONException
import org.json.JSONObject

/**
 * Pad 活动详情页 ViewModel
 *
 * 功能：
 * - 分页加载作品列表及排名列表
 * - 解析 baseInfo 及 prize（奖品信息）
 * - 管理刷新和加载更多状态
 * - 分发数据给 Fragment 层
 */
class ClubEventDetailViewModelPadV2(
) : ViewModel() {

    /**
     * TYPE_HEAD and TYPE_RANK_ITEM are the holderType values of the title and rank rows that
     * parseResponse inserts before the works, and TPL_ACG_CLUB is passed to the repository when it
     * turns works into rows.
     */
    companion object {
        private const val TAG = "ClubEventDetailVMPadV2"
        private const val TYPE_HEAD = 1275
        private const val TYPE_RANK_ITEM = 1274
        private const val TPL_ACG_CLUB = 1217
    }

    /**
     * Key passed to every send and to cancelByKey; it stays 0 until init sets it.
     */
    private var requestTag : Int = 0

    private val repository = ClubDetailRepository()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    /**
     * Exposed as toast; each new request clears it to null, and a failure sets a short message.
     */
    val toast: LiveData<String?> = _error

    private val _event = MutableLiveData<ClubDetailRepository.HeaderData?>()
    val detailInfo: LiveData<ClubDetailRepository.HeaderData?> = _event

    private val _works = MutableLiveData<ClubDetailRepository.EventStyleConfig>()
    val worksUpdate: LiveData<ClubDetailRepository.EventStyleConfig> = _works

    private val _prize = MutableLiveData<ClubDetailRepository.PrizeModuleData?>()
    val prize: LiveData<ClubDetailRepository.PrizeModuleData?> = _prize

    private val _listState = MutableLiveData<WorksState>()
    val worksState: LiveData<WorksState> = _listState

    /**
     * Starts true and is set false when a page yields no works, which turns loadMore into a no-op
     * until refresh resets it.
     */
    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    /**
     * Holds baseInfo.mediaType from the first page with 3 mapped to 0, so a reply of 3 publishes 0
     * and a reply of 2 publishes 2.
     */
    private val _mediaType = MutableLiveData(0)
    val mediaType: LiveData<Int> = _mediaType

    private var aid: String = ""
    private var page: Int = 1
    /**
     * Incremented once per request; each callback compares its captured value against this, so
     * only the newest request's reply changes state.
     */
    private var requestSeq: Int = 0

    /**
     * Accumulates every row shown so far, header and rank rows included; only refresh clears it.
     */
    private val worksList = mutableListOf<ClubListItemData>()

    fun init(aid: String, requestTag : Int) {
        this.aid = aid
        this.requestTag = requestTag
        Logger2.debug(TAG, "init: aid=$aid, hashCode=$requestTag")
    }

    fun loadMore() {
        // Skips while a request is in flight or after an empty page; a null value matches neither
        // check, so a first call goes ahead.
        if (_hasMore.value == false || _loading.value == true) {
            Logger2.debug(TAG, "loadMore: skip, hasMore=${_hasMore.value}, loading=${_loading.value}")
            return
        }
        // The page is advanced before the request, and onFail or a parse error steps it back so
        // that the next loadMore asks for the same page again.
        page++
        requestPageData()
    }

    fun refresh() {
        page = 1
        worksList.clear()
        _hasMore.value = true
        requestPageData()
    }

    private fun requestPageData() {
        Logger2.debug(TAG, "requestPageData: aid=$aid, pageNum=$page")
        // Example: if a page 2 request with seq 3 is still pending when refresh sends seq 4, the
        // page 2 reply sees 3 != 4 and is discarded.
        val seq = ++requestSeq
        _loading.value = true
        _error.value = null

        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl)
        url.append(CartoonApi.actWorks)
        url.append("?page=").append(page)
        url.append("&a_id=").append(aid)
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()

        Logger2.debug(TAG, "requestPageData: url=${params.url}")

        CartoonRequestManager.getInstance().send(requestTag, params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, body: String?) {
                if (seq != requestSeq) return
                _loading.value = false
                parseResponse(body)
            }

            override fun onFail(code: Int, error: Any?) {
                if (seq != requestSeq) return
                _loading.value = false
                // Rolls back only pages above 1, so page never drops below 1.
                if (page > 1) page--
                _error.value = "请求失败"
                Logger2.error(TAG, "requestPageData onFail: $error")
            }
        })
    }

    private fun parseResponse(body: String?) {
        try {
            // A null body becomes an empty string, which JSONObject rejects with a JSONException
            // that is handled below.
            val json = JSONObject(body ?: "")
            val successStr = json.optString("success")
            // success is compared as a string, so both a JSON boolean true and the string "true"
            // pass.
            if ("true" != successStr) {
                _error.value = "数据异常"
                Logger2.error(TAG, "parseResponse: success=$successStr")
                return
            }

            if (page == 1) {
                val baseInfo = json.optJSONObject("baseInfo")
                val (headerData, styleData) = repository.parseBaseInfo(baseInfo)
                headerData?.let {
                    _event.value = it
                }
                styleData?.let {
                    _works.value = it
                }
                // 解析媒体类型：从 baseInfo 中获取 mediaType
                val mediaTypeValue = baseInfo?.optInt("mediaType", 0) ?: 0
                // 如果是 3，转换为 0
                _mediaType.value = if (mediaTypeValue == 3) 0 else mediaTypeValue
                val prizeArray = json.optJSONArray("prize")
                val descList = repository.parseDescList(baseInfo)
                _prize.value = repository.parsePrizeData(prizeArray, descList)
                val items = repository.parseWorksData(json, TPL_ACG_CLUB)
                // 解析排名列表数据
                val rankList = repository.parseRankDataField(json)
                // The title row is added when either works or a rank list exists, and it takes
                // worksTitle and headFontColor from the style data published just above, with
                // fixed defaults if that data is absent.
                if (items.isNotEmpty() || !rankList.isNullOrEmpty()) {
                    val worksTitle = _works.value?.worksTitle ?: "全部作品"
                    val headFontColor = _works.value?.headFontColor ?: "#FFFFFF"
                    val titleItem = ClubListItemData(
                        holderType = TYPE_HEAD,
                        title = worksTitle,
                        headFontColor = headFontColor
                    )
                    worksList.add(titleItem)
                    Logger2.debug(TAG, "parseResponse: added titleItem to mWorksList, worksTitle=$worksTitle")
                }
                // 添加排名列表项
                if (!rankList.isNullOrEmpty()) {
                    val rankItem = ClubListItemData(
                        holderType = TYPE_RANK_ITEM,
                        rankList = rankList
                    )
                    worksList.add(rankItem)
                    Logger2.debug(TAG, "parseResponse: added rankItem to mWorksList, rankCount=${rankList.size}")
                }
                // 添加作品列表数据
                worksList.addAll(items)
                // An empty first page ends paging, but the title and rank rows are still emitted.
                if (items.isEmpty()) {
                    _hasMore.value = false
                }
                // Emits a copy, so later appends to worksList do not change the list that
                // observers already hold.
                _listState.postValue(WorksState.FirstKey(worksList.toList()))
                Logger2.debug(TAG, "parseResponse: firstPage, worksCount=${items.size}, total=${worksList.size}")
            } else {
                val items = repository.parseWorksData(json, TPL_ACG_CLUB)
                if (items.isEmpty()) {
                    _hasMore.value = false
                }
                worksList.addAll(items)
                // Carries only the new items, so observers append them instead of replacing their
                // data.
                _listState.postValue(WorksState.LoadMore(items))
                Logger2.debug(TAG, "parseResponse: loadMore, append=${items.size}, total=${worksList.size}")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            if (page > 1) page--
            _error.value = "数据解析失败"
            Logger2.error(TAG, "parseResponse error: ${e.message}")
        }
    }

    /**
     * Cancels by the tag given to init; onCleared calls this, so pending requests under that tag
     * are cancelled when the ViewModel is cleared.
     */
    fun cancelRequests() {
        CartoonRequestManager.getInstance().cancelByKey(requestTag)
        Logger2.debug(TAG, "cancelRequests: hashCode=$requestTag")
    }

    override fun onCleared() {
        super.onCleared()
        cancelRequests()
        Logger2.debug(TAG, "onCleared")
    }

    /**
     * FirstKey carries the whole list so that the view can replace its data, and LoadMore carries
     * only the rows of the page just fetched.
     */
    sealed class WorksState {
        data class FirstKey(val data: List<ClubListItemData>) : WorksState()
        data class LoadMore(val newData: List<ClubListItemData>) : WorksState()
    }

}
