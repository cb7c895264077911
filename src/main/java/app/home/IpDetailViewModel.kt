/*
 * Loads an IP detail page and its per-filter-type pages through CartoonRequestManager, parses each
 * response string with ParserHolder into a Page, and exposes the result as a Resource in LiveData.
 * The detail request writes to one LiveData and is guarded by the isLoading flag. Each filter type
 * gets its own lazily created LiveData, shared by getFilterData and loadFilter, so a fragment may
 * observe it before or after the load starts. The detail request is keyed by the ViewModel's hash
 * code and each filter request by a hash of filter type plus ID, and onCleared cancels all of
 * these keys. Network failures, empty bodies, unparseable bodies and parse exceptions all end as
 * an error Resource, while a page without cards ends as an empty Resource.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import logging.Logger
import org.velreren.basecore.card.model.Page
import app.card.parser.ParserHolder

/**
 * IP详情页ViewModel
 * 负责详情数据和筛选数据的加载、缓存等业务逻辑
 */
class IpDetailViewModel : ViewModel() {

    private companion object {
        private const val TAG = "IPDetailNPhoneViewModel"
    }

    // 详情数据 LiveData
    private val _detailData = MutableLiveData<Resource<Page>>()
    /**
     * Read-only view of the detail state; only this ViewModel writes it, with setValue for loading
     * and postValue from the callback.
     */
    val detailLiveData: LiveData<Resource<Page>> = _detailData

    // 筛选数据 - 每个type对应一个LiveData
    private val filterDataByType = HashMap<String, MutableLiveData<Resource<Page>>>()

    // 当前筛选类型
    private var currentFilterType: String = ""

    // 是否正在加载
    private var isLoading = false

    // 已发送的筛选请求key
    private val filterRequestKeys = HashSet<Int>()

    /**
     * 加载IP详情页数据
     * @param characterQipuId IP的characterQipuId
     * @param isRefresh 是否刷新
     */
    fun loadDetail(characterQipuId: String, isRefresh: Boolean) {
        // 防止重复请求
        if (isLoading) {
            Logger.d(TAG, "IP详情页数据正在请求中，不重复请求")
            return
        }

        // 如果不是刷新且已有数据，不重复请求
        if (!isRefresh && _detailData.value?.status == Status.SUCCESS 
            && _detailData.value?.data != null) {
            Logger.d(TAG, "IP详情页已有数据，非刷新模式不重复请求")
            return
        }

        // Reaching here means no request is in flight and either isRefresh is true or no
        // successful page with data is held, for example after an error or before the first load.
        isLoading = true
        // setValue is synchronous and must run on the main thread, so observers see the loading
        // state before the request is sent; the callbacks use postValue, which may be called from
        // any thread.
        _detailData.setValue(Resource.factory.loading("正在加载IP详情页数据"))

        val requestParams = RequestFactory.createIpHomeRequest(characterQipuId)

        Logger.d(TAG, "请求IP详情页数据: characterQipuId=$characterQipuId, URL=${requestParams.url}")

        // Keying by this.hashCode() lets onCleared cancel this request with the same key.
        CartoonRequestManager.getInstance()
            .send(this.hashCode(), requestParams, object : ResponseCallback<String> {
                override fun onSuccess(code: Int, obj: String?) {
                    // Cleared first so that every path below, including the redirects to onFail,
                    // leaves the ViewModel able to load again.
                    isLoading = false
                    Logger.i(TAG, "IP详情页数据请求成功: code=$code")

                    if (TextUtils.isEmpty(obj)) {
                        onFail(0, "IP详情页数据为空")
                        return
                    }

                    try {
                        val page = ParserHolder.getInstance().parsePage(obj)
                        if (page == null) {
                            onFail(0, "解析IP详情页数据失败")
                            return
                        }

                        // 检查是否有卡片数据
                        if (page.cards == null || page.cards.isEmpty()) {
                            // A parsed page whose card list is null or empty is reported as empty
                            // rather than as success.
                            _detailData.postValue(Resource.factory.empty("IP详情页数据为空", "A00000"))
                            Logger.d(TAG, "IP详情页数据为空")
                            return
                        }

                        _detailData.postValue(Resource.factory.ofSuccess(page, "A00000"))
                        Logger.d(TAG, "IP详情页数据解析成功: cardCount=${page.cards?.size ?: 0}")
                    } catch (e: Exception) {
                        Logger.e(TAG, "解析IP详情页数据异常: ${e.message}")
                        // A parse exception ends in the same error Resource as a network failure.
                        onFail(0, "解析IP详情页数据异常: ${e.message}")
                    }
                }

                override fun onFail(code: Int, obj: Any?) {
                    isLoading = false
                    Logger.e(TAG, "IP详情页数据请求失败: code=$code, error=$obj")
                    _detailData.postValue(
                        Resource.factory.ofError(
                            "A00001",
                            "IP详情页数据请求失败: ${obj}"
                        )
                    )
                }
            })
    }

