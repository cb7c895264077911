/*
 * Sends a GET request through the requester and passes the outcome to a callback on the main
 * dispatcher. The params first go to dispatchAppendParams, then requestSuspend parses the reply
 * into an untyped body. Any exception along the way reaches onFailure instead.
 */
package com.iqiyi.muses.resource.shortvideo.http

import response.MusesResponse
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import java.util.SortedMap

internal suspend fun MusesRequester.GetListByIdsDslRequest(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>,
) {
    runCatching {
        dispatchAppendParams(params, path, "GET")
        val type: Type = object : TypeToken<Any>() {}.type
        val musesResp: MusesResponse<Any> = requestSuspend(
            type,
            path,
            "GET",
            params,
            null,
        )
        // onResponse still runs inside runCatching, so an exception thrown by the callback itself
        // is also reported through onFailure.
        withContext(Dispatchers.Main) {
            callback.onResponse(musesResp)
        }
    }.onFailure { throwable ->
        withContext(Dispatchers.Main) {
            callback.onFailure(throwable)
        }
    }
}
