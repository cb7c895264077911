/*
 * Sends a GET request for a paged list and reports the result to the callback on the main thread.
 * First the URL and sorted params go through dispatchAppendParams, then requestSuspend runs; any
 * Throwable raised in the try block goes to onFailure.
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

internal suspend fun <T> MusesRequester.getList(
    url: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<MusesResPagedList<T>>,
) {
    try {
        // This receives the same params map that requestSuspend gets next, so it must run before
        // the request.
        dispatchAppendParams(params, url, "GET")
        // The anonymous TypeToken subclass captures the generic type MusesResPagedList<T>, which
        // requestSuspend is given for parsing.
        val type = object : TypeToken<MusesResPagedList<T>>() {}.type
        val response: MusesResponse<MusesResPagedList<T>> =
            requestSuspend(type, url, "GET", params, null)
        // Callbacks are delivered on the main thread
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { callback.onFailure(e) }
    }
}
