package com.iqiyi.muses.resource.beauty

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

// Performs the GET request and delivers the response or the failure to the callback on the main thread.
suspend fun MusesRequester.getBeautyParam(path: String, params: SortedMap<String, String>, callback: RequestCallback<Any>) {
    // Any exception from the request or from callback.onResponse ends up in onFailure, so the
    // callback can receive onFailure after onResponse.
    kotlin.runCatching {
        dispatchAppendParams(params, path, "GET")
        // The response is parsed as a list of maps from string keys to int values.
        val type = object : TypeToken<List<Map<String, Int>>>() {}.type
        val data = requestSuspend<Any>(type, path, "GET", params, null)
        withContext(Dispatchers.Main) {
            callback.onResponse(data)
        }
    }.onFailure {
        // Failures are also delivered on the main thread, matching the success path.
        withContext(Dispatchers.Main) {
            callback.onFailure(it)
        }
    }
}
