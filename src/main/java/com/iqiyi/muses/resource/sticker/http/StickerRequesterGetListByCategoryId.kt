/*
 * Fetches a paged list with a GET request on the given path and hands either the parsed result or
 * any thrown error to the callback on the main dispatcher.
 */
package com.iqiyi.muses.resource.sticker.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.MusesResPagedList

suspend fun MusesRequester.getListByCategoryId(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<MusesResPagedList<Any>>
) {
    runCatching {
        dispatchAppendParams(params, path, "GET")
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the nested
        // MusesResPagedList<Any> type survives erasure for parsing.
        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type
        val musesResp = requestSuspend<MusesResPagedList<Any>>(type, path, "GET", params, null)
        // Callbacks are delivered on the main dispatcher.
        withContext(Dispatchers.Main) {
            callback.onResponse(musesResp)
        }
    }.onFailure {
        // This is also reached if onResponse itself throws, so in that case the callback receives
        // both calls.
        withContext(Dispatchers.Main) {
            callback.onFailure(it)
        }
    }
}
