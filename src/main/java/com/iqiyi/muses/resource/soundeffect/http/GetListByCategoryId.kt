/*
 * Fetches a paged list by GET and hands the parsed page, or any thrown error, to the callback on
 * the main dispatcher.
 */
package com.iqiyi.muses.resource.soundeffect.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse
import app.resource.MusesResPagedList

suspend fun MusesRequester.getListByCategoryId(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    try {
        dispatchAppendParams(params, path, "GET")
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // parsing yields a paged list.
        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type
        val result = requestSuspend<MusesResPagedList<Any>>(type, path, "GET", params, null)
        withContext(Dispatchers.Main) {
            // This call is inside the try, so an exception thrown by onResponse is passed to
            // onFailure as well.
            callback.onResponse(result)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            callback.onFailure(e)
        }
    }
}
