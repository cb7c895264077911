/*
 * Loads two kinds of play history page by page and hands each batch to CardListCallback.
 * requestAudioHistory fetches server history pages and turns them into card items through
 * fillBackData, tracking pageNum, hasMore and nextUrl between calls. loadPlayRecords downloads
 * cloud play records twenty at a time, using pageIndex, canLoad and loading. The two flows share
 * no state, and resetPaging must be called before loadPlayRecords can start over.
 */
package cardview

import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.globals.AppContext
import app.util6.TextHelper
import logging.LogHolder
import app.mode.CardAssembler
import app.playrecord.CloudRecordApi
import app.playrecord.PhonePlayRecordController
import app.url2.UrlParamBuilder
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.user_traces.mvp.HistoryPagePresenter
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import org.velreren.context.mode.LocaleInfo
import org.velreren.video.module.playrecord.exbean.RC

/**
 * 音频历史数据Model
 */
class AudioHistoryModel(val mCallback: CardListCallback?) {

    private val TAG = "NPadHistoryModel"
    /**
     * Sent as pg_num when the URL is built from the base path, and advanced only after a page that
     * reports more.
     */
    private var pageNum = 1
    private val pageSize = 40
    /**
     * Gate for paged calls: a refresh sets it true, and each response then sets it from has_next,
     * or to false on a null or empty page.
     */
    var hasMore :Boolean = false
    /**
     * Cloud page index; it advances once per non-null result, and resetPaging sets it back to 2.
     */
    var pageIndex = 1
    private var nextUrl = ""
    var canLoad = true
    /**
     * loading stops overlapping cloud downloads; canLoad turns false after a short page.
     */
    var loading = false

