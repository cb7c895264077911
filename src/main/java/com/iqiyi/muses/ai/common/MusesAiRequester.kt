/*
 * Sends two signed backend requests for an AI task: an initial upload of user material, and a
 * lookup of the task's result by task id. Each public method builds a key-sorted parameter map. It
 * wraps the caller's callback in a ResponseHandler that turns a parsed response whose isSuccess is
 * false into a failure, then hands it through a forwarder to a private method that signs, builds
 * and enqueues an OkHttp call. The OkHttp callbacks parse the body on the thread OkHttp calls them
 * on, then post success or failure through ApiClient.mainHandler.
 */
package com.iqiyi.muses.ai.common

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.ai.common.model.AiResult
import com.iqiyi.muses.data.remote.requester.ApiClient
import com.iqiyi.muses.data.remote.requester.BaseRequester
import com.iqiyi.muses.data.remote.requester.ResponseCallback
import com.iqiyi.muses.data.remote.requester.ResponseHandler
import logging.Logger
import muses.base.core.net.model.ApiResponse
import muses.base.core.net.model.RequestParams
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.TreeMap

class MusesAiRequester : BaseRequester() {

    /**
     * 初始化资源
     */
    fun initResource(aiCode: String, materialUrl: String, materialType: String, customParams: String, callback: ResponseCallback<AiResult>) {
        Logger.log(TAG, "initResource, aiCode:${aiCode}, url: ${materialUrl}, type: ${materialType}, customParams: ${customParams}")
        // A TreeMap iterates keys alphabetically whatever the insertion order, so these come out
        // as ai_code, custom_params, result_url_type, user_material_type, user_material_url.
        val params = TreeMap<String, String>().apply {
            this["ai_code"] = aiCode
            this["user_material_url"] = materialUrl
            this["user_material_type"] = materialType
            this["custom_params"] = customParams
            // Every upload sends result_url_type as the fixed string "2"; callers cannot change
            // it.
            this["result_url_type"] = "2"
        }
        val requestParams = RequestParams.of(params)
        val forwarder = ResponseHandler<AiResult>().apply {
            // A reply that parsed fine can still be a failure. When isSuccess is false the caller
            // gets a RuntimeException built from code and msg, so code "E1" with msg "busy"
            // becomes "(E1) busy". The trailing Unit makes the lambda return Unit.
            onSuccess = { if (it.isSuccess) callback.onSuccess(it) else callback.onFailure(RuntimeException("(${it.code}) ${it.msg}")); Unit }
            onFailure = { callback.onFailure(it) }
        }
        // The forwarder adds no logic of its own; it only relays both outcomes to the handler
        // above.
        val configResponse = UploadResultForwarder(forwarder)
        initResource(requestParams, configResponse)
    }

    /**
     * 获取结果
     */
    fun fetchResult(taskId: String, callback: ResponseCallback<AiResult>) {
        Logger.log(TAG, "getResult, taskId: $taskId")
        val params = TreeMap<String, String>().apply {
            this["task_id"] = taskId
        }
        val forwarder = ResponseHandler<AiResult>().apply {
            onSuccess = { if (it.isSuccess) callback.onSuccess(it) else callback.onFailure(RuntimeException("(${it.code}) ${it.msg}")); Unit }
            onFailure = { callback.onFailure(it) }
        }
        val configResponse = GetResultForwarder(forwarder)
        fetchResult(params, configResponse)
    }

    /**
     * Delegates each outcome unchanged to the wrapped handler.
     */
    private class UploadResultForwarder(private val handler: ResponseHandler<AiResult>) : ResponseCallback<AiResult> {
        override fun onSuccess(response: ApiResponse<AiResult>) {
            handler.onSuccess(response)
        }

        override fun onFailure(error: Throwable) {
            handler.onFailure(error)
        }
    }

    private class GetResultForwarder(private val handler: ResponseHandler<AiResult>) : ResponseCallback<AiResult> {
        override fun onSuccess(response: ApiResponse<AiResult>) {
            handler.onSuccess(response)
        }

        override fun onFailure(error: Throwable) {
            handler.onFailure(error)
        }
    }

    private fun initResource(params: RequestParams, callback: ResponseCallback<AiResult>) {
        val path = "/backend/business/ai/initial_upload"
        val signature = TreeMap<String, String>()
        // Signing writes into a separate, initially empty map. Only that map goes into the URL,
        // while the upload parameters travel in the POST body.
        signRequest(signature, path, "POST", params)
        val requestBody = params.toRequestBody()
        val url = ApiClient.buildUrl(this, path, signature)
        val request = Request.Builder().url(url).method("POST", requestBody).build()
        val logId = newLogId(request)
        log(logId, "--> (POST) $url")
        // The body is logged only when a request body exists and bodyToString returns non-null.
        requestBody?.bodyToString()?.also { log(logId, "--> Body: $it") }
        ApiClient.client(this).newCall(request).enqueue(UploadResultCallback(this, logId, callback))
    }

