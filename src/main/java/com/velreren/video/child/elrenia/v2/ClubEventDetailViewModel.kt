/*
 * Loads a club activity's detail page by page and turns each JSON response into one flat list of
 * typed rows for a list screen. init sets the activity id and request key, and it should run
 * first, because every URL and every cancellation uses those values. refresh and loadMore pick the
 * page, and requestPageData sends the request through CartoonRequestManager under that key. On
 * success, parseResponse uses ClubDetailRepository to parse the JSON and appends rows to mItems.
 * Page 1 adds header, prize, title and rank rows ahead of the works, and later pages add only
 * works. Results reach observers as a PageState: FirstKey holds the whole list, and LoadMore holds
 * just the new works.
 */
package com.velreren.video.child.elrenia.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import logging.Logger2
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubRankData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.PrizeModuleData
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONException
import org.json.JSONObject
import java.lang.StringBuffer

/**
 * 俱乐部活动详情 - ViewModel
 *
 * 使用 LiveData 通知 UI 变化，ViewModel 本身不持有 Context
 * 网络请求通过 CartoonRequestManager 的 RequestKey 管理生命周期
 *
 * 状态管理采用 sealed class
 */
class ClubEventDetailViewModel : ViewModel() {

    /**
     * The repository only turns JSON into models; the order of the rows in mItems is decided here.
     */
    private val repository = ClubDetailRepository()

    // ==================== LiveData ====================

    private val mLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mLoading

    /**
     * Starts true so the first loadMore is not blocked. It turns false once a page returns no
     * works, and only refresh sets it back to true.
     */
    private val mHasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = mHasMore

    /** 头部数据 */
    private val mHeader = MutableLiveData<HeaderData>()
    val header: LiveData<HeaderData> = mHeader

    /** 样式配置 */
    private val mStyles = MutableLiveData<EventStyleConfig>()
    val styles: LiveData<EventStyleConfig> = mStyles

    /** 奖励模块数据 */
    private val mPrize = MutableLiveData<PrizeModuleData?>()
    private val prize: LiveData<PrizeModuleData?> = mPrize

    /** 排行数据 */
    private val mRanks = MutableLiveData<List<ClubRankData>?>()
    private val ranks: LiveData<List<ClubRankData>?> = mRanks

    /** 媒体类型（3 按 0 处理） */
    private val mMediaType = MutableLiveData(0)
    val mediaType: LiveData<Int> = mMediaType

    /** 当前页码（VM 内部管理，View 无需干预） */
    private var mPageNum = 1

    /** 活动 ID（init 时设置，后续只读） */
    private var mActivityId: String = ""

    /** 累积的列表项（VM 内部就地累积） */
    private val mItems = mutableListOf<ClubListItemData>()

    /** 错误提示文本 */
    private val mMessage = MutableLiveData<String?>()
    val message: LiveData<String?> = mMessage

    /**
     * 页面状态
     * FirstKey：首屏完整列表
     * LoadMore：增量数据 append
     */
    sealed class PageState {
        /**
         * Carries a copy of all accumulated rows, so later appends to mItems do not change a list
         * that observers already hold.
         */
        data class FirstKey(val data: List<ClubListItemData>) : PageState()
        /**
         * Carries only the works parsed from the latest page, which the observer appends to the
         * rows it already shows.
         */
        data class LoadMore(val newData: List<ClubListItemData>) : PageState()
    }

    private val mState = MutableLiveData<PageState?>()
    val state: LiveData<PageState?> = mState

    // ==================== 初始化 ====================

    /**
     * 初始化活动 ID
     */
    fun init(aid: String, hashCode: Int) {
        mActivityId = aid
        // The same key is passed to send and to cancelByKey. Before init runs it is 0, and the
        // activity id is empty.
        this.requestTag = hashCode
        Logger2.d(TAG, "init: aid=$aid, hashCode=$hashCode")
    }

    /** 网络请求的 key，用于取消请求 */
    private var requestTag: Int = 0

    // ==================== 数据请求 ====================

