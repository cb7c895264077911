/*
 * Describes one local model entry bound to snake_case keys through @FieldName. Of its eight
 * properties, only modelName, modelUrl and modelMd5 are readable from outside. equals and hashCode
 * use all eight properties, so entries work as value keys and compare by content inside
 * FeatureConfig2's lists.
 */
package app.player8

import app.serialization.FieldName

class LocalConfig(
    @FieldName("smile_feature") private var smileFeature: Int? = null,
    @FieldName("load_mode") private var loadMode: String? = null,
    @FieldName("device_type") private var deviceType: Int? = null,
    @FieldName("model_id") private var modelId: String? = null,
    @FieldName("model_name") val modelName: String? = null,
    @FieldName("model_url") val modelUrl: String? = null,
    @FieldName("model_md5") val modelMd5: String? = null,
    @FieldName("extra_param") private var extraParam: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalConfig) return false

        if (smileFeature != other.smileFeature) return false
        if (loadMode != other.loadMode) return false
        if (deviceType != other.deviceType) return false
        if (modelId != other.modelId) return false
        if (modelName != other.modelName) return false
        if (modelUrl != other.modelUrl) return false
        if (modelMd5 != other.modelMd5) return false
        if (extraParam != other.extraParam) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode yields 0 for null, so an all-null entry hashes to 0. With
     * smileFeature = 1 and everything else null, the result is 1 × 31^7, which wraps to
     * 1742810335.
     */
    override fun hashCode(): Int {
        var result = smileFeature.hashCode()
        result = 31 * result + loadMode.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + modelId.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + modelUrl.hashCode()
        result = 31 * result + modelMd5.hashCode()
        return 31 * result + extraParam.hashCode()
    }

    override fun toString(): String {
        return "LocalConfig(smileFeature=$smileFeature, loadMode=$loadMode, deviceType=$deviceType, modelId=$modelId, modelName=$modelName, modelUrl=$modelUrl, modelMd5=$modelMd5, extraParam=$extraParam)"
    }
}
