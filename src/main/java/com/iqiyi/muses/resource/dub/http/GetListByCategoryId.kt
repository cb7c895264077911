package com.iqiyi.muses.resource.dub.http

import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.BaseRequester2
import com.iqiyi.muses.data.remote.requester.RequestCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.MusesResPagedList
import java.util.SortedMap

suspend fun BaseRequester2.getListByCategoryId(
    path: String,
    queryMap: SortedMap<String, String>,
    requestCallback: RequestCallback
    ) {
    try {
        // The signature is added to the same sorted map that is sent, so the query must not change
        // after this call.
        addSignature(queryMap, path, "GET")

        // An anonymous TypeToken subclass keeps the generic type argument, which plain class
        // literals would erase at runtime.
        val type = object : TypeToken<MusesResPagedList<Any>>() {}.type

        val res = requestSuspend(
            type = type,
            path = path,
            requestMethod = "GET",
            queryMap = queryMap,
            null
        )

        // Both outcomes are delivered on the main dispatcher so callbacks may touch UI.
        withContext(Dispatchers.Main) { requestCallback.onResponse(res) }
    } catch (t: Throwable) {
        withContext(Dispatchers.Main) { requestCallback.onFailure(t) }
    }
}
