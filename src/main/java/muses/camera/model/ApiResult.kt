/*
 * Closed set of API result payloads; FieldName annotations give each property's serialized key.
 */
package muses.camera.model

import app.serialization.FieldName

sealed class ApiResult {

    data class PreferencesRead(@FieldName("value") private val value: Any) : ApiResult()

    data class Download(@FieldName("path") private val path: String) : ApiResult()

    object EmptyResult : ApiResult()

}
