/*
 * Pages through a server-side audio list and reports its items to an AudioTraceListener. load
 * drops calls while a request is in flight and answers a load-more past the last page with an
 * empty list. Otherwise it calls the subclass hook, which calls request with a list type and a
 * handle type. request builds the URL, removes local records for deletes, and sends the call. Its
 * success callback flattens the card items and reports them, then updates pageNum and hasMore from
 * the page's hasMore key, so the three state fields carry over between calls.
 */
package app.audiolist

import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.log5.ListUtils
import app.playrecord.AudioRecordController
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import org.velreren.video.module.playrecord.exbean.RC

open class AudioListLoader {
    /**
     * Set once a list request is sent and cleared on failure or after a get response is handled;
     * while true, load ignores every call.
     */
    private var loading = false
    /**
     * Next page to request: starts at 1, goes up after each page that reports hasMore "true", and
     * returns to 1 on a fresh get, an empty page or the last page.
     */
    private var pageNum = 1
    var hasMore: Boolean = false
        private set

    /**
     * Subclasses override this to send their list request; the base version throws.
     */
    protected open fun requestList(loadMore: Boolean, audioDataListener: AudioTraceListener) {
        throw NullPointerException()
    }

    open fun deleteAll(audioDataListener: AudioTraceListener) {
        throw NullPointerException()
    }

    open fun deleteItem(audioId: String?, audioDataListener: AudioTraceListener) {
        throw NullPointerException()
    }

    /**
     * After a page that reported no more, load(true, l) calls l.onDataLoaded with an empty list
     * and sends nothing.
     */
    fun load(loadMore: Boolean, audioDataListener: AudioTraceListener) {
        if (loading) return
        if (loadMore && !hasMore) {
            audioDataListener.onDataLoaded(ArrayList<_B>(), loadMore)
            return
        }
        requestList(loadMore, audioDataListener)
        // Marks the request as in flight so that repeated load calls are dropped until a callback
        // clears the flag.
        loading = true
    }

    /**
     * Joins the bItems of every card, in order, into one list, so cards with 3 and 2 items report
     * 5 items; when all cards are empty nothing is reported.
     */
    private fun appendCards(
        page: Page,
        loadMore: Boolean,
        listener: AudioTraceListener?
    ) {
        val cards = page.cards
        val data: MutableList<_B> = ArrayList<_B>()
        for (card in cards) {
            data.addAll(card.bItems)
        }
        if (data.size > 0) {
            listener!!.onDataLoaded(data, loadMore)
        }
    }

    protected fun request(
        loadMore: Boolean,
        handleType: String,
        audioId: String?,
        listType: Int,
        modelListener: AudioTraceListener
    ) {
        // A first get restarts paging, so the URL built below carries pg_num=1.
        if (!loadMore && "get" == handleType) {
            pageNum = 1
            hasMore = false
        }
        val requestParams = RequestParams<Any?>()
        // Any listType other than 3 or 4 appends no path and no handleType, which leaves only the
        // base URL.
        val buffer = StringBuffer(CartoonApi.baseUrl())
        // 3: history, 4: favorite
        when (listType) {
            3 -> {
                buffer.append("ct_page/audio/history")
                buffer.append("?handleType=")
                buffer.append(handleType)
            }

            4 -> {
                buffer.append("ct_page/audio/favorite")
                buffer.append("?handleType=")
                buffer.append(handleType)
            }
        }
        UrlParamBuilder.appendDefaultParams(buffer)
        // The local record is removed before the server call, so it is gone whatever the response
        // is.
        if (TextHelper.contentEquals(handleType, "delete")) {
            buffer.append("&audioId=")
            buffer.append(audioId)
            val rc = RC()
            rc.albumId = audioId
            val list: MutableList<RC> = ArrayList<RC>()
            list.add(rc)
            AudioRecordController.deleteLocalAudioRecords(list)
        }
        if (TextHelper.contentEquals(handleType, "deleteAll")) {
            AudioRecordController.clearLocalAudioRecords()
        }
        // Every request carries the current page and a page size of 20, delete requests included.
        buffer.append("&pg_num=").append(pageNum).append("&pg_size=").append("20")
        requestParams.setUrl(buffer.toString())
        CartoonRequestManager.getInstance()
            .send(this.hashCode(), requestParams, object : ResponseCallback<Any?> {
                // On failure the loading indicator is hidden and load is unblocked; no data
                // callback is made.
                override fun onFail(code: Int, response: Any?) {
                    modelListener.hideLoading()
                    loading = false
                }

                override fun onSuccess(code: Int, response: Any?) {
                    // A deleteAll success clears the listener's data and leaves the paging state
                    // unchanged.
                    if (TextHelper.contentEquals(handleType, "deleteAll")) {
                        if (modelListener != null) {
                            modelListener.onDataCleared()
                        }
                        return
                    }
                    if (TextHelper.contentEquals(handleType, "delete")) {
                        return
                    }
                    // Any other handle type is treated as a list response, which must be a String
                    // here.
                    val page = ParserHolder.getInstance().parsePage(response as String)
                    // A missing page, no cards or an empty first card counts as empty, even if
                    // later cards hold items.
                    if (page == null || ListUtils.isEmpty(page.cards) || ListUtils.isEmpty(
                            page.cards[0].bItems
                        )
                    ) {
                        if (loadMore) {
                            hasMore = false
                            pageNum = 1
                            modelListener.onDataLoaded(ArrayList<_B>(), loadMore)
                        } else if (modelListener != null) {
                            modelListener.onDataCleared()
                        }
                        loading = false
                        return
                    }
                    appendCards(page, loadMore, modelListener)
                    val pair = page.kvpairsMap
                    // Only the exact string "true" advances the page: on page 2 with hasMore
                    // "true", the next load-more asks for pg_num=3.
                    if (pair != null && TextHelper.contentEquals(pair.optString("hasMore"), "true")) {
                        pageNum++
                        hasMore = true
                    } else {
                        hasMore = false
                        pageNum = 1
                    }
                    loading = false
                }
            })
    }
}
