/*
 * Loads the goods page and publishes it as a list of GoodsPageItem plus an optional background
 * image URL, both exposed as LiveData. requestGoods lets only one request run at a time and sets
 * the loading state at once. It sends the request under this object's hashCode() as the key, so
 * onCleared can cancel it with the same key. Both callbacks clear the in-flight flag. On success
 * the raw string goes to parseGoodsResponse, which reads it with org.json and maps the list with
 * Gson.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.item.GoodsPageItem
import app.url2.UrlParamBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import lanmetra.RequestParams
import logging.Logger2
import org.json.JSONObject

/**
 * 好货页面 ViewModel
 * 
 * 职责：
 * - 请求好货页面数据
 * - 管理页面状态（加载中、成功、失败）
 * - 处理接口响应解析（包含背景图）
 * 
 * 使用方式：
 * ```kotlin
 * val viewModel = ViewModelProvider(this)[GoodsPageViewModel::class.java]
 * viewModel.goodsData.observe(this) { resource ->
 *     // 可以通过 backgroundImg 获取背景图
 * }
 * viewModel.requestGoods()  // 发起请求
 * ```
 */
class GoodsPageViewModel : ViewModel() {

    /** 商品列表数据 */
    private val _goodsData = MutableLiveData<ApiResource<List<GoodsPageItem>>>()
    val goodsData: LiveData<ApiResource<List<GoodsPageItem>>> = _goodsData

    /** 背景图数据 */
    private val _backgroundImg = MutableLiveData<String?>()
    val backgroundImg: LiveData<String?> = _backgroundImg

    /** 请求中标志 */
    private var isRequesting = false

    /**
     * 请求好货页面数据
     */
    fun requestGoods() {
        // Drops a call made while a request is pending. The flag is reset only in the two
        // callbacks below.
        if (isRequesting) {
            Logger2.info(TAG, "正在加载中，跳过请求")
            return
        }

        isRequesting = true
        // value is set synchronously, so this call must come from the main thread. The callbacks
        // use postValue, which works from any thread.
        _goodsData.value = ApiResource.loading(message = "正在加载...")

        val url = buildUrl()
        Logger2.info(TAG, "请求数据: url=$url")

        val requestParams = RequestParams<String>()

        // The key hashCode() must match the one used in onCleared so that a pending request can be
        // cancelled.
        CartoonRequestManager.getInstance().send(
            hashCode(),
            requestParams.apply { setUrl(url) },
            object : ResponseCallback<String> {
                override fun onSuccess(what: Int, data: String?) {
                    isRequesting = false
                    parseGoodsResponse(data)
                }

                override fun onFail(what: Int, error: Any?) {
                    isRequesting = false
                    Logger2.error(TAG, "请求失败: code=$what, error=$error")
                    _goodsData.postValue(
                        ApiResource.error(code = "ERROR", message = "请求失败: $error"))
                }
            }
        )
    }

    /**
     * 解析商品接口响应
     */
    private fun parseGoodsResponse(response: String?) {
        // Both null and "" give an EMPTY state rather than an error.
        if (response.isNullOrEmpty()) {
            _goodsData.postValue(ApiResource.empty("数据为空", "EMPTY"))
            return
        }

        try {
            val json = JSONObject(response)
            
            // 解析背景图
            val backgroundImgUrl = json.optString("back_ground_img", "")
            // The image is posted only when non-empty, so observers keep an earlier image. It is
            // read before the list check, so a response with an empty list can still update the
            // background.
            if (backgroundImgUrl.isNotEmpty()) {
                _backgroundImg.postValue(backgroundImgUrl)
            }
            
            val listArray = json.optJSONArray("list")

            // A missing or zero-length "list", for example {"list":[]}, ends as empty "暂无数据"
            // instead of success.
            if (listArray == null || listArray.length() == 0) {
                _goodsData.postValue(ApiResource.empty("暂无数据", "EMPTY"))
                return
            }

            // The anonymous TypeToken subclass keeps the generic List<GoodsPageItem> type for
            // Gson. The JSONArray is serialized back to a string so that Gson can map it.
            val type = object : TypeToken<List<GoodsPageItem>>() {}.type
            val goodsList: List<GoodsPageItem> = Gson().fromJson(listArray.toString(), type)

            _goodsData.postValue(ApiResource.success(goodsList, "SUCCESS"))
            Logger2.info(TAG, "解析成功: count=${goodsList.size}")

        } catch (e: Exception) {
            // A malformed body, which makes the JSONObject constructor throw, or a Gson mapping
            // failure ends here as PARSE_ERROR.
            Logger2.error(TAG, "解析异常: ${e.message}")
            _goodsData.postValue(ApiResource.error(code = "PARSE_ERROR", message = "解析异常: ${e.message}"))
        }
    }

    /**
     * 构建URL
     */
    private fun buildUrl(): String {
        // The result is the base URL, then the page path, then the default query parameters added
        // by UrlParamBuilder.
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append("ct_page_phone/goods_page")
        UrlParamBuilder.appendDefaultParams(sb)
        return sb.toString()
    }

    /**
     * ViewModel 销毁时清理资源
     */
    override fun onCleared() {
        super.onCleared()
        // Cancels whatever is still pending under the key used in requestGoods.
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        Logger2.info(TAG, "ViewModel 已清理")
    }

    companion object {
        private const val TAG = "GoodsPageViewModel"
    }
}
