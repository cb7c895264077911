/*
 * Fetches a paged resource-model list for a category by GET and reports the result to a callback.
 * dispatchAppendParams first gets the params map, path and method, and requestSuspend then sends
 * that same map.
 */
package com.iqiyi.muses.resource.filter.http

import app.model5.ResourceModel
import app.resource.MusesResPagedList
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Both the response and any failure are delivered to the callback on the main thread.
internal suspend fun MusesRequester.getListByCategorySuspend(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    try {
        dispatchAppendParams(params, path, "GET")
        // An anonymous TypeToken subclass keeps the nested generic type at runtime so the response
        // can be parsed into it.
        val type = object : TypeToken<MusesResPagedList<ResourceModel>>() {}.type
        val musesResp = requestSuspend<MusesResPagedList<ResourceModel>>(type, path, "GET", params, null)
        withContext(Dispatchers.Main) {
            callback.onResponse(musesResp)
        }
    } catch (e: Throwable) {
        // Any Throwable from either call is passed to onFailure here instead of reaching the
        // caller.
        withContext(Dispatchers.Main) {
            callback.onFailure(e)
        }
    }
}
