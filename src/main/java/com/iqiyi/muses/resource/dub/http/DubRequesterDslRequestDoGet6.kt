/*
 * Hands a thrown Throwable straight to the callback's onFailure, with no wrapping or translation.
 */
package com.iqiyi.muses.resource.dub.http

import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterDslRequestDoGet6(
    private val callback: RequestCallback<Any?>
) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        callback.onFailure(it)
    }

}
