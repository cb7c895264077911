package com.iqiyi.muses.resource.dub.http

import base.media.core.net.response.ApiResponse
import base.media.core.resource.data.model.ListContainer
import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterGetListByCategoryId2(
    private val callback: ResponseCallback
) : Function1<ApiResponse<out ListContainer<Any>>, Unit> {

    /**
     * Only success goes to onSuccess with the whole response; a failed response becomes a
     * RuntimeException with "(code) message".
     */
    override fun invoke(it: ApiResponse<out ListContainer<Any>>) {
        if (it.isSuccessful()) {
            callback.onSuccess(it)
        } else {
            callback.onFailure(RuntimeException("(${it.code()}) ${it.message()}"))
        }
    }

}
