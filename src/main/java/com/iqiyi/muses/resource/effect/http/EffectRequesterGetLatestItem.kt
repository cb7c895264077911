/*
 * Issues a GET for one CameraItem through MusesRequester, first handing the same sorted params to
 * dispatchAppendParams, then delivering the parsed response or any thrown error to the callback on
 * the main dispatcher.
 */
package com.iqiyi.muses.resource.effect.http

import app.player8.CameraItem
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

suspend fun MusesRequester.getLatestItemRequest(
    path: String,
    params: SortedMap<String,String>,
    callback: RequestCallback<Any>
) = runCatching {
    dispatchAppendParams(params, path, "GET", null)
    val rawType = object : TypeToken<CameraItem>() {}.type
    val musesResp = requestSuspend<CameraItem>(rawType,path,"GET",params,null)
    // This runs inside runCatching, so an exception thrown by onResponse also ends up in the
    // onFailure branch below.
    withContext(Dispatchers.Main) { callback.onResponse(musesResp) }
}.onFailure { e ->
    withContext(Dispatchers.Main) { callback.onFailure(e) }
}
