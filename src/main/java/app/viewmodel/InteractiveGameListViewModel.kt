/*
 * Loads the interactive game list into LiveData and reports game plays, using the report result to
 * decide whether the list must be fetched again. requestList sends a JSON request keyed by
 * hashCode(), and parseList accepts it only when isSuccess sees code 0 and resultCode "A00000".
 * Reports go through the companion GameReporter under one fixed key shared by every caller. When a
 * report made through reportGame returns, its callback passes the body to parseReport unless the
 * ViewModel has been cleared. A resultCode of "E00001" then calls requestList(false), which
 * refreshes the list without showing the loading state again. The static report path only logs
 * results.
 */
package app.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.item.InteractiveGameItem
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger2
import org.json.JSONObject

/**
 * 互动游戏列表 ViewModel
 *
 * 职责：
 * - 请求游戏列表
 * - 管理页面状态（加载中、成功、失败）
 * - 支持上报游戏
 *
 * 使用方式：
 * ```kotlin
 * val viewModel = ViewModelProvider(this)[InteractiveGameListViewModel::class.java]
 * viewModel.listData.observe(this) { resource -> ... }
 * viewModel.requestList()  // 请求列表（默认首屏带 loading）
 * viewModel.requestList(false) // 刷新列表（不复位到 loading）
 * viewModel.reportGame(gameId) // 上报游戏
 * ```
 */
class InteractiveGameListViewModel : ViewModel() {

    /**
     * One guard serves both the first load and the refresh started by a report. An "E00001" that
     * arrives while a list request is pending is therefore dropped.
     */
    private var isRequesting = false

    private val _listData = MutableLiveData<ApiResource<List<InteractiveGameItem>>>()
    val listData: LiveData<ApiResource<List<InteractiveGameItem>>> = _listData

    @Volatile
    private var isCleared = false