    /**
     * 加载IP筛选数据
     * @param characterQipuId IP的characterQipuId
     * @param filterType 筛选类型
     */
    fun loadFilter(characterQipuId: String, filterType: String) {
        currentFilterType = filterType

        // 确保有对应type的LiveData
        if (!filterDataByType.containsKey(filterType)) {
            // Created here if getFilterData has not done so yet, so a fragment that calls
            // getFilterData later still gets this same instance.
            filterDataByType[filterType] = MutableLiveData()
        }

        val filterData = filterDataByType[filterType]!!

        // 如果已有数据，不重复请求
        if (filterData.value?.status == Status.SUCCESS 
            && filterData.value?.data != null) {
            Logger.d(TAG, "使用缓存的筛选数据: filterType=$filterType")
            return
        }

        val requestParams = RequestFactory.createIpFilterRequest(
            characterQipuId,
            filterType
        )

        Logger.d(TAG, "请求IP筛选数据: characterQipuId=$characterQipuId, filterType=$filterType, URL=${requestParams.url}")

        // The key is the hash of filterType followed by the ID, for example "a" and "1" give the
        // hash of "a1"; it is recorded so onCleared can cancel it, and the set keeps each key only
        // once.
        val requestKey = (filterType + characterQipuId).hashCode()
        filterRequestKeys.add(requestKey)
        CartoonRequestManager.getInstance()
            .send(requestKey, requestParams, FilterCallback(filterType, filterData))
    }

    /**
     * 筛选数据回调类
     */
    class FilterCallback(
        private val filterType: String,
        private val filterData: MutableLiveData<Resource<Page>>
    ) : ResponseCallback<String> {
        /**
         * Follows the same steps as the detail callback but writes only into the LiveData it was
         * given, so a result for one filter type never touches another; as a nested class it holds
         * no reference to the ViewModel.
         */
        override fun onSuccess(code: Int, obj: String?) {
            Logger.i(TAG, "IP筛选数据请求成功: filterType=$filterType, code=$code")

            if (TextUtils.isEmpty(obj)) {
                onFail(0, "IP筛选数据为空")
                return
            }

            try {
                val page = ParserHolder.getInstance().parsePage(obj)
                if (page == null) {
                    onFail(0, "解析IP筛选数据失败")
                    return
                }

                // 检查是否有卡片数据
                if (page.cards == null || page.cards.isEmpty()) {
                    filterData.postValue(Resource.factory.empty("IP筛选数据为空", "A00000"))
                    Logger.d(TAG, "IP筛选数据为空: filterType=$filterType")
                    return
                }

                filterData.postValue(Resource.factory.ofSuccess(page, "A00000"))
                Logger.d(TAG, "IP筛选数据解析成功: filterType=$filterType, cardCount=${page.cards?.size ?: 0}")
            } catch (e: Exception) {
                Logger.e(TAG, "解析IP筛选数据异常: filterType=$filterType, ${e.message}")
                onFail(0, "解析IP筛选数据异常: ${e.message}")
            }
        }

        override fun onFail(code: Int, obj: Any?) {
            Logger.e(TAG, "IP筛选数据请求失败: filterType=$filterType, code=$code, error=$obj")
            filterData.postValue(
                Resource.factory.ofError(
                    "A00001",
                    "IP筛选数据请求失败: ${obj}"
                )
            )
        }
    }

    /**
     * 获取指定筛选类型的数据LiveData
     * 用于Fragment订阅数据更新
     * @param filterType 筛选类型
     * @return 该筛选类型对应的LiveData
     */
    fun getFilterData(filterType: String): LiveData<Resource<Page>> {
        if (!filterDataByType.containsKey(filterType)) {
            filterDataByType[filterType] = MutableLiveData()
        }
        // Creating on demand lets a fragment subscribe before loadFilter runs; loadFilter later
        // posts into this same instance.
        return filterDataByType[filterType]!!
    }

    /**
     * ViewModel清理时自动调用
     * 取消所有网络请求
     */
    override fun onCleared() {
        // Cancels the detail key and every filter key sent so far, and leaves all LiveData values
        // as they are.
        super.onCleared()
        // 取消详情页请求
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        // 取消所有筛选请求
        filterRequestKeys.forEach { requestKey ->
            CartoonRequestManager.getInstance()
                .cancelByKey(requestKey)
        }
        Logger.d(TAG, "ViewModel已清理，取消所有请求")
    }
}
