/*
 * Follows the same GET flow as getListByCategoryId: it dispatches the parameters, parses the body
 * as MusesResPagedList<Any>, and reports the outcome on the main thread.
 */
package com.iqiyi.muses.resource.dub.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.MusesResPagedList
import java.util.SortedMap

suspend fun MusesRequester.getListByIds(
    path: String,
    queryMap: SortedMap<String, String>,
    requestCallback: RequestCallback<Any>
) {
    try {
        dispatchAppendParams(queryMap, path, "GET")

        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type

        val res = requestSuspend<MusesResPagedList<Any>>(
            type = type,
            path = path,
            method = "GET",
            params = queryMap,
            requestBody = null
        )

        // If onResponse throws, the catch below catches it, so the callback's onFailure also runs.
        withContext(Dispatchers.Main) { requestCallback.onResponse(res) }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) { requestCallback.onFailure(t) }
    }
}
