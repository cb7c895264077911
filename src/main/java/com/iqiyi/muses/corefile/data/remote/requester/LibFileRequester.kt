/*
 * Searches the backend for material kits by resource code, either as a GET with everything in the
 * query string or as a POST that also sends file_info as a form body. Each search builds its
 * parameters, wraps the caller's callback in a ResponseHandler, and enqueues an OkHttp call. That
 * call's callback logs the reply, parses the JSON envelope and posts the outcome to
 * ApiClient.mainHandler. From there the outcome goes through DispatchCallback or ForwardCallback
 * into the handler, which passes envelopes that report success to the caller and turns the rest
 * into a RuntimeException. Request and reply log lines share the id returned by logRequest.
 */
package com.iqiyi.muses.corefile.data.remote.requester

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.corefile.model.entity.MaterialKit
import com.iqiyi.muses.corefile.util.DeviceInfo
import com.iqiyi.muses.data.remote.requester.ApiClient
import com.iqiyi.muses.data.remote.requester.BaseRequester
import com.iqiyi.muses.data.remote.requester.ResponseCallback
import com.iqiyi.muses.data.remote.requester.ResponseHandler
import com.iqiyi.muses.network.model.ApiResponse
import com.iqiyi.muses.network.model.RequestForm
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

internal class LibFileRequester : BaseRequester() {

    /**
     * Returns at once; the result arrives later through callback, either as onSuccess with a
     * successful envelope or as onFailure with a network, HTTP, parse or envelope error.
     */
    fun searchGet(
        resourceTypes: Collection<String>,
        callback: ResponseCallback<List<MaterialKit>>,
    ) {
        // Resource codes are sent as one comma-separated value, e.g. ["a", "b"] becomes "a,b"; an
        // empty collection sends an empty string.
        val params = buildParams(
            "resource_codes" to resourceTypes.joinToString(","),
            "app_version" to "2.5.5.6",
            "soc" to DeviceInfo.soc(),
            "phone_model" to DeviceInfo.phoneModel(),
        )
        setupRequest(params, SEARCH_URL, "GET")

        val handler = ResponseHandler<List<MaterialKit>>()
        handler.handleSuccess {
            if (it.isSuccess) {
                callback.onSuccess(it)
            } else {
                // The envelope's code and message become the error text, e.g. code 500 with msg
                // "busy" gives "(500) busy".
                callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
            }
        }
        handler.handleFailure { throwable ->
            callback.onFailure(throwable)
        }

        val dispatchCallback = DispatchCallback(handler)
        val url = ApiClient.buildUrl(this, SEARCH_URL, params)
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .build()
        // The id from logRequest tags this line and the GetCallback's reply line, so the two can
        // be matched in the log.
        val requestId = logRequest(request)
        log(requestId, "--> (GET) $url")

        // enqueue runs the call on OkHttp's own threads, so this method never blocks and
        // GetCallback's methods run off the caller's thread.
        ApiClient.httpClient(this)
            .newCall(request)
            .enqueue(GetCallback(this, requestId, dispatchCallback))
    }

    fun searchPost(
        resourceTypes: Collection<String>,
        fileInfo: String,
        callback: ResponseCallback<List<MaterialKit>>,
    ) {
        val params = buildParams(
            "resource_codes" to resourceTypes.joinToString(","),
            "app_version" to "2.5.5.6",
            "soc" to DeviceInfo.soc(),
            "phone_model" to DeviceInfo.phoneModel(),
        )
        // file_info goes only in the form body, while the other fields stay in the query string
        // built below.
        val requestForm = RequestForm.create(buildParams("file_info" to fileInfo))
        setupRequest(params, SEARCH_URL, "POST", requestForm)

        val handler = ResponseHandler<List<MaterialKit>>()
        handler.handleSuccess {
            if (it.isSuccess) {
                callback.onSuccess(it)
            } else {
                callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
            }
        }
        handler.handleFailure { throwable ->
            callback.onFailure(throwable)
        }

        val requestBody = requestForm.requestBody
        val forwardCallback = ForwardCallback(handler)
        val url = ApiClient.buildUrl(this, SEARCH_URL, params)
        val request = Request.Builder()
            .url(url)
            .method("POST", requestBody)
            .build()
        val logId = logRequest(request)
        log(logId, "--> (POST) $url")
        // The body is logged only when the form produced a body and it could be read back.
        requestBody?.readBody()?.let { body -> log(logId, "--> Body: $body") }

        ApiClient.httpClient(this)
            .newCall(request)
            .enqueue(PostCallback(this, logId, forwardCallback))
    }

