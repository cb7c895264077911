/*
 * Sends a GET for the given path and hands the outcome to the callback on the main dispatcher:
 * params go to dispatchAppendParams first, then requestSuspend asks for the untyped Any result.
 */
package com.iqiyi.muses.resource.data.remote

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse

suspend fun MusesRequester.dslRequestDoGet(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    // Any throwable from either step, even one thrown by onResponse, ends in onFailure.
    runCatching {
        dispatchAppendParams(params, path, "GET")

        val result: MusesResponse<Any> = requestSuspend(
            object : TypeToken<Any>() {}.type,
            path,
            "GET",
            params,
            null
        )

        withContext(Dispatchers.Main) { callback.onResponse(result) }
    }.onFailure {
        withContext(Dispatchers.Main) { callback.onFailure(it) }
    }
}
