/*
 * Follows the same GET-and-callback flow as the by-ids request, but parses the reply as a paged
 * list. dispatchAppendParams sees the params before requestSuspend does, and the response or any
 * exception is delivered on the main dispatcher.
 */
package com.iqiyi.muses.resource.shortvideo.http

import app.resource.MusesResPagedList
import response.MusesResponse
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type
import java.util.SortedMap

internal suspend fun MusesRequester.GetListDslRequest(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>,
) {
    runCatching {
        dispatchAppendParams(params, path, "GET")
        // The anonymous TypeToken subclass keeps the MusesResPagedList generic argument at
        // runtime, so the body is parsed into that shape.
        val type: Type = object : TypeToken<MusesResPagedList<Any>>() {}.type
        val musesResp: MusesResponse<MusesResPagedList<Any>> = requestSuspend(
            type,
            path,
            "GET",
            params,
            null,
        )
        withContext(Dispatchers.Main) {
            callback.onResponse(musesResp)
        }
    }.onFailure { throwable ->
        withContext(Dispatchers.Main) {
            callback.onFailure(throwable)
        }
    }
}
