package com.iqiyi.muses.data.remote.requester

import muses.sdk.core.data.model.ApiResponse

internal class MusesConfigRequesterDoGetDslGetLambda1(private val callback: ResponseCallback<Any?>) :
    Function1<ApiResponse<Any?>, Unit> {
    /**
     * A response with a non-success code is reported as a failure carrying "(code) message".
     */
    override fun invoke(response: ApiResponse<Any?>) {
        if (response.isSuccess) {
            callback.onSuccess(response)
        } else {
            callback.onFailure(RuntimeException("(${response.code()}) ${response.message()}"))
        }
    }
}
