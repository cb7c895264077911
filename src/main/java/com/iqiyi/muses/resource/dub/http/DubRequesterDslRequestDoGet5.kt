/*
 * Sends a successful response whole to onResponse; otherwise onFailure gets a RuntimeException
 * built as "(code) message" from the response.
 */
package com.iqiyi.muses.resource.dub.http

import response.MusesResponse
import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterDslRequestDoGet5(
    private val callback: RequestCallback<Any?>
) : Function1<MusesResponse<*>, Unit> {

    override fun invoke(it: MusesResponse<*>) = if (it.isSuccess) {
        callback.onResponse(it)
    } else {
        callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
    }
}
