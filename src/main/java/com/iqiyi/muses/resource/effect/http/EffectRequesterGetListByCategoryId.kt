/*
 * Fetches a paged resource list for a category with a GET via MusesRequester. The params map goes
 * to dispatchAppendParams before the request, and the result or error reaches the callback on the
 * main dispatcher.
 */
package com.iqiyi.muses.resource.effect.http

import app.resource.MusesResPagedList
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

suspend fun MusesRequester.getListByCategoryIdRequest(
    path: String,
    params: SortedMap<String,String>,
    callback: RequestCallback<Any>
) = runCatching {
    dispatchAppendParams(params, path, "GET", null)
    // The anonymous TypeToken subclass keeps the Any type argument, which erasure would otherwise
    // drop at runtime.
    val rawType = object : TypeToken<MusesResPagedList<Any>>() {}.type
    val musesResp = requestSuspend<MusesResPagedList<Any>>(rawType, path, "GET", params, null)
    withContext(Dispatchers.Main) { callback.onResponse(musesResp) }
}.onFailure { e ->
    withContext(Dispatchers.Main) { callback.onFailure(e) }
}
