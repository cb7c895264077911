/*
 * Fetches camera items by ID and hands the paged result to caller-supplied handlers. getListByIds
 * builds the request path and an id_list parameter, then turns the DSL into ResponseHandlers
 * wrapped in a ResponseCallback. A GetListDslRequest is launched on the IO dispatcher to perform
 * the GET. It then switches to the Main dispatcher so ResponseCallback can route the outcome to
 * the success, failure or error block.
 */
package com.iqiyi.muses.resource.cameraitem.http

import app.player8.CameraItem
import app.resource.MusesResPagedList
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.entity.FailureResponseException
import com.iqiyi.muses.data.remote.requester.MusesRequester
import com.iqiyi.muses.data.remote.requester.RequestCallback
import com.iqiyi.muses.resource.data.remote.MusesCallback
import com.iqiyi.muses.resource.data.remote.ResponseHandlers
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.MusesResponse
import kotlinx.coroutines.withContext

class CameraItemRequester : MusesCallback() {

    /**
     * Returned as the tag, it fills the path segment, giving "/api/v1/material/item/list_in_ids".
     */
    private val resourceType = "item"

    override fun getTag(): String = resourceType

    fun getListByIds(
        ids: List<Int>,
        dsl: ResponseHandlers<MusesResPagedList<CameraItem>>.() -> Unit
    ) {
        val path = "/api/v1/material/${getTag()}/list_in_ids"
        // All IDs travel in one comma-joined id_list parameter, e.g. [3, 7] becomes "3,7".
        val params = toSortedParams(
            "id_list" to ids
                .joinToString(",")
        )
        // The DSL runs once on fresh handlers before the request starts, so only the blocks it
        // sets are used.
        val callback = ResponseHandlers<MusesResPagedList<CameraItem>>().apply(dsl).let {
            ResponseCallback(it)
        }
        // The request runs on Dispatchers.IO, and getListByIds returns without waiting for it.
        GetListDslRequest(
            requester = this,
            params = params,
            path = path,
            callback = callback
        ).also { launch(Dispatchers.IO) { it() } }
    }


    class ResponseCallback(
        private val handlers: ResponseHandlers<MusesResPagedList<CameraItem>>
    ) : RequestCallback<MusesResPagedList<CameraItem>> {

        override fun onResponse(response: MusesResponse<MusesResPagedList<CameraItem>>) {
            handlers.successBlock.invoke(response)
        }

        /**
         * A FailureResponseException's code and msg become a response with null data for
         * failureBlock; any other throwable goes to errorBlock.
         */
        override fun onFailure(error: Throwable) =
            if (error is FailureResponseException) {
                handlers.failureBlock.invoke(MusesResponse(error.code, error.msg, null))
            } else {
                handlers.errorBlock.invoke(error)
            }
    }


    // Performs the GET request and reports the result to the callback on the main thread.
    private class GetListDslRequest(
        private val requester: MusesRequester,
        private val path: String,
        private val params: SortedMap<String, String>,
        private val callback: RequestCallback<MusesResPagedList<CameraItem>>,
    ) {
        suspend operator fun invoke() {
            try {
                requester.dispatchAppendParams(params, path, "GET")
                val dataType =
                    object : TypeToken<MusesResPagedList<CameraItem>>() {}.type
                val response: MusesResponse<MusesResPagedList<CameraItem>> = requester.requestSuspend(
                    dataType, path, "GET", params, null
                )
                // Because onResponse runs inside the try, an exception it throws is also caught
                // and reported through onFailure.
                withContext(Dispatchers.Main) {
                    callback.onResponse(response)
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    callback.onFailure(e)
                }
            }
        }
    }
}
