/*
 * Holds the state for an IP detail screen: one stream for the main page and one stream per filter
 * type, each fed by a request sent through CartoonRequestManager. loadIpDetail posts into page.
 * loadFilter hands a FilterCallback the same stream that getFilterLiveData returns for that filter
 * type. Both methods create a missing stream on first use, so they can be called in either order.
 * Request keys are kept so that onCleared can cancel the outstanding requests when the view model
 * goes away.
 */
package app.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import logging.LogHolder
import org.velreren.basecore.card.model.Page
import app.card.parser.ParserHolder

class IpDetailNPadViewModel : ViewModel() {
    private val pageSource = MutableLiveData<ApiResource<Page?>>()
    /**
     * Keyed by filter type. An entry stays for the life of the view model, and its last value is
     * the cache that loadFilter checks.
     */
    private val filterSources = HashMap<String, MutableLiveData<ApiResource<Page?>?>?>()
    /**
     * Set before the main request and cleared in both callbacks, so at most one main-page request
     * runs at a time.
     */
    private var loading = false
    private var currentFilter = ""
    /**
     * Keys of every filter request sent. Entries are only added, never removed, and onCleared
     * cancels each of them.
     */
    private val filterRequestKeys = HashSet<Int>()


    val page: LiveData<ApiResource<Page?>> = pageSource

    fun getFilterLiveData(filterType: String): LiveData<ApiResource<Page?>?> {
        if (!filterSources.containsKey(filterType)) {
            filterSources[filterType] = MutableLiveData()
        }
        return filterSources[filterType]!!
    }

    /**
     * 加载IP主页数据
     * @param characterQipuId 角色ID
     * @param isRefresh 是否刷新
     */
    fun loadIpDetail(characterQipuId: String, isRefresh: Boolean) {
        if (loading) {
            LogHolder.debug(TAG, "IP详情页数据正在请求中，不重复请求")
            return
        }

        // 如果不是刷新且已有数据，不重复请求
        if (!isRefresh && pageSource.getValue()?.status == Status.SUCCESS && pageSource.getValue()?.data != null) {
            LogHolder.debug(TAG, "IP详情页已有数据，非刷新模式不重复请求")
            return
        }

        loading = true
        // setValue must run on the main thread, so loadIpDetail must be called there. Observers
        // see the loading state at once, before any reply arrives.
        pageSource.setValue(ApiResource.factory.loading("正在加载IP详情页数据"))

        val request = PadRequestFactory.createIpHomeRequest(characterQipuId)
        LogHolder.debug(TAG, "请求IP详情页数据: characterQipuId=$characterQipuId, URL=${request.url}")

        // The view model's own hash code is the request key, and onCleared cancels it later.
        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String?> {
                override fun onSuccess(code: Int, body: String?) {
                    loading = false
                    LogHolder.info(TAG, "IP详情页数据请求成功: code=$code")

                    if (TextUtils.isEmpty(body)) {
                        // This calls the anonymous object's own onFail, which clears loading again
                        // and posts an error resource.
                        onFail(0, "IP详情页数据为空")
                        return
                    }

                    try {
                        val page = ParserHolder.getInstance().parsePage(body)
                        if (page == null) {
                            onFail(0, "解析IP详情页数据失败")
                            return
                        }

                        // A parsed page with no cards is posted as an empty resource, not as a
                        // success.
                        if (page.cards != null && !page.cards.isEmpty()) {
                            pageSource.postValue(ApiResource.factory.ofSuccess(page, "A00000"))
                            LogHolder.debug(TAG, "IP详情页数据解析成功: cardCount=${page.cards?.size ?: 0}")
                        } else {
                            pageSource.postValue(ApiResource.factory.empty("IP详情页数据为空", "A00000"))
                            LogHolder.debug(TAG, "IP详情页数据为空")
                        }
                    } catch (e: Exception) {
                        LogHolder.error(TAG, "解析IP详情页数据异常: ${e.message}")
                        onFail(0, "解析IP详情页数据异常: ${e.message}")
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    loading = false
                    LogHolder.error(TAG, "IP详情页数据请求失败: code=$code, error=$error")
                    pageSource.postValue(ApiResource.factory.ofError("A00001", "IP详情页数据请求失败: $error"))
                }
            }
        )
    }

    /**
     * 加载筛选数据
     * @param characterQipuId 角色ID
     * @param filterType 筛选类型标识
     */
    fun loadFilter(characterQipuId: String, filterType: String) {
        currentFilter = filterType

        // 如果已经有缓存，直接返回
        if (!filterSources.containsKey(filterType)) {
            filterSources[filterType] = MutableLiveData()
        }

        val currentData = filterSources[filterType]!!
        // Only a SUCCESS value with non-null data skips the request. Any other value, or no value
        // yet, sends the request again.
        if (currentData.getValue()?.status == Status.SUCCESS && currentData.getValue()?.data != null) {
            LogHolder.debug(TAG, "使用缓存的筛选数据: filterType=$filterType")
            return
        }

        val request = PadRequestFactory.createIpFilterRequest(characterQipuId, filterType)
        LogHolder.debug(
            TAG,
            "请求IP筛选数据: characterQipuId=$characterQipuId, filterType=$filterType, URL=${request.url}"
        )

        // The key hashes the filter type joined with the ID. For filterType "a" and ID "b" it is
        // "ab".hashCode() = 97*31+98 = 3105, so the same pair always gets the same key.
        val callbackHashCode = (filterType + characterQipuId).hashCode()
        filterRequestKeys.add(callbackHashCode)
        CartoonRequestManager.getInstance().send(callbackHashCode, request, FilterCallback(filterType, currentData))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the main-page key first, then every filter key recorded by loadFilter.
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        for (hashKey in filterRequestKeys) {
            CartoonRequestManager.getInstance().cancelByKey(hashKey)
        }
        LogHolder.debug(TAG, "ViewModel已清理，取消所有请求")
    }

    private companion object {
        private val TAG = "IPDetailNPadViewModel"
    }
}
