/*
 * Fetches the photo-tool list for a resource id over HTTP and reports the raw response string
 * through a small callback interface. fetchBrateNoList builds the URL from the base URL, the
 * default parameters and res_id. It hands the request to the shared request manager along with an
 * adapter. The adapter converts the manager's coded success and failure callbacks into plain
 * onSuccess and onFail calls.
 */
package app.ralsavel

import app.ads.CartoonApi
import logging.Logger
import app.url2.UrlParamBuilder
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import lanmetra.RequestParams

/**
 * 负责拍照道具数据的网络获取，不参与任何 UI 逻辑。
 */
class BrateNoRepository {

    companion object {
        private const val LOG_TAG_PHOTO_PROP = "BrateNoRepository"
    }

    /**
     * onSuccess receives the raw non-empty body; onFail receives a short human-readable message,
     * not an error code.
     */
    interface BrateNoCallback {
        fun onSuccess(data: String)
        fun onFail(error: String)
    }

    fun fetchBrateNoList(resId: String, callback: BrateNoCallback) {
        val requestParam = RequestParams<String>()
        val urlBuilder = StringBuffer(CartoonApi.baseUrl()).apply {
            append("activity/club/ugc/getTakePhotoTools")
            UrlParamBuilder.appendDefaultParams(this)
            // res_id is added last, after the default parameters have already started the query
            // string.
            append("&res_id=").append(resId)
        }
        requestParam.apply {
            url = urlBuilder.toString()
            disableAutoAddParams()
        }

        Logger.info(LOG_TAG_PHOTO_PROP, "requestBrateNoList: ${requestParam.url}")
        // The first argument is derived from resId, so requests for the same resId pass the same
        // value.
        CartoonRequestManager.getInstance().send(
            resId.hashCode(),
            requestParam,
            BrateNoCallbackAdapter(callback)
        )
    }

    private class BrateNoCallbackAdapter(
        private val callback: BrateNoCallback
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, response: String?) {
            Logger.info(LOG_TAG_PHOTO_PROP, "requestBrateNoList: success")
            // A null or empty body counts as a failure even though the request itself succeeded.
            if (response.isNullOrEmpty()) {
                callback.onFail("数据为空")
            } else {
                callback.onSuccess(response)
            }
        }

        override fun onFail(code: Int, extra: Any?) {
            Logger.warn(LOG_TAG_PHOTO_PROP, "requestBrateNoList: fail, code=$code")
            // Every failure code collapses into the same message; the code appears only in the
            // log.
            callback.onFail("请求失败")
        }
    }
}
