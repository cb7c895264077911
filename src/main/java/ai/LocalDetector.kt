/*
 * Builds detection features from local per-feature configuration and keeps a SmileARInfer engine
 * loaded with all of them. loadDetectionModel checks the config, and buildFeature checks that the
 * model file is present and readable. buildFeature then assembles a Feature from the device type,
 * the load mode, a parameter JSON, a model path or mapped buffer, and a detection flag. The
 * parameter JSON has resource placeholders replaced and lua parameters merged in. The first time a
 * feature type is seen, the engine is torn down if running, reconfigured, re-initialised with
 * every accumulated feature and started; later calls for that type only push an updated feature
 * set. loadedFeatures, features and modelLoaded carry this state between calls until release
 * clears it.
 */
package ai

import com.iqiyi.iig.shai.detect.DetectionAllFeature
import com.iqiyi.iig.shai.detectv2.SmileARInfer
import com.iqiyi.iig.shai.detectv2.bean.DetectFeatureConfig
import com.iqiyi.iig.shai.detectv2.bean.SmileARConfig
import effects.FileHashUtils
import effects.Logger3
import storage.FileDirs
import app.fileutil.resolveChild
import ai.model.ConfigSource
import ai.model.LocalConfig
import ai.model.PlaceholderDict
import ai.model.ResFile
import muses.identity.MusesContext
import org.json.JSONObject
import parser.ResultParser
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

class LocalDetector(configList: List<PlaceholderDict>?, resDir: String) {

    /**
     * Created at construction with the context from MusesContext, which the companion object also
     * needs.
     */
    private val inferer = SmileARInfer(MusesContext.INSTANCE.context)
    private val parser = ResultParser()
    /**
     * Placeholder dictionary whose entries are matched by name against "$..." values; null or
     * empty leaves parameter text unchanged.
     */
    private val configList: List<PlaceholderDict>?
    private val resDir: String
    /**
     * Set after initWithFeature; tells loadDetectionModel whether the engine must be destroyed
     * before re-initialising.
     */
    private var modelLoaded = false
    /**
     * smileFeature numbers already handed to the engine; decides between a full re-init and
     * updateFeatureConfig.
     */
    private val loadedFeatures = mutableSetOf<Int>()
    /**
     * Every init or update passes this whole set, so earlier features stay loaded alongside the
     * new one.
     */
    private val features = mutableSetOf<DetectFeatureConfig.Feature>()

    init {
        this.configList = configList
        this.resDir = resDir
    }

    // Replaces "$..." placeholder values in the JSON param with absolute paths of resource files
    private fun replaceResPaths(text: String?, resFiles: List<ResFile>): String? {
        // A null result is later turned into "{}" by buildExtraParam unless lua parameters supply
        // text.
        if (text.isNullOrEmpty()) {
            return null
        }
        // Skips JSON parsing when nothing can be substituted.
        if (!text.contains('$') || configList.isNullOrEmpty()) {
            return text
        }
        // Substitution is done on the raw text, so every occurrence of a placeholder string is
        // replaced. Example: {"m":"$seg"}, entry "$seg" of type res_files with value 3, and a file
        // with id 3 named a.bin gives {"m":"<resDir>/a.bin"}.
        var replaced: String = text
        val json = JSONObject(text)
        for (key in json.keys()) {
            val value = json.optString(key)
            if (!value.startsWith('$')) continue
            // Placeholders absent from the dictionary stay in the text as-is; entry types other
            // than res_files and lua are ignored.
            val entry = configList.find { it.name == value } ?: continue
            when (entry.type) {
                "res_files" -> {
                    if (resFiles.isEmpty()) continue
                    val res = resFiles.find { it.id == entry.value } ?: continue
                    // A null file name resolves to resDir itself.
                    val path = File(resDir, res.name ?: "").absolutePath
                    replaced = replaced.replace(value, path)
                }
                "lua" -> {
                    // lua entries always take the first resource file, whatever the entry value.
                    if (resFiles.isNotEmpty()) {
                        val path = File(resDir, resFiles[0].name ?: "").absolutePath
                        replaced = replaced.replace(value, path)
                    }
                }
            }
        }
        return replaced
    }

