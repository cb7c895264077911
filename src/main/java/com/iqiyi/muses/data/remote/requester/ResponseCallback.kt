/*
 * Connects OkHttp's Callback to the Continuation suspended in BaseRequester.execute. Network
 * IOExceptions and failed status checks resume it with an exception, and successful responses
 * resume it with the response.
 */
package com.iqiyi.muses.data.remote.requester

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ResponseCallback(
    private val continuation: Continuation<Response>,
    private val requester: BaseRequester
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // When checkResponse throws for a non-success status, resume(response) is skipped and the
        // coroutine gets the exception instead.
        try {
            BaseRequester.checkResponse(requester, response)
            continuation.resume(response)
        } catch (throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }
    }
}
