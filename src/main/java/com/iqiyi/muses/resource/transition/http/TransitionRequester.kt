/*
 * Fetches paged resource lists with GET requests and delivers the parsed response or any error to
 * a callback on the main thread. Both methods take the same path: pass the params to
 * dispatchAppendParams, build a Gson type for MusesResPagedList<Any>, await requestSuspend, then
 * switch to Dispatchers.Main for the callback.
 */
package com.iqiyi.muses.resource.transition.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.SignedRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import app.resource.MusesResPagedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

class TransitionRequester : SignedRequester() {

    suspend fun getList(
        url: String,
        params: SortedMap<String, String>,
        callback: RequestCallback<Any>
    ) {
        try {
            // Runs before requestSuspend, which receives this same params map.
            dispatchAppendParams(params, url, "GET", null)
            val type = object : TypeToken<MusesResPagedList<Any>>() {}.type
            val musesResp = requestSuspend<MusesResPagedList<Any>>(type, url, "GET", params, null)
            // Since this sits inside the try, an exception thrown by onResponse is also caught and
            // passed to onFailure.
            withContext(Dispatchers.Main) {
                callback.onResponse(musesResp)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                callback.onFailure(e)
            }
        }
    }

    /**
     * Same steps as getList; only the url and params the caller passes make the requests differ.
     */
    suspend fun getListByIds(
        url: String,
        params: SortedMap<String, String>,
        callback: RequestCallback<Any>
    ) {
        try {
            dispatchAppendParams(params, url, "GET", null)
            // The target keeps the generic argument, so the response parses as a paged list.
            val type = object : TypeToken<MusesResPagedList<Any>>() {}.type
            val musesResp = requestSuspend<MusesResPagedList<Any>>(type, url, "GET", params, null)
            withContext(Dispatchers.Main) {
                callback.onResponse(musesResp)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                callback.onFailure(e)
            }
        }
    }
}
