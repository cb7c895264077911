/*
 * Loads the pad knowledge watch history page by page and reports each page to
 * ListUpdateCallback.onDataReady. A response is parsed from JSON into KnowledgeRecordItem objects,
 * items older than thirty days are dropped, and the rest are wrapped as
 * KnowledgeRecordHistoryItem. pageNum and hasMore carry over between calls: a refresh restarts at
 * page one, and a paged call is skipped once hasMore is false. Any bad response goes to onFail,
 * which reports an empty list with no more pages.
 */
package cardview

import app.ads.CartoonApi
import app.util9.DateUtil
import app.item.KnowledgeRecordHistoryItem
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.KnowledgeRecordItem
import org.json.JSONObject

class PadKnowledgeHistoryLoader(val presenter: ListUpdateCallback) {
    private val pageSize = 20
    private var pageNum = 1

    /**
     * Starts false, so a paged call before any good load returns at once.
     */
    private var hasMore: Boolean = false

    fun loadHistory(isPageNumAdd: Boolean) {
        if (isPageNumAdd && !hasMore) {
            return
        }
        // A refresh resets only pageNum; hasMore is set again when the response arrives.
        if (!isPageNumAdd) {
            pageNum = 1
        }
        val stringBuffer = StringBuffer(CartoonApi.getBaseUrl())
        stringBuffer.append("ct_page_pad/knowledge_page/get_history")
        UrlParamBuilder.appendDefaultParams(stringBuffer)
        stringBuffer.append("&pg_num=$pageNum")
        stringBuffer.append("&pg_size=$pageSize")



        val params = RequestParams<String>()
        params.setUrl(stringBuffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(requestTag: Int, data: String?) {
                if (data != null) {
                    // 处理返回的数据
                    try {
                        val gson = Gson()
                        val jobj = JSONObject(data)
                        // The data field is parsed only when the code field matches the expected
                        // code; any other code, a null body or a parse exception all end in
                        // onFail.
                        if ("A00000" == jobj.optString("code")) {
                            val type = object : TypeToken<List<KnowledgeRecordItem>>() {}.type
                            // Gson gives null for a missing data field, which optString turns into
                            // an empty string, so that case falls back to an empty list.
                            val tmp: List<KnowledgeRecordItem> = gson.fromJson(jobj.optString("data"), type)
                                ?: emptyList()
                            // 只保留30天内观看过的记录
                            val filterHistory = mutableListOf<KnowledgeRecordItem>()
                            for (item in tmp) {
                                val todayStageTime = DateUtil.getDayStart(System.currentTimeMillis())
                                val lastWatchedStageTime = DateUtil.getDayStart(
                                    item.last_watch_time.toLong() * 1000
                                )
                                val daysDiff =
                                    DateUtil.daysBetween(todayStageTime, lastWatchedStageTime)
                                // Items pass when DateUtil.daysBetween from today's start to the
                                // watch day's start is at most 30.
                                if (daysDiff <= 30) {
                                    filterHistory.add(item)
                                }
                            }
                            // The filtered size decides paging: 20 kept items give hasMore true
                            // and move pageNum from 1 to 2, while 19 end paging.
                            hasMore = if (filterHistory.size < pageSize) {
                                false
                            } else {
                                pageNum++
                                true
                            }
                            presenter.onDataReady(isPageNumAdd, hasMore, filterHistory.map{KnowledgeRecordHistoryItem(data = it)})
                            
                        } else {
                            onFail(-1, null)
                            
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFail(-1, null)
                        
                    }
                } else {
                    onFail(-1, null)
                   
                }
            }

            override fun onFail(requestTag: Int, objData: Any?) {
                // Passes false for hasMore but leaves the hasMore field unchanged.
                presenter.onDataReady(isPageNumAdd, false, emptyList())
               
            }
        })
    }
}
