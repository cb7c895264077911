/*
 * Requests the list for a category by GET, handing params to dispatchAppendParams before
 * requestSuspend, with the result parsed as Any.
 */
package com.iqiyi.muses.resource.data.remote

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse

suspend fun MusesRequester.getListByCategoryId(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    // Callbacks switch to the main dispatcher, and any throwable from the request or from
    // onResponse itself goes to onFailure.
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