    /**
     * 刷新（从第一页重新请求）
     */
    fun refresh() {
        // Pending requests under this key are cancelled before the reset, since a late response
        // would otherwise be parsed against page 1 and the cleared list.
        cancelRequests()
        mPageNum = 1
        mItems.clear()
        // setValue must run on the main thread, so refresh, loadMore and the callbacks below that
        // use it must as well.
        mHasMore.setValue(true)
        requestPageData()
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // The guard skips the call when no pages remain or a request is in flight. Before any
        // request, mLoading is null, so the guard lets the first call through.
        if (mHasMore.value == false || mLoading.value == true) {
            Logger2.d(TAG, "loadMore: skip, hasMore=${mHasMore.value}, loading=${mLoading.value}")
            return
        }
        // The page is incremented before the request and rolled back in onFail, so a failed
        // load-more is requested again on the next call.
        mPageNum++
        requestPageData()
    }

    private fun requestPageData() {
        Logger2.d(TAG, "requestPageData: aid=$mActivityId, pageNum=$mPageNum")

        mLoading.setValue(true)
        // Clears any earlier error so a previous failure message is not shown again while the new
        // request runs.
        mMessage.setValue(null)

        val params = RequestParams<String>()
        // For page 2 and activity id x this builds base, path, "?page=2&a_id=x", and then the
        // default parameters appended to the same buffer.
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append(CartoonApi.clubDetailPath)
        url.append("?page=").append(mPageNum)
        url.append("&a_id=").append(mActivityId)
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()

        Logger2.d(TAG, "requestPageData: url=${params.url}")

        CartoonRequestManager.getInstance().send(
            requestTag,
            params,
            object : ResponseCallback<String?> {
                override fun onSuccess(page: Int, rspData: String?) {
                    mLoading.setValue(false)
                    parseResponse(rspData)
                }

                override fun onFail(page: Int, error: Any?) {
                    mLoading.setValue(false)
                    mMessage.setValue("请求失败")
                    // If loading page 3 fails, the page goes back to 2 and the next loadMore asks
                    // for 3 again. A failed page 1 stays at 1.
                    if (mPageNum > 1) mPageNum--
                    Logger2.e(TAG, "requestPageData onFail: $error")
                }
            }
        )
    }

    // ==================== 数据解析 ====================

