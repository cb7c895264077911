package com.iqiyi.muses.resource.dub.http

import response.MusesResponse
import app.resource.MusesResPagedList
import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterGetListByIdsDslRequest2(
    private val callback: RequestCallback<Any?>
) : Function1<MusesResponse<out MusesResPagedList<Any>>, Unit> {

    /**
     * Only a successful response reaches onResponse, with the full list container; otherwise
     * onFailure gets "(code) message".
     */
    override fun invoke(it: MusesResponse<out MusesResPagedList<Any>>) {
        if (it.isSuccess) {
            callback.onResponse(it)
        } else {
            callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
        }
    }

}
