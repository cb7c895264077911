/*
 * Holds success, failure and error callbacks for a response of type T, and each one does nothing
 * until it is set.
 */
package com.iqiyi.muses.resource.data.remote

import response.MusesResponse

class ResponseHandlers<T> {

    /**
     * Private setters leave the on methods as the only way in, and calling one again replaces the
     * earlier block.
     */
    var successBlock: (MusesResponse<out T>) -> Unit = {}
        private set

    var failureBlock: (MusesResponse<out T>) -> Unit = {}
        private set

    var errorBlock: (Throwable) -> Unit = {}
        private set

    fun onError(errorBlock: (Throwable) -> Unit) {
        this.errorBlock = errorBlock
    }

    fun onFailure(failureBlock: (MusesResponse<out T>) -> Unit) {
        this.failureBlock = failureBlock
    }

    fun onSuccess(successBlock: (MusesResponse<out T>) -> Unit) {
        this.successBlock = successBlock
    }
}
