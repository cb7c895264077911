/*
 * Turns a path, a sorted parameter map and an optional body into an OkHttp request and a parsed
 * MusesResponse. Callers first let appendCommonParams fill the map, either from a subclass or
 * through dispatchAppendParams, then pass that same map to callSuspend or requestSuspend. The
 * map's entries become query parameters in key order. The reply is read as a JSON object: its code
 * and msg are copied, and its data is converted to the requested type.
 */
package com.iqiyi.muses.data.remote.requester

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.SortedMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import response.MusesResponse
import model.RequestBody2
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

abstract class MusesRequester : BaseRequester(), CoroutineScope {
    internal class JsonObjectTypeToken : TypeToken<JSONObject>()

    /**
     * Each instance owns its own IO-dispatched scope, which coroutineContext exposes for
     * coroutines launched on this requester.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val gson = Gson()

    /**
     * 添加各项公共参数
     */
    protected open fun SortedMap<String, String>.appendCommonParams(
        path: String,
        method: String,
        body: RequestBody2? = null
    ) {
    }

    private fun buildUrl(path: String, params: SortedMap<String, String>): HttpUrl {
        // Leading slashes are dropped, so "/api/v1/x" is added as the segments api, v1 and x under
        // the host from getBaseUrl.
        val mPath = path.trimStart('/')
        return HttpUrl.Builder().scheme(if (isRemoteAllowed()) "https" else "http")
            .host(getBaseUrl()).addPathSegments(mPath).apply {
                for ((k, v) in params) {
                    addQueryParameter(k, v)
                }
            }.build()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> parseResponse(response: Response, type: Type): MusesResponse<T> {
        val body = response.body()?.string() ?: throw IllegalStateException("body is null")
        val jo = JSONObject(body)
        val code = jo.optString("code")
        val msg = jo.optString("msg")
        // Asking for the JSONObject type returns the whole reply object as data. Any other type is
        // read by Gson from the "data" field, which gives null when that field is missing. A
        // missing code or msg becomes an empty string.
        return if (type == JsonObjectTypeToken().type) {
            MusesResponse(code, msg, jo as T)
        } else {
            MusesResponse(code, msg, gson.fromJson<T>(jo.opt("data")?.toString(), type))
        }
    }

    /**
     * Adds the common (and, for a signed requester, the signed) parameters for a call to [path]
     * into [params]; run it before [requestSuspend] with the same map.
     */
    fun dispatchAppendParams(
        params: SortedMap<String, String>,
        path: String,
        method: String,
        body: RequestBody2? = null
    ) {
        params.appendCommonParams(path, method, body)
    }

    /**
     * Sends the call and parses its reply; a reply that is not a success throws.
     */
    suspend fun <T> requestSuspend(
        type: Type,
        path: String,
        method: String,
        params: SortedMap<String, String>,
        requestBody: RequestBody?
    ): MusesResponse<T> = callSuspend(type, path, method, params, requestBody)

    protected suspend fun <T> callSuspend(
        type: Type,
        path: String,
        method: String,
        params: SortedMap<String, String>,
        body: RequestBody?
    ): MusesResponse<T> {
        val url = buildUrl(path, params)

        val request =
            Request.Builder()
                .url(url)
                .method(method, body)
                .build()

        val response = execute(request)

        val mRsp = parseResponse<T>(response, type)
        return mRsp.checkSuccess {
            isSuccess
        }
    }
}
