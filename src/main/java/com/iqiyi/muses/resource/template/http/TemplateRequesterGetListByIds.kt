/*
 * Issues a GET request for a paged list selected by ids and hands the outcome to the callback on
 * the main thread. The params pass through dispatchAppendParams before requestSuspend, and any
 * Throwable from the try block is passed to onFailure.
 */
package com.iqiyi.muses.resource.template.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.RequestCallback
import com.iqiyi.muses.data.remote.requester.MusesRequester
import app.resource.MusesResPagedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import response.MusesResponse
import java.util.SortedMap

internal suspend fun <T> MusesRequester.getListByIds(
    url: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<MusesResPagedList<T>>,
) {
    try {
        // This is called with the same params map that requestSuspend receives next, so it
        // precedes the request.
        dispatchAppendParams(params, url, "GET")
        val type = object : TypeToken<MusesResPagedList<T>>() {}.type
        val response: MusesResponse<MusesResPagedList<T>> =
            requestSuspend(type, url, "GET", params, null)
        // Callbacks are delivered on the main thread
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }
    } catch (e: Throwable) {
        // Catching Throwable rather than Exception also routes errors and cancellation to
        // onFailure, again on the main thread.
        withContext(Dispatchers.Main) { callback.onFailure(e) }
    }
}
