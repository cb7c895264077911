/*
 * Runs a GET through MusesRequester: it appends parameters, parses the reply as Any, and hands the
 * result or any thrown error to the callback on the main dispatcher.
 */
package com.iqiyi.muses.data.remote.requester

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

internal suspend fun MusesRequester.doGet(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    // Catching Throwable also sends failures from parameter appending and parsing to onFailure.
    try {
        this@doGet.dispatchAppendParams(params, path, "GET", null)
        val type = GetResponseType().type
        val res = this@doGet.requestSuspend<Any>(type, path, "GET", params, null)
        withContext(Dispatchers.Main) {
            callback.onResponse(res)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            callback.onFailure(e)
        }
    }
}