    /**
     * The caller's map itself gains the signature entries, because it is signed in place rather
     * than copied.
     */
    private fun fetchResult(params: TreeMap<String, String>, callback: ResponseCallback<AiResult>) {
        val path = "/backend/business/ai/get_result"
        // the query parameters are signed in place and then used for the URL
        val signature = params.apply { signRequest(this, path, "GET") }
        val url = ApiClient.buildUrl(this, path, signature)
        // A GET carries no body, so every parameter reaches the server through the signed URL.
        val request = Request.Builder().url(url).method("GET", null).build()
        val logId = newLogId(request)
        log(logId, "--> (GET) $url")
        ApiClient.client(this).newCall(request).enqueue(GetResultCallback(this, logId, callback))
    }

    private class UploadResultCallback(private val apiClient: ApiClient, private val logId: String, private val callback: ResponseCallback<AiResult>) : Callback {
        /**
         * Transport errors are logged here, then handed to the caller through mainHandler, like
         * parse failures.
         */
        override fun onFailure(call: Call, e: IOException) {
            apiClient.log(logId, "<-- (${e.javaClass.simpleName}) ${e.message}")
            ApiClient.mainHandler.post { callback.onFailure(e) }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                val code = response.code
                // The body can be read only once. It is logged before the status check, so error
                // replies are logged too. A null body logs "null", and json!! below then throws,
                // which ends up in the catch block.
                val json = response.body?.string().also { apiClient.log(logId, "<-- ($code) $it") }
                // A non-2xx status such as 500 throws IllegalStateException("HTTP code: 500"),
                // which the catch block reports as a failure.
                if (!response.isSuccessful) error("HTTP code: $code")
                val obj = JSONObject(json!!)
                val type = UploadResultTypeToken().type
                // The first branch applies only when AiResult is JSONObject itself. Otherwise the
                // "data" field is deserialized with Gson, and a missing "data" key makes obj.get
                // throw.
                val apiResponse = if (AiResult::class.java == JSONObject::class.java) {
                    ApiResponse(obj.optString("code"), obj.optString("msg"), obj as? AiResult)
                } else {
                    // optString does not fail when code or msg is absent, so only the "data"
                    // lookup and Gson parsing can reject a well-formed reply here.
                    ApiResponse(obj.optString("code"), obj.optString("msg"), apiClient.gson().fromJson<AiResult>(obj.get("data").toString(), type))
                }
                // The success path is posted rather than called directly, so ResponseHandler's
                // isSuccess check runs through mainHandler.
                ApiClient.mainHandler.post(UploadSuccessRunnable(apiResponse, this))
            } catch (e: Throwable) {
                ApiClient.mainHandler.post(UploadFailureRunnable(e, this))
            }
        }

        /**
         * The anonymous-subclass TypeToken captures AiResult as a Type for Gson.
         */
        private class UploadResultTypeToken : TypeToken<AiResult>()

        /**
         * The runnable reaches its owner's private callback, which Kotlin lets nested classes
         * read.
         */
        private class UploadSuccessRunnable(private val response: ApiResponse<AiResult>, private val owner: UploadResultCallback) : Runnable {
            override fun run() {
                owner.callback.onSuccess(response)
            }
        }

        private class UploadFailureRunnable(private val error: Throwable, private val owner: UploadResultCallback) : Runnable {
            override fun run() {
                owner.callback.onFailure(error)
            }
        }
    }

    /**
     * This mirrors UploadResultCallback line for line, so any parsing change has to be made in
     * both classes.
     */
    private class GetResultCallback(private val apiClient: ApiClient, private val logId: String, private val callback: ResponseCallback<AiResult>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            apiClient.log(logId, "<-- (${e.javaClass.simpleName}) ${e.message}")
            ApiClient.mainHandler.post { callback.onFailure(e) }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                val code = response.code
                val json = response.body?.string().also { apiClient.log(logId, "<-- ($code) $it") }
                if (!response.isSuccessful) error("HTTP code: $code")
                // A null body makes json!! throw NullPointerException, which the catch below
                // reports as a failure.
                val obj = JSONObject(json!!)
                val type = GetResultTypeToken().type
                val apiResponse = if (AiResult::class.java == JSONObject::class.java) {
                    ApiResponse(obj.optString("code"), obj.optString("msg"), obj as? AiResult)
                } else {
                    ApiResponse(obj.optString("code"), obj.optString("msg"), apiClient.gson().fromJson<AiResult>(obj.get("data").toString(), type))
                }
                ApiClient.mainHandler.post(GetResultSuccessRunnable(apiResponse, this))
            } catch (e: Throwable) {
                ApiClient.mainHandler.post(GetResultFailureRunnable(e, this))
            }
        }

        private class GetResultTypeToken : TypeToken<AiResult>()

        private class GetResultSuccessRunnable(private val response: ApiResponse<AiResult>, private val owner: GetResultCallback) : Runnable {
            override fun run() {
                owner.callback.onSuccess(response)
            }
        }

        private class GetResultFailureRunnable(private val error: Throwable, private val owner: GetResultCallback) : Runnable {
            override fun run() {
                owner.callback.onFailure(error)
            }
        }
    }

    companion object {
        /**
         * TAG labels the messages sent to Logger.log by the public methods.
         */
        private const val TAG = "MusesAiRequester"
    }

}
