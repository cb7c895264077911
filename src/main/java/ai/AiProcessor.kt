/*
 * Runs an AI image feature for one material, either through locally loaded detection models or by
 * uploading the input and downloading a processed image, and exposes this through the
 * DownloadController interface. The feature config is parsed from JSON at construction, or later
 * in stop() if that failed, and its apiMode picks the path that fetchData takes. Model loading,
 * processing and detector release all run on one single-thread executor, so a model load queued by
 * init() finishes before any later fetchData task starts, and initLatch also lets detectLocal wait
 * for it. Results reach the caller through a callback as a success flag plus an AiProcessResult,
 * and the remaining getters expose parts of the config as strings.
 */
package ai

import android.content.Context
import android.graphics.BitmapFactory
import android.os.SystemClock
import app.ai.AiProcessResult
import app.ai.BitmapResult
import app.ai.DownloadController
import app.fileutil.resolveChild
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.download.trySyncDownload
import effects.AsyncRunner
import effects.Logger3
import effects.NamedThreadFactory
import ai.model.AiResult
import ai.model.FeatureConfig2
import ai.model.ResFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import muses.identity.MusesContext
import org.json.JSONObject
import storage.FileDirs
import upload.FileUploader
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class AiProcessor(
    private val context: Context,
    private val musesResId: String,
    private val aiZipPathList: List<String>,
    private val aiConfigJson: String,
    private val remoteFileType: String?
) : DownloadController {

    /**
     * Tasks run one at a time in submission order, so loadModels, fetchData jobs and the release
     * cleanup never overlap, and localDetector and initLatch are only changed from this thread.
     */
    private val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("ai-processor"))

    /**
     * Separate thread wrapped as a coroutine dispatcher for statsScope; release() closes it at
     * once rather than through the executor.
     */
    private val statsDispatcher = Executors.newSingleThreadExecutor(
        NamedThreadFactory("ai-stats")
    ).asCoroutineDispatcher()

    private val statsScope = CoroutineScope(statsDispatcher)

    /**
     * Created by loadModels and cleared by release(); detectLocal refuses to run while it is null.
     */
    private var localDetector: LocalDetector? = null

    private var config: FeatureConfig2? = null

    /**
     * Null before init() and after release(); detectLocal needs it set before it can wait on it.
     */
    private var initLatch: CountDownLatch? = null

    init {
        // Any parse failure is swallowed here and leaves config null, and a null result from Gson
        // makes checkNotNull throw, which is swallowed the same way; stop() later retries through
        // parseConfig.
        runCatching {
            config = Gson().fromJson(aiConfigJson, FeatureConfig2::class.java)
            Logger3.debug("AiProcessor", "init, aiConfig: $config")
            checkNotNull(config).featureParams
        }
    }

    /**
     * Needs config and MusesContext.INSTANCE.context to be non-null; if either is missing the task
     * throws, but the finally block still counts the latch down, so detectLocal's wait is released
     * even after a failed load.
     */
    private fun loadModels() {
        val latch = CountDownLatch(1)
        initLatch = latch
        try {
        val config = checkNotNull(config)

        val musesContext = checkNotNull(MusesContext.INSTANCE.context)
        val musesDir = FileDirs.rootDir(musesContext).resolve(musesResId).absolutePath

        // Created only once, so a second init() reuses the existing detector and just loads the
        // model entries again.
        if (localDetector == null) {
            localDetector = LocalDetector(config.phDict, musesDir)
        }

        // Loads each local model entry with no resource files and no Lua parameters; a null list
        // from getLocalConfig loads nothing.
        config.getLocalConfig("5.10.5.2")?.forEach { prn ->
            config.featureParams
            localDetector!!.loadDetectionModel(
                config = null,
                localConfig = prn,
                resFiles = emptyList(),
                luaParamMap = null
            )
        }

        } finally {
            latch.countDown()
        }
    }

    /**
     * Loading is queued rather than done inline, so init() returns at once and any fetchData
     * queued afterwards runs after the load.
     */
    override fun init() {
        executor.execute {
            loadModels()
        }
    }

    /**
     * Cleanup is queued before shutdown(), so it still runs after pending tasks; after shutdown
     * the executor rejects new work, so init() or fetchData() after release() throw from execute.
     */
    override fun release() {
        executor.execute {
            initLatch = null
            localDetector?.release()
            localDetector = null
        }
        executor.shutdown()
        statsDispatcher.close()
    }

    /**
     * With an empty aiConfigJson the config is read from the first zip in aiZipPathList, blocking
     * the calling thread until MaterialLoader calls back, and first() throws if the list is empty;
     * otherwise Gson parses the JSON and a parse failure becomes null.
     */
    private fun parseConfig(): FeatureConfig2? {
        return if (aiConfigJson.isEmpty()) {
            val configResult = AsyncRunner.runAndAwait<FeatureConfig2> { callback ->
                MaterialLoader.loadConfigFromZip(aiZipPathList.first(), object : Brush {
                    override fun onConfig(config: FeatureConfig2) {
                        callback.complete(config)
                    }

                    override fun onError(msg: String) {
                        callback.fail(RuntimeException(msg))
                    }
                })
            }
            // A failed zip load makes check throw IllegalStateException, which leaves through
            // stop().
            check(configResult.isSuccess)
            configResult.value
        } else {
            runCatching {
                Gson().fromJson(aiConfigJson, FeatureConfig2::class.java)
            }.getOrNull()
        }.also {
            val apiMode = it?.apiMode
            Logger3.debug("AiProcessor", "parseConfig, apiMode $apiMode")
            // A missing config or a config without apiMode also ends in IllegalStateException.
            check(apiMode != null)
            if (it != null && it.apiMode == "local") {
                val models = it.getLocalConfig("5.10.5.2")
                if (!models.isNullOrEmpty()) {
                    it.phDict
                }
                throw IllegalStateException("Check failed.")
            }
        }
    }

    /**
     * Requires an existing input file and that init() has run without a later release(); it waits
     * on the latch before touching the detector.
     */
    private fun detectLocal(
        inputMaterialPath: String,
        resFileListString: String?,
        extraInfo: Map<String, String>?
    ): AiProcessResult {
        Logger3.debug("AiProcessor", "invokeLocalAi")
        val inputMaterial = File(inputMaterialPath)

        check(inputMaterial.exists()) { "inputMaterialPath is not exists" }
        check(localDetector != null && initLatch != null) { "aiLocalDetector not initialized" }

        // wait init work done
        initLatch!!.await()

        SystemClock.elapsedRealtime()
        val config = checkNotNull(config)
        checkNotNull(MusesContext.INSTANCE.context)

        // The string holds one ResFile object, not an array, so it is wrapped in a one-element
        // list; a null string gives null and the config's resFiles are used instead.
        val resFileList = resFileListString?.let {
            Gson().fromJson<ResFile>(it, object : TypeToken<ResFile>() {}.type)
        }?.let {
            listOf(it)
        }

        val models = config.getLocalConfig("5.10.5.2")!!

        models.forEach { prn ->
            config.featureParams
            // Models are loaded again on each call, this time with the resource files and with
            // extraInfo passed as Lua parameters.
            localDetector!!.loadDetectionModel(
                config = null,
                localConfig = prn,
                resFiles = resFileList ?: config.resFiles.orEmpty(),
                luaParamMap = extraInfo
            )
        }

        Logger3.debug("AiProcessor", "invokeLocalAi, start decode bmp")
        BitmapFactory.decodeFile(inputMaterialPath)

        SystemClock.elapsedRealtime()
        config.phDict
        // No local result is produced, so this path always fails
        throw NullPointerException()
    }

    /**
     * Does three blocking steps in order: upload the input to get a URL, ask MaterialLoader for a
     * result using the feature name, that URL, the media type and the extraInfo entry keyed by the
     * feature, then download the result image. A failure in any step surfaces as an exception that
     * fetchData catches.
     */
    private fun detectRemote(
        inputMaterialPath: String,
        uploadFileType: String?,
        extraInfo: Map<String, String>?
    ): AiProcessResult {
        Logger3.debug("AiProcessor", "invokeRemoteAi")

        check(File(inputMaterialPath).exists())
        check(config != null)

        val feature = config!!.feature
        val uploadFileResult = AsyncRunner.runAndAwait<String?> { callback ->
            FileUploader.upload(uploadFileType, inputMaterialPath, object : FileUploader.Callback {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(fileId: String, fileName: String?, fileUrl: String?, extra: String?) {
                    callback.complete(fileUrl)
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    callback.fail(RuntimeException("upload image failure"))
                }
            })
        }

        Logger3.debug("AiProcessor", "uploadFile result ${uploadFileResult.value}")
        // An upload that reports success but gives a null or empty URL counts as a failure too.
        check(!uploadFileResult.value.isNullOrEmpty())

        val materialResult = AsyncRunner.runAndAwait<String> { callback ->
            MaterialLoader.requestMaterial(
                feature,
                uploadFileResult.value!!,
                "image",
                extraInfo?.get(feature),
                object : MivoViaPreSubmitEvent {

                    override fun onFailure(sign: String, failedMessage: String) {
                        callback.fail(RuntimeException("getAiResult failed, $sign $failedMessage"))
                    }

                    override fun onSuccess(resultUriString: String, sourceUriString: String?, templateId: String?) {
                        callback.complete(resultUriString)
                    }

                    override fun onPending(aiResult: AiResult?) {
                    }

                    override fun onError(throwable: Throwable) {
                        callback.fail(throwable)
                    }
                }
            )
        }

        if (materialResult.isSuccess && !materialResult.value.isNullOrEmpty()) {
            // takeIf narrows the earlier non-empty test to non-blank, so a URL of only spaces
            // fails here.
            val imgUrl = checkNotNull(materialResult.value?.takeIf { it.isNotBlank() }) {
                "result url is null or blank"
            }

            val context = checkNotNull(MusesContext.INSTANCE.context)
            Logger3.debug("AiProcessor", "getAiResult")
            // The millisecond timestamp keeps file names distinct across calls into the same temp
            // directory.
            val fileName = "remote_ai_blended_${System.currentTimeMillis()}.png"
            val file = FileDirs.getTempDir(context).resolve(fileName)
            file.trySyncDownload(imgUrl)

            Logger3.debug("AiProcessor", "download success")
            // Whether the download worked is judged only by the file existing afterwards.
            check(file.exists())

            val opt = BitmapFactory.Options()
            // With inJustDecodeBounds only the image header is read into outWidth and outHeight,
            // so no pixels are loaded and decodeFile normally returns null, leaving the recycle
            // branch idle.
            opt.inJustDecodeBounds = true
            val bmp = BitmapFactory.decodeFile(file.absolutePath, opt)
            val width = opt.outWidth
            val height = opt.outHeight
            if (bmp != null) {
                if (!bmp.isRecycled) {
                    bmp.recycle()
                }
            }

            Logger3.debug("AiProcessor", "invokeRemoteAi, $file, $width * $height")
            return AiProcessResult(
                behavior = -1,
                result = BitmapResult(file = file, width = width, height = height)
            )
        }

        throw IllegalStateException("Check failed.")
    }

    /**
     * Queued on the executor, so it runs after init's model load and the callback is invoked on
     * that thread. Only apiMode local or remote produce a result; a null config or any other mode
     * yields null, and any exception is logged, so in both cases the callback gets false and null.
     */
    override fun fetchData(
        inputMaterialPath: String,
        resFileListString: String?,
        extraInfo: Map<String, String>?,
        result: (Boolean, AiProcessResult?) -> Unit
    ) = executor.execute {
        val res = runCatching {
            when (config?.apiMode) {
                "local" -> {
                    return@runCatching detectLocal(inputMaterialPath, resFileListString, extraInfo)
                }

                "remote" -> {
                    return@runCatching detectRemote(inputMaterialPath, remoteFileType, extraInfo)
                }
            }
            null
        }
        res.onFailure {
            Logger3.error("AiProcessor", "startProcess" + ": " + it)
        }
        val processResult = res.getOrNull()
        result(processResult != null, processResult)
    }

    /**
     * Returns the witchcraft JSON with the paths of local model files appended to the modelpath
     * array of its first aiconfig entry; only entries whose modelName is non-blank and whose file
     * exists under the model directory are added.
     */
    override fun getTitle(): String? {
        Logger3.debug("AiProcessor", "detectJson get")
        return runCatching {
            val config = config
            // This return leaves getTitle directly from the inline lambda, giving null without
            // logging an error.
            if (config?.witchcraft.isNullOrBlank()) return null
            val detectJson = JSONObject(config?.witchcraft!!)
            Logger3.debug(
                "AiProcessor",
                "detectJson get, localConfig size: ${config?.getLocalConfig("5.10.5.2")?.size}"
            )
            val localModels = config?.getLocalConfig("5.10.5.2")?.mapNotNull {
                it.modelName?.takeIf {
                    it.isNotBlank()
                }?.let {
                    FileDirs.modelDir(MusesContext.INSTANCE.context!!).resolveChild(it)
                }
            }?.filter {
                it.exists()
            }

            Logger3.debug("AiProcessor", localModels.toString())
            // getJSONArray throws if aiconfig or modelpath is missing, and runCatching turns that
            // into a logged error and a null result.
            val modelArray = detectJson.getJSONArray("aiconfig")
            if (modelArray.length() > 0) {
                val modelPath = modelArray.getJSONObject(0).getJSONArray("modelpath")
                localModels?.forEach { modelPath.put(it) }
                Logger3.debug("AiProcessor", "detectJson get, modelPath: $modelPath, json: $detectJson")
            }
            detectJson.toString()
        }.onFailure {
            Logger3.error("AiProcessor", "detectJson get" + ": " + it)
        }.getOrNull()
    }

    override fun getUrl(): String? {
        // Serializes resFiles back to JSON; null when there is no config or no resFiles.
        return config?.resFiles?.let { Gson().toJson(it) }
    }

    override fun getDescription(): String? {
        config?.featureParams
        return null
    }

    override fun getCoverUrl(): String? {
        return config?.resFilesParam
    }

    /**
     * Runs on the caller's thread, not the executor, and may block while a config is read from a
     * zip. It parses only when construction left config null, and exceptions from parseConfig
     * reach the caller.
     */
    override fun stop() {
        check(musesResId.isNotBlank())
        if (config != null) return
        val config = parseConfig()
        this.config = config
    }
}