    /**
     * 请求游戏列表。
     */
    fun requestList(reset: Boolean = true) {
        if (isRequesting) {
            Logger2.info(TAG, "list request in flight, skip")
            return
        }
        isRequesting = true
        // With reset false, the last success or error stays on screen until the new result is
        // posted.
        if (reset) {
            // 只有首屏/强制刷新才重置到 loading，避免上报触发的刷新导致 UI 回到 loading
            _listData.value = ApiResource.loading()
        }

        val url = buildListUrl()
        Logger2.info(TAG, "request list: $url")

        // The default parameters are already in the URL from buildListUrl, and automatic parameter
        // adding is turned off for this request. The response is read as a JSONObject.
        val params = RequestParams<JSONObject>().also {
            it.setUrl(url)
            it.setResponseClass(JSONObject::class.java)
            it.disableAutoAddParams()
        }

        // The key hashCode() matches the one cancelled in onCleared. Report requests use a
        // separate key, so this cancellation does not touch them.
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<JSONObject> {
            override fun onSuccess(what: Int, data: JSONObject?) {
                isRequesting = false
                parseList(data)
            }

            override fun onFail(what: Int, error: Any?) {
                isRequesting = false
                Logger2.error(TAG, "list request fail: code=$what, error=$error")
                _listData.postValue(ApiResource.error("ERROR", "request fail"))
            }
        })
    }

    /** 发起游戏上报，结果返回后由 parseReport 处理 */
    fun reportGame(gameId: String) {
        // The lambda holds this ViewModel. The isCleared check keeps a late result from updating
        // LiveData or starting a new list request after clearing.
        GameReporter.reportWithCallback(gameId) { data ->
            if (!isCleared) parseReport(data)
        }
    }

    override fun onCleared() {
        super.onCleared()
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
        // REQUEST_TAG_REPORT is shared by all report calls, including the static report(), so
        // pending reports are left to finish and only this instance stops handling their results.
        isCleared = true
        Logger2.info(TAG, "ViewModel cleared")
    }

    private fun buildListUrl(): String {
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append("views_game/interactive_game/list")
        UrlParamBuilder.appendDefaultParams(sb)
        return sb.toString()
    }

    /**
     * Parse list response. Games are read from `games` or, if absent, from `data.games`.
     */
    private fun parseList(data: JSONObject?) {
        // A null body is an error here, not an empty state.
        if (data == null) {
            _listData.postValue(ApiResource.error("EMPTY_BODY", "empty body"))
            return
        }

        try {
            // A business failure posts the server's resultCode and message. For example, code 0
            // with resultCode "E00001" fails isSuccess and posts error("E00001", message).
            if (!isSuccess(data)) {
                val code = data.opt("code")
                val legacyResultCode = data.optString("resultCode")
                Logger2.error(TAG, "list biz fail: code=$code, resultCode=$legacyResultCode")
                val resultCode = data.optString("resultCode")
                val resultMessage = data.optString("message")
                _listData.postValue(ApiResource.error(
                    code = resultCode,
                    message = resultMessage
                ))
                return
            }

            // The top-level "games" array is used if present; otherwise data.games is used.
            // optJSONArray returns null when a key is missing or is not an array.
            val gamesArray = data.optJSONArray("games") ?: data.optJSONObject("data")?.optJSONArray("games")
            if (gamesArray == null || gamesArray.length() == 0) {
                _listData.postValue(ApiResource.empty("empty games", "A00000"))
                return
            }

            val items = ArrayList<InteractiveGameItem>()
            for (i in 0 until gamesArray.length()) {
                // Entries that are not objects are skipped. Missing fields become "" through
                // optString.
                val obj = gamesArray.optJSONObject(i) ?: continue
                items.add(
                    InteractiveGameItem(
                        gameId = obj.optString("game_id"),
                        gameName = obj.optString("game_name"),
                        imageUrl = obj.optString("image_url"),
                        gameUrl = obj.optString("game_url")
                    )
                )
            }

            // Because entries can be skipped, a non-empty array can still yield no items and end
            // as empty.
            if (items.isEmpty()) {
                _listData.postValue(ApiResource.empty("empty games", "A00000"))
            } else {
                _listData.postValue(ApiResource.success(items, "A00000"))
                Logger2.info(TAG, "list success: count=${items.size}")
            }
        } catch (e: Exception) {
            // Any exception thrown while building the items becomes PARSE_ERROR, using the
            // exception message when there is one.
            Logger2.error(TAG, "list parse error: ${e.message}")
            _listData.postValue(ApiResource.error("PARSE_ERROR", e.message ?: "parse error"))
        }
    }

    /**
     * Parse report response.
     * 重要：当 resultCode == "E00001" 时，游戏列表有更新，需重新请求列表
     */
    private fun parseReport(data: JSONObject?) {
        if (data == null) {
            Logger2.error(TAG, "report empty body")
            return
        }
        val resultCode = data.optString("resultCode")
        // On success the report is only logged, and the list stays as it is.
        if (isSuccess(data)) {
            Logger2.info(TAG, "report success, game recorded")
            return
        }
        // Failure codes other than "E00001" are only logged.
        Logger2.error(TAG, "report biz fail: code=${data.opt("code")}, resultCode=$resultCode")
        // 如果返回 E00001，说明游戏列表有更新，需要重新请求列表
        if ("E00001" == resultCode) {
            // 上报触发的刷新不复位到 loading
            requestList(false)
        }
    }

    /**
     * Both conditions are required. A missing code defaults to -1, and code 0 with an empty
     * resultCode still fails.
     */
    private fun isSuccess(data: JSONObject): Boolean {
        val codeOk = (data.optInt("code", -1) == 0)
        val resultCodeOk = ("A00000" == data.optString("resultCode"))
        return codeOk && resultCodeOk
    }

    /**
     * 游戏上报相关方法
     */
    companion object GameReporter {

        /**
         * The instance methods share this tag, so list and report logs appear under one name.
         */
        private const val TAG = "InteractiveGameListViewModel"
        /** 上报请求专用唯一标识，与列表请求hash可区分，取消时互不影响 */
        private val REQUEST_TAG_REPORT = 1635530938

        /**
         * game_id is added last, after the default parameters, and percent-encoded through
         * Uri.encode.
         */
        private fun buildReportUrl(gameId: String): String {
            val sb = StringBuffer(CartoonApi.getBaseUrl())
            sb.append("views_game/interactive_game/report")
            UrlParamBuilder.appendDefaultParams(sb)
            // 拼接 game_id 并编码
            return sb.append("&").append("game_id").append("=")
                .append(Uri.encode(gameId, "UTF-8")).toString()
        }

        /**
         * 上报游戏，不关心结果。
         * 注意：该方法为工具调用，不会修改列表数据。
         */
        @JvmStatic
        fun report(gameId: String) {
            // 委托给回调版（无回调时仅记录结果）
            reportWithCallback(gameId)
        }

        /**
         * 上报游戏，并在结果返回时回调。
         * - 传入的 callback 在网络返回时被调用。
         */
        fun reportWithCallback(gameId: String, callback: ((JSONObject?) -> Unit)? = null) {
            // Empty or whitespace-only ids are never sent, and the callback is not called for
            // them.
            if (gameId.isBlank()) {
                Logger2.error(TAG, "skip report: empty game_id")
                return
            }

            val url = buildReportUrl(gameId)
            Logger2.info(TAG, "report game: $url")

            val requestParams = RequestParams<JSONObject>().also {
                it.setUrl(url)
                it.setResponseClass(JSONObject::class.java)
                it.disableAutoAddParams()
            }

            // Every report, from any instance or from report(), is sent under this one fixed key.
            CartoonRequestManager.getInstance().send(
                REQUEST_TAG_REPORT,
                requestParams,
                GameReportCallback(callback)
            )
        }

        /**
         * When a callback is given, it decides what to do with the response. Without one, the
         * response is only logged, using the same rule as isSuccess: code 0 and resultCode
         * "A00000".
         */
        private class GameReportCallback(private val callback: ((JSONObject?) -> Unit)?) :
            ResponseCallback<JSONObject> {

            override fun onSuccess(what: Int, data: JSONObject?) {
                // The callback receives the body even when it is null. onFail never calls it, so
                // parseReport sees only responses that reached onSuccess.
                if (callback != null) {
                    callback.invoke(data)
                } else {
                    // 无回调时仅记录结果
                    if (data == null) {
                        Logger2.error(TAG, "report empty body")
                        return
                    }
                    val resultCode = data.optString("resultCode")
                    val codeOk = (data.optInt("code", -1) == 0)
                    val resultOk = ("A00000" == resultCode)
                    if (codeOk && resultOk) {
                        Logger2.info(TAG, "report success, game recorded")
                    } else {
                        Logger2.error(
                            TAG,
                            "report biz fail: code=${data.opt("code")}, resultCode=$resultCode"
                        )
                    }
                }
            }

            /**
             * A network failure is only logged. It is not retried, and no callback is called.
             */
            override fun onFail(what: Int, error: Any?) {
                Logger2.error(TAG, "report fail: code=$what, error=$error")
            }
        }
    }
}
