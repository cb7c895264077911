/*
 * Runs the same GET flow on the path: dispatchAppendParams with params and "GET", then
 * requestSuspend with an Any type token and a null final argument.
 */
package com.iqiyi.muses.resource.data.remote

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse

suspend fun MusesRequester.getCategories(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    // The callback only ever runs on Dispatchers.Main; an exception from onResponse also reaches
    // onFailure.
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
