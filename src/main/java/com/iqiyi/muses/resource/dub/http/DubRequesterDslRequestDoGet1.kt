/*
 * Adapts a response to a RequestCallback: a success goes whole to onResponse, and a failure
 * becomes a RuntimeException such as "(500) error".
 */
package com.iqiyi.muses.resource.dub.http

import response.MusesResponse
import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterDslRequestDoGet1(
    private val callback: RequestCallback<Any?>
) : Function1<MusesResponse<*>, Unit> {

    override fun invoke(it: MusesResponse<*>) = if (it.isSuccess) {
        callback.onResponse(it)
    } else {
        callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
    }
}
