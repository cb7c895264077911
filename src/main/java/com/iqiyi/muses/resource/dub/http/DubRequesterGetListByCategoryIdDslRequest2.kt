package com.iqiyi.muses.resource.dub.http

import base.media.core.net.response.ApiResponse
import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterGetListByCategoryIdDslRequest2(
    private val callback: ResponseCallback
) : Function1<ApiResponse<*>, Unit> {

    /**
     * A response that did not succeed is reported as a RuntimeException built from its code and
     * message.
     */
    override fun invoke(it: ApiResponse<*>) {
        if (it.isSuccessful()) {
            callback.onSuccess(it)
        } else {
            callback.onFailure(RuntimeException("(${it.code()}) ${it.message()}"))
        }
    }

}
