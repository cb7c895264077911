/*
 * One local model entry: feature and device codes, load mode, model id, name, url, md5 and extra
 * parameter, each nullable and defaulting to null.
 */
package ai.model

import app.serialization.FieldName

data class LocalConfig(
    @FieldName("smile_feature") val smileFeature: Int? = null,
    @FieldName("load_mode") val loadMode: String? = null,
    @FieldName("device_type") val deviceType: Int? = null,
    @FieldName("model_id") val modelId: String? = null,
    @FieldName("model_name") val modelName: String? = null,
    @FieldName("model_url") val modelUrl: String? = null,
    @FieldName("model_md5") val modelMd5: String? = null,
    @FieldName("extra_param") val extraParam: String? = null,
)
