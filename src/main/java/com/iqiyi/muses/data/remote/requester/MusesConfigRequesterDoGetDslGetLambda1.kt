/*
 * Turns a parsed MusesResponse into a callback outcome: a success goes to onResponse, and anything
 * else goes to onFailure as a RuntimeException built as "(code) msg".
 */
package com.iqiyi.muses.data.remote.requester

import response.MusesResponse

internal class MusesConfigRequesterDoGetDslGetLambda1(private val callback: RequestCallback<Any?>) :
    Function1<MusesResponse<Any?>, Unit> {
    override fun invoke(response: MusesResponse<Any?>) {
        if (response.isSuccess) {
            callback.onResponse(response)
        } else {
            callback.onFailure(RuntimeException("(${response.code}) ${response.msg}"))
        }
    }
}
