/*
 * Mutable record of model metadata whose properties each carry a FieldName annotation with a
 * snake_case key and all default to null, so an empty instance can be built.
 */
package app.resource2

import app.serialization.FieldName

data class NetworkLibModel(
    @FieldName("model_url") var modelUrl: String? = null,
    @FieldName("md5") var md5: String? = null,
    @FieldName("material_version") var materialVersion: String? = null,
    @FieldName("lowest_version") var lowestVersion: String? = null,
    @FieldName("model_name") var modelName: String? = null,
    @FieldName("model_path") var modelPath: List<String>? = null
)