    private fun buildFeature(
        localConfig: LocalConfig,
        resFiles: List<ResFile>,
        luaParamMap: Map<String, String>?
    ): DetectFeatureConfig.Feature? {
        // Any missing field yields null, which makes loadDetectionModel return false.
        if (localConfig.modelName == null || localConfig.deviceType == null || localConfig.loadMode == null) {
            return null
        }
        val modelName = localConfig.modelName!!
        val modelDir = FileDirs.modelDir(MusesContext.INSTANCE.context!!)
        val modelFile = modelDir.resolveChild(modelName)
        // The file must be a readable regular file in the model directory, even for load modes
        // that end up not using it.
        if (!modelFile.exists() || !modelFile.isFile || !modelFile.canRead()) return null

        val feature = DetectFeatureConfig.Feature()
        feature.deviceType = toDeviceType(localConfig.deviceType!!)
        feature.isSync = true
        feature.mLoadMode = toLoadMode(localConfig.loadMode!!)
        // smileFeature is dereferenced with !!; loadDetectionModel checks it for null before
        // calling.
        feature.mPara = buildExtraParam(
            localConfig.smileFeature!!,
            resFiles,
            localConfig.extraParam,
            luaParamMap
        )

        // Branches on the raw string, not on toLoadMode. Any string other than "FILE" or "BUFFER",
        // including "_PATH" (which toLoadMode maps to LoadMode.FILE), sets the model directory as
        // the path.
        when (localConfig.loadMode) {
            "FILE" -> feature.mModelPath = modelFile.absolutePath
            "BUFFER" -> {
                // A failed mapping drops the whole feature.
                val buffer = loadModelBuffer(modelFile.absolutePath) ?: return null
                feature.mModelBuffer = buffer
            }
            else -> feature.mModelPath = FileDirs.modelDir(MusesContext.INSTANCE.context!!).absolutePath
        }
        feature.mFeature = toDetectionFeatureId(localConfig.smileFeature!!)
        return feature
    }

    private fun buildConfig(config: ConfigSource?): SmileARConfig {
        val arConfig = SmileARConfig()
        arConfig.libJson = libConfigJson
        val licensePath = FileDirs.modelDir(MusesContext.INSTANCE.context!!)
            .resolveChild("licence.file")
            .absolutePath
        runCatching {
            Logger3.debug(
                "MusesAi",
                "licencePath: $licensePath, md5: ${FileHashUtils.md5(File(licensePath))}, packageName: ${MusesContext.INSTANCE.context!!.applicationInfo?.packageName}"
            )
        }
        arConfig.licensePath = licensePath
        return arConfig
    }

    fun loadDetectionModel(
        config: ConfigSource?,
        localConfig: LocalConfig,
        resFiles: List<ResFile>,
        luaParamMap: Map<String, String>?
    ): Boolean {
        if (localConfig.deviceType == null ||
            localConfig.loadMode == null ||
            localConfig.modelMd5 == null ||
            localConfig.smileFeature == null ||
            localConfig.modelName == null
        ) {
            return false
        }
        val type = localConfig.smileFeature!!
        // Non-positive types count as success without touching the engine.
        if (type <= 0) return true

        if (!loadedFeatures.contains(type)) {
            // The feature is built before destory, so a build failure leaves a running engine as
            // it was.
            val feature = buildFeature(localConfig, resFiles, luaParamMap) ?: return false
            if (modelLoaded) {
                inferer.destory()
            }
            val arConfig = buildConfig(config)
            inferer.commonConfig(arConfig)
            // Example: loading type 9 and then type 21 passes both features to initWithFeature on
            // the second call.
            loadedFeatures.add(type)
            features.add(feature)
            val featureConfig = DetectFeatureConfig()
            featureConfig.mFeature.addAll(features)
            Logger3.debug("MusesAiLocalDetector", "loadDetectionModel, initWithFeature")
            inferer.initWithFeature(featureConfig)
            modelLoaded = true
            Logger3.debug("MusesAiLocalDetector", "loadDetectionModel, start")
            inferer.start()
            Logger3.debug("MusesAiLocalDetector", "loadDetectionModel, end")
        } else {
            val feature = buildFeature(localConfig, resFiles, luaParamMap) ?: return false
            // Replaces by detection flag, so different smileFeature numbers that map to the same
            // flag (every unmapped number maps to SUB_NONE) overwrite each other.
            features.removeAll { it.mFeature == feature.mFeature }
            features.add(feature)
            val featureConfig = DetectFeatureConfig()
            featureConfig.mFeature.addAll(features)
            Logger3.debug("MusesAiLocalDetector", "loadDetectionModel, updateFeatureConfig")
            // Updates the running engine in place, with no destory or restart.
            inferer.updateFeatureConfig(featureConfig)
            Logger3.debug("MusesAiLocalDetector", "loadDetectionModel, updateFeatureConfig end")
        }
        return true
    }

