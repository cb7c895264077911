/*
 * Runs the same GET flow as the category lookup: the paged list parsed from path and params, or
 * any thrown error, reaches the callback on the main dispatcher.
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

suspend fun MusesRequester.getListByIds(
    path: String,
    params: SortedMap<String, String>,
    callback: RequestCallback<Any>
) {
    try {
        // Runs before the request, which is then sent with this same params map and path.
        dispatchAppendParams(params, path, "GET")
        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type
        val result = requestSuspend<MusesResPagedList<Any>>(type, path, "GET", params, null)
        withContext(Dispatchers.Main) {
            callback.onResponse(result)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            // Catching Throwable sends failures from appending, requesting, parsing or onResponse
            // here.
            callback.onFailure(e)
        }
    }
}
