/*
 * Requests a paged resource list by ids with a GET through MusesRequester, passing the same params
 * map to dispatchAppendParams first; success and failure both reach the callback on the main
 * dispatcher.
 */
package com.iqiyi.muses.resource.effect.http

import app.resource.MusesResPagedList
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

suspend fun MusesRequester.getListByIdsRequest(
    path: String,
    params: SortedMap<String,String>,
    callback: RequestCallback<Any>
) = runCatching {
    dispatchAppendParams(params, path, "GET", null)
    val rawType = object : TypeToken<MusesResPagedList<Any>>() {}.type
    val musesResp = requestSuspend<MusesResPagedList<Any>>(rawType,path,"GET",params,null)
    // If requestSuspend or this callback throws, onFailure below switches to Main and reports the
    // error instead.
    withContext(Dispatchers.Main) { callback.onResponse(musesResp) }
}.onFailure { e ->
    withContext(Dispatchers.Main) { callback.onFailure(e) }
}