    private fun parseResponse(rspData: String?) {
        try {
            // A null response becomes an empty string, which JSONObject rejects with a
            // JSONException, so it ends in the parse-failure message below.
            val jsonObject = JSONObject(rspData ?: "")
            val success = jsonObject.optString("success")
            // optString gives "true" for both a JSON boolean true and the string "true"; any other
            // value stops parsing before mItems is touched.
            if ("true" != success) {
                mMessage.setValue("数据异常")
                Logger2.e(TAG, "parseResponse: success=$success")
                return
            }

            var rankDataList: List<ClubRankData>? = null
            // Only page 1 builds the leading rows. On later pages rankDataList stays null, so the
            // title and rank rows further down are skipped.
            if (mPageNum == 1) {
                val baseInfo = jsonObject.optJSONObject("baseInfo")

                // 使用仓库方法解析 header + styles
                val (header, styles) = repository.parseBaseInfo(baseInfo)
                // A null header or style leaves the earlier LiveData value in place, and the
                // header row is then built from that value.
                if (header != null) {
                    mHeader.setValue(header)
                }
                if (styles != null) {
                    mStyles.setValue(styles)
                }

                // 解析 mediaType
                val mediaType = baseInfo?.optInt("mediaType", 0) ?: 0
                // A raw value of 3 becomes 0 and 2 stays 2. A missing baseInfo or field gives 0.
                mMediaType.setValue(if (mediaType == 3) 0 else mediaType)

                // 构建 Header Item（始终在顶部）
                val headerItem = ClubListItemData(
                    holderType = 1276,
                    headerData = mHeader.value,
                    styleConfig = mStyles.value
                )
                // Page 1 is only reached through refresh, which clears mItems first, so this row
                // becomes the first one.
                mItems.add(headerItem)
                Logger2.d(TAG, "parseResponse: added header item to mFirstScreenList")

                // 解析奖励模块
                val prizeJson = jsonObject.optJSONArray("prize")
                val ruleDescs = repository.parseDescList(baseInfo)
                val prizeData = repository.parsePrizeData(prizeJson, ruleDescs)
                mPrize.setValue(prizeData)

                // 有奖励项时添加奖励卡片
                if (prizeData != null && prizeData.prizeList.isNotEmpty()) {
                    val curStyle = mStyles.value
                    val prizeTitle = curStyle?.prizeTitle ?: "参加活动赢大奖"
                    val headFontColor = curStyle?.headFontColor ?: "#FFFFFF"
                    val prizeItem = ClubListItemData(
                        1272,
                        true,
                        title = prizeTitle,
                        prize = ArrayList(prizeData.prizeList),
                        prizeDesc = ArrayList(prizeData.ruleDescList),
                        headFontColor = headFontColor
                    )
                    mItems.add(prizeItem)
                }

                // 解析排行数据（第一页）
                rankDataList = repository.parseRankDataField(jsonObject)
                mRanks.setValue(rankDataList)
            }

            // 解析作品列表（所有页面）
            val works = repository.parseWorksData(jsonObject, 1216)

            // An empty page ends pagination, and loadMore then returns early until a refresh.
            if (works.isEmpty()) {
                mHasMore.setValue(false)
            }

            // 第一页：构建 Works Title + Rank 分割项
            if (mPageNum == 1) {
                // Works Title 分割标题（有作品或排行数据时添加）
                if (works.isNotEmpty() || rankDataList != null && rankDataList.isNotEmpty()) {
                    val curStyle = mStyles.value
                    val worksTitle = curStyle?.worksTitle ?: "全部作品"
                    val headFontColor = mStyles.value?.headFontColor ?: "#FFFFFF"
                    val pd = mPrize.value
                    // With no prizes but one or more rules, a 1272 row with an empty prize list
                    // shows the rules under the works title. With prizes, or with null prize data,
                    // a plain 1275 title is used, because the rules already sit in the prize card
                    // or do not exist.
                    if (pd != null && pd.prizeList.isEmpty() && pd.ruleDescList.isNotEmpty()) {
                        // 无奖但有规则：用 PrizeItem 展示规则
                        Logger2.d(TAG, "parseResponse: no prizes but rules exist, using PrizeItem as Title")
                        val worksTitleItem = ClubListItemData(
                            1272,
                            true,
                            title = worksTitle,
                            prize = ArrayList(),
                            prizeDesc = ArrayList(pd.ruleDescList),
                            headFontColor = headFontColor
                        )
                        mItems.add(worksTitleItem)
                    } else {
                        // 有奖或无规则：用普通 WorksTitle 展示标题
                        val worksTitleItem = ClubListItemData(
                            1275,
                            true,
                            title = worksTitle,
                            headFontColor = headFontColor
                        )
                        mItems.add(worksTitleItem)
                    }
                }

                // Rank 分割项
                if (rankDataList != null && rankDataList.isNotEmpty()) {
                    // The rank row sits after the title row and before the first page's works.
                    val rankItem = ClubListItemData(
                        1273,
                        false,
                        rankList = rankDataList
                    )
                    mItems.add(rankItem)
                }
            }

            // #### 通用逻辑：追加作品，更新状态 ####
            mItems.addAll(works)

            if (mPageNum == 1) {
                // postValue hands the value to the main thread, and if two posts arrive before it
                // runs, observers see only the last one.
                mState.postValue(PageState.FirstKey(mItems.toList()))
                Logger2.d(TAG, "parseResponse: firstPage, count=${works.size}, total=${mItems.size}")
            } else {
                mState.postValue(PageState.LoadMore(works))
                Logger2.d(TAG, "parseResponse: loadMore, mPageNum=$mPageNum, append=${works.size}, total=${mItems.size}")
            }

        } catch (e: JSONException) {
            // The parse-failure message is shown, and mState is not updated for this response.
            e.printStackTrace()
            mMessage.setValue("数据解析失败")
            Logger2.e(TAG, "parseResponse error: ${e.message}")
        }
    }

    // ==================== 生命周期 ====================

    override fun onCleared() {
        super.onCleared()
        // Cancelling here keeps callbacks for this key from writing to a ViewModel that has been
        // cleared.
        cancelRequests()
        Logger2.d(TAG, "onCleared")
    }

    // ==================== 工具方法 ====================

    /**
     * 取消当前页面的所有网络请求
     */
    fun cancelRequests() {
        // This cancels every request sent under requestTag, which means those sent by both refresh
        // and loadMore.
        CartoonRequestManager.getInstance().cancelByKey(requestTag)
        Logger2.d(TAG, "cancelRequests: hashCode=$requestTag")
    }

    companion object {
        private const val TAG = "ClubEventDetailVMV2"
    }
}