    /**
     * Turns the raw OkHttp reply into an ApiResponse and hands either the response or the error to
     * callback by posting to ApiClient.mainHandler.
     */
    private class GetCallback(
        val requester: ApiClient,
        val requestId: String,
        val callback: ResponseCallback<List<MaterialKit>>,
    ) : Callback {

        /**
         * A subclass keeps the List<MaterialKit> type argument at runtime, so Gson can build the
         * list elements.
         */
        class ResultListTypeToken : TypeToken<List<MaterialKit>>()

        override fun onFailure(call: Call, e: IOException) {
            /**
             * Connection-level failures log the exception's simple class name and message, then
             * reach the callback as the original IOException.
             */
            requester.log(requestId, "<-- (${e.javaClass.simpleName}) ${e.message}")
            ApiClient.mainHandler.post {
                callback.onFailure(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            runCatching {
                val httpCode = response.code
                val body = response.body?.string()
                requester.log(requestId, "<-- ($httpCode) $body")

                // A non-2xx status is thrown inside runCatching, so it ends in FailureRunnable
                // rather than reaching the parser.
                if (!response.isSuccessful) {
                    throw IllegalStateException("HTTP code: $httpCode")
                }

                // A null body fails here with a NullPointerException and malformed text fails with
                // a JSONException; runCatching catches both.
                val json = JSONObject(body!!)
                // optString gives an empty string when code or msg is missing, so those keys are
                // not required.
                val code = json.optString("code")
                val msg = json.optString("msg")
                // Only a JSONObject payload type is taken as-is; everything else is parsed from "data"
                val apiResponse: ApiResponse<out List<MaterialKit>> =
                    if (List::class.java == JSONObject::class.java) {
                        ApiResponse<List<MaterialKit>>(
                            code = code,
                            msg = msg,
                            data = json as? List<MaterialKit>,
                        )
                    } else {
                        // The "data" value is turned back into text and parsed by Gson; json.get
                        // throws when the key is absent, which also ends in FailureRunnable.
                        val type = ResultListTypeToken().getType()
                        val data = requester.gson.fromJson<List<MaterialKit>>(
                            json.get("data").toString(),
                            type
                        )
                        ApiResponse(code, msg, data)
                    }
                // Posting both outcomes to mainHandler means callback runs on that handler's
                // thread, not on the OkHttp callback thread.
                ApiClient.mainHandler.post(
                    SuccessRunnable(apiResponse, this@GetCallback)
                )
            }.getOrElse { throwable ->
                ApiClient.mainHandler.post(
                    FailureRunnable(throwable, this@GetCallback)
                )
            }
        }

        /**
         * Carries the parsed response to the owner's callback when mainHandler runs it.
         */
        class SuccessRunnable(
            val response: ApiResponse<out List<MaterialKit>>,
            val owner: GetCallback,
        ) : Runnable {

            override fun run() {
                owner.callback.onSuccess(response)
            }
        }

        class FailureRunnable(
            val error: Throwable,
            val owner: GetCallback,
        ) : Runnable {

            override fun run() {
                owner.callback.onFailure(error)
            }
        }
    }

    /**
     * Handles the POST reply exactly as GetCallback handles the GET reply, with its own type token
     * and runnables.
     */
    private class PostCallback(
        val requester: ApiClient,
        val requestId: String,
        val callback: ResponseCallback<List<MaterialKit>>,
    ) : Callback {

        class PostResultListTypeToken : TypeToken<List<MaterialKit>>()

        override fun onFailure(call: Call, e: IOException) {
            requester.log(requestId, "<-- (${e.javaClass.simpleName}) ${e.message}")
            ApiClient.mainHandler.post {
                callback.onFailure(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            runCatching {
                val httpCode = response.code
                val body = response.body?.string()
                requester.log(requestId, "<-- ($httpCode) $body")

                if (!response.isSuccessful) {
                    throw IllegalStateException("HTTP code: $httpCode")
                }

                val json = JSONObject(body!!)
                val code = json.optString("code")
                val msg = json.optString("msg")
                // Only a JSONObject payload type is taken as-is; everything else is parsed from "data"
                val apiResponse: ApiResponse<out List<MaterialKit>> =
                    if (List::class.java == JSONObject::class.java) {
                        ApiResponse<List<MaterialKit>>(
                            code = code,
                            msg = msg,
                            data = json as? List<MaterialKit>,
                        )
                    } else {
                        val type = PostResultListTypeToken().getType()
                        val data = requester.gson.fromJson<List<MaterialKit>>(
                            json.get("data").toString(),
                            type
                        )
                        ApiResponse(code, msg, data)
                    }
                ApiClient.mainHandler.post(
                    PostSuccessRunnable(apiResponse, this@PostCallback)
                )
            }.getOrElse { throwable ->
                ApiClient.mainHandler.post(
                    PostFailureRunnable(throwable, this@PostCallback)
                )
            }
        }

        class PostSuccessRunnable(
            val response: ApiResponse<out List<MaterialKit>>,
            val owner: PostCallback,
        ) : Runnable {

            override fun run() {
                owner.callback.onSuccess(response)
            }
        }

        class PostFailureRunnable(
            val error: Throwable,
            val owner: PostCallback,
        ) : Runnable {

            override fun run() {
                owner.callback.onFailure(error)
            }
        }
    }

    /**
     * Adapts the handler's two lambdas to ResponseCallback; every parsed envelope reaches
     * successHandler, which alone decides from isSuccess whether the caller sees success.
     */
    private class DispatchCallback(
        private val handler: ResponseHandler<List<MaterialKit>>,
    ) : ResponseCallback<List<MaterialKit>> {

        override fun onSuccess(response: ApiResponse<out List<MaterialKit>>) {
            handler.successHandler.invoke(response)
        }

        override fun onFailure(error: Throwable) {
            handler.failureHandler.invoke(error)
        }
    }

    /**
     * Does for searchPost what DispatchCallback does for searchGet.
     */
    private class ForwardCallback(
        private val handler: ResponseHandler<List<MaterialKit>>,
    ) : ResponseCallback<List<MaterialKit>> {

        override fun onSuccess(response: ApiResponse<out List<MaterialKit>>) {
            handler.successHandler.invoke(response)
        }

        override fun onFailure(error: Throwable) {
            handler.failureHandler.invoke(error)
        }
    }

    companion object {

        /**
         * Holds only the path; both searches pass it with their parameters to ApiClient.buildUrl,
         * and the same path serves GET and POST.
         */
        private const val SEARCH_URL = "/material/kits/backend/sdk/search"
    }
}
