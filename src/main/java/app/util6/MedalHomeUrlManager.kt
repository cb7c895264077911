/*
 * Fetches the medal home URL from the get_medal_home_url endpoint and caches it in PrefsStore
 * under kMedalMyAssetsURL. getCachedMyAssetsUrl reads it back, returning null for an empty value.
 * Each request takes a new id from requestCounter and stores it in pendingRequestId, so only the
 * latest request's response writes the cache. Every response still reaches its own callback
 * through MainThreadExecutor.
 */
package app.util6

import app.ads.CartoonApi
import app.globals.AppContext
import logging.LogHolder
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.MainThreadExecutor
import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONObject

/**
 * 我的勋章页面URL管理
 *
 * URL 获取：调用 get_medal_home_url API，存入本地缓存 "kMedalMyAssetsURL"
 */
object MedalHomeUrlManager {

    private const val TAG = "MedalHomeURLManager"
    private const val KEY_MEDAL_MY_ASSETS_URL = "kMedalMyAssetsURL"

    /**
     * Holds the id of the latest request; only that request's response updates the cache.
     */
    private var pendingRequestId: Int? = null

    private var requestCounter = 0

    /**
     * 获取缓存的"我的资产"URL
     */
    @JvmStatic
    fun getCachedMyAssetsUrl(): String? {
        val url = PrefsStore.getString(AppContext.c(), KEY_MEDAL_MY_ASSETS_URL, "")
        // The empty default stands for "not cached", so callers get null rather than an empty
        // string.
        return if (url.length > 0) url else null
    }

    private fun notifyResult(callback: MedalUrlCallback?, url: String?) {
        if (callback == null) return
        // The result is posted through MainThreadExecutor rather than delivered directly; a null
        // callback, as from refreshMedalHomeUrl, skips the post.
        MainThreadExecutor.getInstance().post {
            invokeCallback(callback, url)
        }
    }

    private fun invokeCallback(callback: MedalUrlCallback, url: String?) {
        callback.onResult(url)
    }

    /**
     * 请求 get_medal_home_url 接口，带回调通知
     * @param callback 请求完成后的回调，url 不为空时表示成功
     */
    @JvmStatic
    fun requestMedalHomeUrl(callback: MedalUrlCallback?) {
        val requestParams = RequestParams<Any>()
        val urlBuilder = StringBuffer(CartoonApi.baseUrl())
        urlBuilder.append(CartoonApi.getMedalHomeUrl)
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        requestParams.setUrl(urlBuilder.toString())
        requestParams.disableAutoAddParams()

        // Each request gets its own id, so responses can be told apart.
        val requestId = ++requestCounter
        // Example: if requests 1 and 2 overlap, a late reply to 1 finds pendingRequestId set to 2
        // and does not write the cache, but its own callback still receives the URL.
        pendingRequestId = requestId

        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String?) {
                val isLatest = pendingRequestId == requestId
                if (isLatest) pendingRequestId = null

                var url: String? = null
                if (!response.isNullOrEmpty()) {
                    try {
                        val json = JSONObject(response)
                        // optString returns an empty string, not null, for a missing key, and the
                        // checks below treat that as no URL.
                        url = json.optString("medal_home_url")
                    } catch (e: Exception) {
                        LogHolder.m(TAG, "parse medal_home_url error", e)
                    }
                }

                LogHolder.f(TAG, "get_medal_home_url success, url=$url")

                if (isLatest && !url.isNullOrEmpty()) {
                    PrefsStore.put(AppContext.c(), KEY_MEDAL_MY_ASSETS_URL, url)
                }

                // An empty or missing URL reaches the callback as null, so a non-null argument
                // always means success.
                notifyResult(callback, if (!url.isNullOrEmpty() && url.length > 0) url else null)
            }

            override fun onFail(code: Int, error: Any?) {
                // The id is cleared only if this was the latest request, so a newer request still
                // in flight keeps its claim on the cache.
                if (pendingRequestId == requestId) pendingRequestId = null

                LogHolder.C(TAG, "get_medal_home_url fail, code=$code")
                notifyResult(callback, null)
            }
        })
    }

    /**
     * 拉取/刷新 get_medal_home_url，成功后存入缓存
     */
    @JvmStatic
    fun refreshMedalHomeUrl() {
        requestMedalHomeUrl(null)
    }

    /**
     * 勋章 URL 请求结果回调
     */
    interface MedalUrlCallback {
        fun onResult(url: String?)
    }
}
