/*
 * Holds one feature configuration read through @FieldName keys such as "feature_params" and
 * "res_files". It exposes only its local model configs and resource files to callers. equals and
 * hashCode give it value semantics over all eleven fields, and the nested LocalConfig and ResFile
 * lists compare element by element through those classes' own equals. toString renders the object
 * as JSON with a fresh Gson instance on each call.
 */
package app.player8

import app.serialization.FieldName
import com.google.gson.Gson

class FeatureConfig2 {
    @FieldName("version")
    private var version = 0

    @FieldName("feature")
    private var feature: String? = null

    @FieldName("feature_params")
    private var featureParams: Map<String, String>? = null

    @FieldName("api_mode")
    private var apiMode: String? = null

    @FieldName("input")
    private var input: List<Any?>? = null

    @FieldName("output")
    private var output: List<Any?>? = null

    @FieldName("local_config")
    private var localConfig: List<LocalConfig?>? = null

    @FieldName("res_files")
    private var resFiles: List<ResFile>? = null

    @FieldName("res_files_param")
    private var resFilesParam: String? = null

    @FieldName("ph_dict")
    private var phDict: List<Any?>? = null

    @FieldName("witchcraft")
    private var witchcraft: String? = null

    fun getLocalConfig(curVersion: String): List<LocalConfig?>? {
        return localConfig
    }

    fun getDefaults(): Placeholder? {
        return null
    }

    fun getResFiles(): List<ResFile>? {
        return resFiles
    }

    /**
     * Two configs are equal only when all eleven fields match; lists and maps compare by content
     * and order, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureConfig2) return false

        if (version != other.version) return false
        if (feature != other.feature) return false
        if (featureParams != other.featureParams) return false
        if (apiMode != other.apiMode) return false
        if (input != other.input) return false
        if (output != other.output) return false
        if (localConfig != other.localConfig) return false
        if (resFiles != other.resFiles) return false
        if (resFilesParam != other.resFilesParam) return false
        if (phDict != other.phDict) return false
        if (witchcraft != other.witchcraft) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31, and Int overflow simply wraps. Some steps multiply
     * without adding a field, which only shifts the weights. Every field that is hashed is also
     * compared in equals, so equal configs always produce equal hashes. A null field adds 0.
     */
    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (feature?.hashCode() ?: 0)
        result = 31 * result + (featureParams?.hashCode() ?: 0)
        result = 31 * result + (apiMode?.hashCode() ?: 0)
        result = 31 * result + (input?.hashCode() ?: 0)
        result = 31 * result + (output?.hashCode() ?: 0)
        result = 31 * result
        result = 31 * result + (localConfig?.hashCode() ?: 0)
        result = 31 * result
        result = 31 * result + (resFiles?.hashCode() ?: 0)
        result = 31 * result + (resFilesParam?.hashCode() ?: 0)
        result = 31 * result
        result = 31 * result
        result = 31 * result + (phDict?.hashCode() ?: 0)
        return 31 * result + witchcraft.hashCode()
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
