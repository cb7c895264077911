/*
 * Sends a GET request for a paged resource list and parses the body as MusesResPagedList<Any>. The
 * response, or any thrown error, is passed to requestCallback on the main thread.
 */
package com.iqiyi.muses.resource.dub.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.MusesResPagedList
import java.util.SortedMap

suspend fun MusesRequester.getListByCategoryId(
    path: String,
    queryMap: SortedMap<String, String>,
    requestCallback: RequestCallback<Any>
    ) {
    try {
        // Called with the same path, queryMap and method that the request below uses.
        dispatchAppendParams(queryMap, path, "GET")

        // An anonymous TypeToken subclass keeps the generic argument so Gson can parse the paged
        // list.
        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type

        val res = requestSuspend<MusesResPagedList<Any>>(
            type = type,
            path = path,
            method = "GET",
            params = queryMap,
            requestBody = null
        )

        withContext(Dispatchers.Main) { requestCallback.onResponse(res) }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) { requestCallback.onFailure(t) }
    }
}
