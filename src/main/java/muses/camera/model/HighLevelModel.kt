/*
 * Model configuration entry and its parser: a JSON array of platform groups, each holding a model
 * list, is flattened into one entry per model carrying its group's platform. Parsing never throws,
 * and any failure yields an empty list.
 */
package muses.camera.model

import org.json.JSONArray

data class HighLevelModel(
    var modelPath: @JvmSuppressWildcards List<String> = mutableListOf(),
    var modelName: String = "",
    var modelPlatform: String = ""
) {

    companion object {

        /**
         * Example:
         * [{"model_platform":"p","model_list":[{"model_name":"a"},{"model_name":"b","model_path":["x"]}]}]
         * gives two entries, a with no paths and b with path x, both on platform p.
         */
        fun parse(conf: String?): List<HighLevelModel> {
            try {
                if (conf.isNullOrBlank()) return listOf()

                val groups = mutableListOf<HighLevelModel>()
                val array = JSONArray(conf)
                val size = array.length()
                for (i in 0 until size) {
                    val platformGroup = array.optJSONObject(i)
                    val modelPlatform = platformGroup.optString("model_platform")
                    // A missing model_list adds nothing for that group.
                    val modelArray = platformGroup.optJSONArray("model_list") ?: JSONArray()
                    val modelsSize = modelArray.length()
                    for (j in 0 until modelsSize) {
                        val model = modelArray.optJSONObject(j)
                        val modelPathArray = model.optJSONArray("model_path") ?: JSONArray()
                        val modelPath = mutableListOf<String>()
                        val modelPathSize = modelPathArray.length()
                        for (k in 0 until modelPathSize) {
                            modelPath.add(modelPathArray.getString(k))
                        }

                        val modelName = model.optString("model_name")
                        val groupItem = HighLevelModel(
                            modelPath = modelPath,
                            modelName = modelName,
                            modelPlatform = modelPlatform,
                        )
                        groups.add(groupItem)
                    }
                }
                return groups
            } catch (tr: Throwable) { }
            return listOf()
        }
    }
}
