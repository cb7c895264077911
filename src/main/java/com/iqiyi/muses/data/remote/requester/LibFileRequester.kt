/*
 * Runs a material search as an HTTP GET and reports the result to a caller's callback. search
 * builds the query parameters, logs the request and enqueues it on ApiClient's OkHttp client with
 * a SearchResponseHandler. That handler logs the reply, parses the JSON envelope into an
 * ApiResponse and posts the outcome to ApiClient.mainHandler. The posted task reaches
 * SearchCallback, which runs the success or error action set up in search, and only there is a
 * non-success API code turned into a failure.
 */
package com.iqiyi.muses.data.remote.requester

import com.google.gson.reflect.TypeToken
import muses.sdk.core.data.model.ApiResponse
import muses.sdk.core.data.model.MaterialItem
import muses.sdk.core.utils.DeviceInfo
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class LibFileRequester : BaseRequester() {

    /**
     * OkHttp callback for one request; requestId tags its log lines so they pair with the request
     * line written by search.
     */
    class SearchResponseHandler(
        private val client: ApiClient,
        private val requestId: String,
        private val callback: ResponseCallback<List<MaterialItem>?>,
    ) : Callback {

        class ResponseTypeToken : TypeToken<List<MaterialItem>?>()

        class SuccessTask(
            private val response: ApiResponse<List<MaterialItem>?>,
            private val handler: SearchResponseHandler,
        ) : Runnable {
            override fun run() {
                handler.callback.onSuccess(response)
            }
        }

        class ErrorTask(private val error: Throwable, private val handler: SearchResponseHandler) : Runnable {
            override fun run() {
                handler.callback.onFailure(error)
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // Transport errors are logged with the exception's simple class name and passed to the
            // callback unchanged, on mainHandler like the other outcomes.
            client.log(requestId, "<-- (${e::class.java.simpleName}) ${e.message}")
            ApiClient.mainHandler.post(object : Runnable {
                override fun run() {
                    callback.onFailure(e)
                }
            })
        }

        override fun onResponse(call: Call, response: Response) {
            runCatching {
                val code = response.code()
                // The body is read before the status check so that error replies are logged too;
                // OkHttp lets a body's string be read only once, so it is kept in responseText.
                val responseText = response.body()?.string()
                client.log(requestId, "<-- ($code) $responseText")
                // Any exception inside runCatching ends at onFailure below and is posted as an
                // ErrorTask: this one for a non-2xx status, the one from responseText!! for a
                // missing body, or a JSON or Gson parse error.
                if (!response.isSuccessful) error("HTTP code: $code")
                val json = JSONObject(responseText!!)
                // optString returns a default instead of throwing when code or msg is missing, so
                // only the HTTP status and the data field can fail parsing here; the API-level
                // success check happens later in search.
                val responseCode = json.optString("code")
                val message = json.optString("msg")
                val apiResponse: ApiResponse<List<MaterialItem>?> = ApiResponse(
                    responseCode,
                    message,
                    // The parsed object itself is used only when JSONObject is the expected payload type
                    if (List::class.java == JSONObject::class.java) json as? List<MaterialItem>
                    else client.gson().fromJson(json.get("data").toString(), ResponseTypeToken().type)
                )
                ApiClient.mainHandler.post(SuccessTask(apiResponse, this@SearchResponseHandler))
            }.onFailure {
                ApiClient.mainHandler.post(ErrorTask(it, this@SearchResponseHandler))
            }
        }
    }

    /**
     * Adapts a ResponseHandler's two actions to the ResponseCallback interface that
     * SearchResponseHandler calls.
     */
    class SearchCallback(
        private val handler: ResponseHandler<List<MaterialItem>?>
    ) : ResponseCallback<List<MaterialItem>?> {

        override fun onSuccess(response: ApiResponse<List<MaterialItem>?>) {
            handler.successAction().invoke(response)
        }

        override fun onFailure(error: Throwable) {
            handler.errorAction().invoke(error)
        }
    }

    fun search(
        resourceTypes: Collection<String>,
        callback: ResponseCallback<List<MaterialItem>?>,
    ) {
        // The caller's callback is wrapped rather than passed to the network layer, so an
        // ApiResponse whose isSuccess is false reaches onFailure as a RuntimeException such as
        // "(404) not found" built from its code and message.
        val call = SearchCallback(ResponseHandler<List<MaterialItem>?>().apply {
            setSuccessAction { response: ApiResponse<List<MaterialItem>?> ->
                if (response.isSuccess) {
                    callback.onSuccess(response)
                } else {
                    callback.onFailure(RuntimeException("(${response.code()}) ${response.message()}"))
                }
            }
            setErrorAction { error: Throwable ->
                callback.onFailure(error)
            }
        })

        // resource_codes is resourceTypes joined with commas, so ["a", "b"] is sent as "a,b".
        val urlArgs = buildParams(
            "resource_codes" to resourceTypes.joinToString(","),
            "app_version" to "2.5.5.6",
            "soc" to DeviceInfo.soc(),
            "phone_model" to DeviceInfo.phoneModel(),
        )

        val path = "/material/kits/backend/sdk/search"
        prepareParams(urlArgs, path, "GET", null)
        val url: HttpUrl = ApiClient.buildUrl(this, path, urlArgs)
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .build()
        // logRequest returns the id that tags this request's later log lines, both the one below
        // and those written in SearchResponseHandler.
        val requestId = logRequest(request)
        log(requestId, "--> (${request.method()}) $url")

        ApiClient.client(this).newCall(request).enqueue(
            SearchResponseHandler(this, requestId, call)
        )
    }
}
