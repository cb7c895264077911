package com.iqiyi.muses.resource.dub.http

import base.media.core.net.response.ApiResponse
import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterDslRequestDoGet5(
    private val callback: ResponseCallback
) : Function1<ApiResponse<*>, Unit> {

    /**
     * A response that did not succeed becomes a RuntimeException such as "(404) Not Found" before
     * reaching onFailure.
     */
    override fun invoke(it: ApiResponse<*>) = if (it.isSuccessful()) {
        callback.onSuccess(it)
    } else {
        callback.onFailure(RuntimeException("(${it.code()}) ${it.message()}"))
    }
}
