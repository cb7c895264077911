/*
 * Passes any Throwable from the request to the callback's onFailure unchanged, without wrapping
 * it.
 */
package com.iqiyi.muses.resource.dub.http

import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterDslRequestDoGet2(
    private val callback: RequestCallback<Any?>
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        callback.onFailure(it)
    }

}
