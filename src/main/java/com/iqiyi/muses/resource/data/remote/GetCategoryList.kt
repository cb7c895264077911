/*
 * Fetches the category list by GET on the suspending caller, with params handed to
 * dispatchAppendParams before requestSuspend runs.
 */
package com.iqiyi.muses.resource.data.remote

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse

suspend fun MusesRequester.getCategoryList(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    // Both the request and the callback run inside runCatching, so a throw in onResponse triggers
    // onFailure as well.
    runCatching {

        dispatchAppendParams(params, path, "GET")

        // The type token is Any, so no typed model is requested.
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
