/*
 * Fetches a paged font list with a GET request and hands the parsed result, or any thrown error,
 * to the callback.
 */
package com.iqiyi.muses.resource.font.http

import app.resource.MusesResPagedList
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

// The callback is always invoked on the main dispatcher.
suspend fun MusesRequester.requestFontListByCategoryId(
    path: String,
    queries: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    try {
        // Runs first so the appended parameters are part of the queries sent.
        dispatchAppendParams(queries, path, "GET")
        // Gson needs this runtime type because the generic argument is erased.
        val tt = FontListTypeToken().type
        val response = requestSuspend<MusesResPagedList<MusesFont>>(tt, path, "GET", queries, null)
        withContext(Dispatchers.Main) {
            callback.onResponse(response)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            callback.onFailure(e)
        }
    }
}
