/*
 * Describes one feature's setup: a version, a feature name, an input list and optional params,
 * output, local model, resource and placeholder lists. hashCode is written by hand over every
 * constructor property, and toString renders the whole object as JSON through Gson.
 */
package ai.model

import com.google.gson.Gson
import app.serialization.FieldName

data class FeatureConfig2(
    @FieldName("version") val version: Int,
    @FieldName("feature") val feature: String,
    @FieldName("feature_params") val featureParams: Map<String, String>?,
    @FieldName("api_mode") val apiMode: String?,
    @FieldName("input") val input: List<Any>,
    @FieldName("output") val output: List<Any>?,
    @FieldName("local_config") val localConfig: List<LocalConfig>?,
    @FieldName("res_files") val resFiles: List<ResFile>?,
    @FieldName("res_files_param") val resFilesParam: String?,
    @FieldName("ph_dict") val phDict: List<PlaceholderDict>?,
    @FieldName("witchcraft") val witchcraft: String?,
) {

    /**
     * Always returns null, and with no backing field it adds nothing to the JSON that toString
     * produces; the same holds for empty below.
     */
    val nothing: ConfigOption?
        get() {
            return null
        }

    val empty: ConfigSource?
        get() {
            return null
        }

    /**
     * Ignores curVersion and returns localConfig as stored, so a null list stays null.
     */
    fun getLocalConfig(curVersion: String): List<LocalConfig>? {
        return localConfig
    }

    // The 961 and 29791 multipliers leave slots for four properties that are always null
    override fun hashCode(): Int {
        // Each null property adds 0, so for example a null output hashes the same as an output
        // list whose own hash is 0.
        var result = version * 31 + feature.hashCode()
        result = result * 31 + (featureParams?.hashCode() ?: 0)
        result = result * 31 + (apiMode?.hashCode() ?: 0)
        result = result * 31 + input.hashCode()
        result = result * 31 + (output?.hashCode() ?: 0)
        result = result * 961 + (localConfig?.hashCode() ?: 0)
        result = result * 961 + (resFiles?.hashCode() ?: 0)
        result = result * 31 + (resFilesParam?.hashCode() ?: 0)
        result = result * 29791 + (phDict?.hashCode() ?: 0)
        result = result * 31 + (witchcraft?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds a new Gson instance on each call.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
