package com.iqiyi.muses.resource.dub.http

import base.media.core.net.response.ApiResponse
import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterDslRequestDoGet1(
    private val callback: ResponseCallback
) : Function1<ApiResponse<*>, Unit> {

    /**
     * A response that did not succeed is passed to onFailure as an exception whose message is the
     * code in brackets and then the message.
     */
    override fun invoke(it: ApiResponse<*>) = if (it.isSuccessful()) {
        callback.onSuccess(it)
    } else {
        callback.onFailure(RuntimeException("(${it.code()}) ${it.message()}"))
    }
}