    /**
     * Clears all state so the next loadDetectionModel performs a full init; modelLoaded is reset
     * so it will not call destory again.
     */
    fun release() {
        loadedFeatures.clear()
        features.clear()
        inferer.destory()
        modelLoaded = false
    }

    private fun toDeviceType(value: Int): Int {
        // Values 0 to 3 pass through; anything else falls back to 0.
        return when (value) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
    }

    private fun buildExtraParam(
        feature: Int,
        resFiles: List<ResFile>,
        extraParam: String?,
        luaParamMap: Map<String, String>?
    ): String {
        // Placeholders are resolved first, then lua parameters are merged; a null from either step
        // becomes "{}".
        val param = mergeLuaParams(feature, replaceResPaths(extraParam, resFiles), luaParamMap) ?: "{}"
        Logger3.debug("MusesAiLocalDetector", "getExtraParam, $feature: $param")
        return param
    }

    private fun toLoadMode(value: String): DetectFeatureConfig.LoadMode {
        // Only "FILE" and "_PATH" give FILE; every other string, including "BUFFER", gives BUFFER.
        return when (value) {
            "FILE", "_PATH" -> DetectFeatureConfig.LoadMode.FILE
            else -> DetectFeatureConfig.LoadMode.BUFFER
        }
    }

    private fun loadModelBuffer(path: String): ByteBuffer? {
        val file = File(path)
        if (!file.exists() || !file.canRead()) return null
        // Maps the whole file read-only; the mapping stays valid after the stream is closed. Any
        // exception yields null.
        return runCatching {
            FileInputStream(file).use { stream ->
                stream.channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
            }
        }.getOrNull()
    }

    private fun mergeLuaParams(feature: Int, baseParam: String?, luaParamMap: Map<String, String>?): String? {
        val featureKey = feature.toString()
        // Lua parameters are keyed by the feature number as a string, e.g. "9"; a missing or blank
        // entry returns the base unchanged.
        if (luaParamMap.isNullOrEmpty() || !luaParamMap.containsKey(featureKey) || luaParamMap[featureKey].isNullOrBlank()) {
            return baseParam
        }
        // If either text fails to parse as JSON, the result is null, which discards the base
        // parameters as well.
        return runCatching {
            var result = luaParamMap[featureKey]!!
            // With a base, lua keys win on collision: base {"a":1,"b":2} and lua {"b":3} give
            // {"a":1,"b":3}. Without a base, the lua string is returned unparsed.
            if (!baseParam.isNullOrBlank()) {
                val merged = JSONObject(baseParam)
                val luaJson = JSONObject(result)
                for (key in luaJson.keys()) {
                    merged.put(key, luaJson.get(key))
                }
                result = merged.toString()
            }
            result
        }.getOrNull()
    }

    private fun toDetectionFeatureId(feature: Int): Int {
        // Only these six numbers have flags; all others map to QYAR_HUMAN_SUB_NONE.
        val detection = when (feature) {
            8 -> DetectionAllFeature.QYAR_HUMAN_ALL_FACE_SWAP
            9 -> DetectionAllFeature.QYAR_HUMAN_ALL_SEG_BODY
            11 -> DetectionAllFeature.QYAR_HUMAN_ALL_SEG_BODY_BIG
            19 -> DetectionAllFeature.QYAR_ALL_SALIENCY_SEG
            20 -> DetectionAllFeature.QYAR_ALL_SALIENCY_SEG_SMALL
            21 -> DetectionAllFeature.QYAR_ALL_HUMAN_HEAD_SEG
            else -> DetectionAllFeature.QYAR_HUMAN_SUB_NONE
        }
        return detection.flag
    }

    /**
     * Built once on first use of LocalDetector, so MusesContext.INSTANCE.context must already be set.
     */
    companion object {
        /**
         * trimMargin strips the indent and "|" from the second line, leaving a newline after
         * "path":, which JSON accepts as whitespace.
         */
        private val libConfigJson = """{"files":[{"name":"qyar_human_analysis","path":
            |"${FileDirs.libDir(MusesContext.INSTANCE.context!!).resolveChild("libqyar_human_analysis.so").absolutePath}"}]}""".trimMargin()
    }
}
