/*
 * Runs a POST through MusesRequester, appending parameters and sending the converted body. The
 * reply is parsed as Any, and the result or any thrown error goes to the callback on the main
 * dispatcher.
 */
package com.iqiyi.muses.data.remote.requester

import model.RequestBody2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

internal suspend fun MusesRequester.doPost(
    path: String,
    params: SortedMap<String, String>,
    requestBody: RequestBody2,
    callback: RequestCallback<Any>
) {
    try {
        // Parameter appending sees the original RequestBody2 before toRequestBody converts it for
        // sending.
        this@doPost.dispatchAppendParams(params, path, "POST", requestBody)
        val type = PostResponseType().type
        val res = this@doPost.requestSuspend<Any>(
            type = type,
            path = path,
            method = "POST",
            params = params,
            requestBody = requestBody.toRequestBody()
        )
        withContext(Dispatchers.Main) {
            callback.onResponse(res)
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            callback.onFailure(e)
        }
    }
}
