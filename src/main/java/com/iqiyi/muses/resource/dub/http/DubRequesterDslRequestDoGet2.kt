package com.iqiyi.muses.resource.dub.http

import com.iqiyi.muses.data.remote.requester.ResponseCallback

class DubRequesterDslRequestDoGet2(
    private val callback: ResponseCallback
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // Transport errors are passed on unchanged.
        callback.onFailure(it)
    }

}
