/*
 * Generic response envelope with FieldName serialized keys and a nullable result payload.
 */
package muses.camera.model

import app.serialization.FieldName

data class ClientApiResponse<T : ApiResult>(
    @FieldName("request_id") private val requestId: String,
    @FieldName("api_type") private val apiType: String,
    @FieldName("result_code") private val resultCode: String,
    @FieldName("api_result") private val apiResult: T?
) {

    /**
     * This fixed tag sits outside the constructor, so the generated equals ignores it.
     */
    @FieldName("type") private val type: String = "api_result"
}
