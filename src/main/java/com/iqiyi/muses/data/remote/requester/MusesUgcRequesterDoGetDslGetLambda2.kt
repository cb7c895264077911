/*
 * Forwards a request error unchanged to callback.onFailure, without wrapping or logging it.
 */
package com.iqiyi.muses.data.remote.requester

internal class MusesUgcRequesterDoGetDslGetLambda2(private val callback: RequestCallback<Any?>) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        callback.onFailure(error)
    }
}
