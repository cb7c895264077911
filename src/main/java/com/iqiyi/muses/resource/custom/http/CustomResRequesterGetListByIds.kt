/*
 * Requests resources by ids through a GET with the sorted parameters, parses the paged list reply,
 * and reports success or failure to the callback on the main dispatcher.
 */
package com.iqiyi.muses.resource.custom.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.MusesResPagedList
import java.util.SortedMap

internal suspend fun MusesRequester.getListByIdsRequest(
    urlString: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    try {
        // The returned path is not used; the request below takes the given path
        dispatchAppendParams(params, urlString, "GET", null)
        // Captured through a TypeToken subclass, because MusesResPagedList<Any>::class alone would
        // lose the type argument.
        val responseType = object : TypeToken<MusesResPagedList<Any>>() {}.type
        val musesResponse = requestSuspend<MusesResPagedList<Any>>(
            responseType, urlString, "GET", params, null
        )
        withContext(Dispatchers.Main) { callback.onResponse(musesResponse) }
    } catch (exception: Throwable) {
        // Throwables from either call end here.
        withContext(Dispatchers.Main) { callback.onFailure(exception) }
    }
}
