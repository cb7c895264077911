/*
 * Sends a GET or POST request through the inherited MusesRequester helpers and reports the outcome
 * to a RequestCallback on the main dispatcher. Both methods append parameters, build a reflective
 * Type, await requestSuspend, then call onResponse; any throwable from these steps goes to
 * onFailure instead.
 */
package com.iqiyi.muses.ai.dubbing.api

import bc.MusesResponse
import bc.RequestBody2
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import java.util.SortedMap

class DubbingRequest : MusesRequester() {

    suspend fun getDeNoiseResult(
        path: String,
        params: SortedMap<String, String>,
        callback: RequestCallback
    ) {
        runCatching {
            dispatchAppendParams(params, path, "GET")
            // The anonymous TypeToken subclass keeps the generic arguments at runtime, so
            // requestSuspend receives the full parameterized type.
            val type: Type = (object : TypeToken<MusesResponse<List<SubmitResponse?>?>?>() {}).type
            val result = requestSuspend<MusesResponse<SubmitResponse>>(type, path, "GET", params, null)
            withContext(Dispatchers.Main) {
                // If onResponse itself throws, runCatching passes that throwable to onFailure, so
                // one request can reach both callbacks.
                callback.onResponse(result)
            }
        }.onFailure {
            withContext(Dispatchers.Main) {
                callback.onFailure(it)
            }
        }
    }

    suspend fun initialDeNoiseUpload(
        path: String,
        params: SortedMap<String, String>,
        requestBody: RequestBody2,
        callback: RequestCallback
    ) {
        runCatching {
            dispatchAppendParams(params, path, "POST", requestBody)
            val type: Type = (object : TypeToken<MusesResponse<List<SubmitResponse?>?>?>() {}).type
            // The body is built only after dispatchAppendParams has run with requestBody.
            val requestBodyIO = requestBody.createRequestBody()
            val result = requestSuspend<MusesResponse<SubmitResponse>>(type, path, "POST", params, requestBodyIO)
            withContext(Dispatchers.Main) {
                callback.onResponse(result)
            }
        }.onFailure {
            withContext(Dispatchers.Main) {
                callback.onFailure(it)
            }
        }
    }

}