    /**
     * isPageNumAdd true appends the next page, and false reloads from page one; adapterPos and
     * adapterEndPos only pass through to the callback.
     */
    fun requestAudioHistory(isPageNumAdd: Boolean, adapterPos: Int, adapterEndPos: Int) {
        if ((isPageNumAdd && !hasMore)) {
            return
        }
        // Resetting hasMore here lets a refresh through even after paging has ended.
        if (!isPageNumAdd) {//如果不是分页加载，视为当前是第一页
            pageNum = 1
            hasMore = true
            nextUrl = ""
        }
        val requestParams = lanmetra.RequestParams<Any>()
        // A paged call reuses the server's next_url and only adds default params; a refresh, or a
        // page with no next_url, builds the path with pg_num and pg_size.
        var stringBuffer: StringBuffer?
        if (isPageNumAdd && nextUrl.isNotEmpty()) {
            stringBuffer = StringBuffer(nextUrl)
            UrlParamBuilder.appendDefaultParams(stringBuffer!!)
        } else {
            stringBuffer = StringBuffer(CartoonApi.getBaseUrl())
            stringBuffer!!.append("ct_page_pad/audio_page/get_history")
            stringBuffer!!.append("?handleType=").append("get")
            UrlParamBuilder.appendDefaultParams(stringBuffer!!)
            stringBuffer!!.append("&pg_num=").append(pageNum)
            stringBuffer!!.append("&pg_size=").append(pageSize)
        }
        requestParams.setUrl(stringBuffer!!.toString())

        // onFail only logs, so hasMore, nextUrl and pageNum keep their values and the same page
        // can be asked for again.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<Any> {
            override fun onFail(requestTag: Int, objData: Any) {
                LogHolder.log(TAG, "requestAudioData fail")
            }

            override fun onSuccess(requestTag: Int, objData: Any?) {
                LogHolder.log(TAG, "requestAudioData success")
                //数据解析
                var page = ParserHolder.getInstance().parsePage(objData as String)

                // A page that cannot be parsed ends paging without calling back.
                if (page == null) {
                    LogHolder.log(TAG, "requestAudioData page is null")
                    hasMore = false
                    return
                }

                // Only the first card's items are checked. An empty refresh still calls
                // onItemRangeChanged so the adapter redraws that range, while an empty paged load
                // gives no callback.
                if (ListUtils.isEmpty(page.cards) || ListUtils.isEmpty(page.cards[0].bItems)) {
                    LogHolder.log(TAG, "requestAudioData data empty")
                    if (!isPageNumAdd) {
                        if (mCallback != null) {
                            mCallback.onItemRangeChanged(adapterPos, adapterEndPos)
                        }
                    }
                    hasMore = false
                    return
                }

                hasMore = fillBackData(page, isPageNumAdd, adapterPos, adapterEndPos)
                // The returned next_url is kept only while more pages exist, and pageNum is bumped
                // for the case where the URL is built again.
                nextUrl = page.next_url
                if (hasMore) {
                    pageNum++
                } else {
                    nextUrl = ""
                }
            }
        })
    }

    /**
     * Flattens the items of every card in order, so cards with 3 and 2 items give 5 items. Each
     * item is tagged item_type=history and a copy goes to onCardsLoaded. Returns the page's
     * has_next flag.
     */
    private fun fillBackData(page: Page, isPageNumAdd: Boolean, adapterPos: Int, adapterEndPos: Int): Boolean {
        LogHolder.log(TAG, "start audio backReqDatas")
        //页面数据为空，则结束加载
        val tmpListSize: Int
        val newBackData: List<_B>?
        if (TextHelper.isListEmpty(page.cards)) {
            LogHolder.log(TAG, "audio backReqDatas data empty")
            return false
        } else {
            //汇总每个Card的b列表作为历史数据
            val cardItemList = arrayListOf<_B>()
            for (card in page.cards) {
                val bItems: List<_B> = card.bItems
                cardItemList.addAll(bItems)
            }

            cardItemList.forEach {
                it.putStrOtherInfo("item_type", "history")
            }
            newBackData = ArrayList(cardItemList)
            tmpListSize = cardItemList.size
            LogHolder.log(TAG, "audio backReqDatas result size = " + newBackData.size + ", tmpListSize = " + tmpListSize)

            //回调出去
            if (mCallback != null) {
                LogHolder.log(TAG, "audio fillDataToAdapter")
                mCallback.onCardsLoaded(newBackData, adapterPos, adapterEndPos, false, isPageNumAdd, true);
            }
        }

        return page.has_next
    }

    /**
     * Does not touch loading, so a download already in flight still finishes on its own.
     */
    fun resetPaging() {
        pageIndex = 2
        canLoad = true
    }
    /**
     * Does nothing while a download is running or after a short page has ended paging.
     */
    fun loadPlayRecords(start: Int, end: Int){
        if (!loading&&canLoad){
            loading = true
            CloudRecordApi.downloadCloudRecords(AppContext.getContext(),
            CartoonPassportUtils.getAuthCookie(),
            1, 0, pageIndex,
            20,
            LocaleInfo.getAppLm(),
            object : PhonePlayRecordController.ResultCallback<RC> {
                override fun onSuccess(list: List<RC>?) {
                    var records = list;
                    // A null list clears loading without moving pageIndex, so the next call asks
                    // for the same page.
                    if (records == null) {
                        loading = false
                        return
                    }
                    pageIndex += 1
                    // filterHistory gets a new ArrayList, and pre is counted before filtering.
                    records = ArrayList(records)
                    // canLoad uses the count before filtering: 20 records keep paging on even if
                    // filtering drops some, while 19 stop it.
                    val pre = records.size
                    HistoryPagePresenter.filterHistory(records)
                    // 返回满一页时才可能还有更多记录
                    canLoad = pre == 20
                    val list = records.map { CardAssembler.recordToBItem(it) }
                    // Each record becomes a card item through CardAssembler.recordToBItem and is
                    // always delivered as an appended page.
                    mCallback?.onCardsLoaded(list, start, end, false, true, canLoad)
                    loading = false
                }
                override fun onError(error: String?) {
                    // Errors only clear loading; pageIndex and canLoad stay as they were, so the
                    // next call retries.
                    loading = false
                }
            })
        }
    }



}
