/*
 * Routes a response to the callback: a success goes whole to onResponse, otherwise onFailure gets
 * a RuntimeException, e.g. code 404 with msg "not found" gives "(404) not found".
 */
package com.iqiyi.muses.resource.dub.http

import response.MusesResponse
import com.iqiyi.muses.data.remote.requester.RequestCallback

class DubRequesterGetListByCategoryIdDslRequest2(
    private val callback: RequestCallback<Any?>
) : Function1<MusesResponse<*>, Unit> {

    override fun invoke(it: MusesResponse<*>) {
        if (it.isSuccess) {
            callback.onResponse(it)
        } else {
            callback.onFailure(RuntimeException("(${it.code}) ${it.msg}"))
        }
    }

}
