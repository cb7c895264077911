package com.iqiyi.muses.resource.dub.http

import base.media.core.net.response.ApiResponse
import base.media.core.resource.data.model.ListContainer
import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterGetListByIdsDslRequest2(
    private val callback: ResponseCallback
) : Function1<ApiResponse<out ListContainer<Any>>, Unit> {

    /**
     * Only a successful response reaches onSuccess, with the full list container; otherwise
     * onFailure gets "(code) message".
     */
    override fun invoke(it: ApiResponse<out ListContainer<Any>>) {
        if (it.isSuccessful()) {
            callback.onSuccess(it)
        } else {
            callback.onFailure(RuntimeException("(${it.code()}) ${it.message()}"))
        }
    }

}
