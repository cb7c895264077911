/*
 * Runs on a background thread: it asks the remote catalogue for high level model resources,
 * downloads and unzips every model whose md5 is not in the saved model JSON, and checks each model
 * folder against its config.json. It then rewrites the saved JSON with each model's file paths.
 * pendingFiles, lastCheckTime and running are shared between the steps. fetchNewVersion must run
 * first, because it fills pendingFiles and overwrites the saved JSON that the verify and update
 * steps read back. Any failure clears the saved model JSON.
 */
package hlm.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.download.trySyncDownload
import store.ConfigStore
import storage.FileDirs
import effects.FileHashUtils
import effects.Logger3
import app.fileutil.deleteRecursively
import app.fileutil.unzipOrThrow
import muses.identity.MusesContext
import kotlinx.coroutines.runBlocking
import app.material.MaterialSearchApi
import app.resource2.NetworkLibModel
import app.resource2.ResourceItem
import app.serialization.FieldName
import java.io.File
import kotlin.concurrent.thread

private const val TAG = "LoadHighLevelModelUseCase"
private const val HLM = "high_level_model"

class LoadHighLevelModelUseCase(
    private val requester: MaterialSearchApi
) {

    /**
     * Despite its name, this holds the interval from the last response, or 0 when the response has
     * none. It is added to the current time to store the next check time.
     */
    private var lastCheckTime: Long = 0

    /**
     * Models still to be downloaded. fetchNewVersion fills it, and deleteLocalModels and the end
     * of a run clear it. The running flag keeps two threads from touching it at once.
     */
    private var pendingFiles = mutableListOf<NetworkLibModel>()

    /**
     * One entry of a model folder's config.json: a file name relative to that folder and the md5
     * that file must have.
     */
    private data class FileConfig(
        @FieldName("name")
        val name: String = "",
        @FieldName("md5")
        val md5: String = ""
    )

    private data class ModelConfig(
        @FieldName("files")
        val fileConfigs: List<FileConfig> = emptyList()
    )

    fun loadHighLevelModel() {
        thread {
            // Tests and sets running under the instance lock, so a call made while a run is active
            // returns at once. Each exit below resets running to false.
            if (synchronized(this@LoadHighLevelModelUseCase) { if (running) true else { running = true; false } }) return@thread

            val context = MusesContext.INSTANCE.context ?: run {
                Logger3.error(TAG, "context is null")
                running = false
                return@thread
            }
            // For example, if the stored next check time is 10000 and now is 9000, the run stops
            // without any network request.
            if (!isIntervalElapsed()) {
                Logger3.debug(TAG, "loadHighLevelModel, interval limited")
                running = false
                return@thread
            }
            // Reaching this branch means either no new md5 was found or all three tries failed.
            // The existing models are still verified, and the saved JSON is cleared if they are
            // missing or damaged.
            if (!fetchInfo()) {
                val e = runCatching { verifyLocalModels(context) }
                if (e.isFailure) {
                    ConfigStore.saveModelJson("")
                    Logger3.debug(TAG, "No local models")
                }
                Logger3.debug(TAG, "No new version")
                // For example, an interval of 3600000 schedules the next check one hour from now.
                ConfigStore.saveNextCheckTime(lastCheckTime + System.currentTimeMillis())
                running = false
                return@thread
            }
            Logger3.debug(TAG, "loadHighLevelModel, New version found, start download")
            // The order is: download, remove the zips, verify every model in the saved JSON (old
            // and new), then record the file paths.
            val e = runCatching {
                downloadHighLevelModels(context, pendingFiles)
                deleteLocalModels(context)
                Logger3.debug(TAG, "Download high level model success")
                verifyLocalModels(context)
                Logger3.debug(TAG, "Check high level model success")
                updateModelConfig(context)
                ConfigStore.saveNextCheckTime(lastCheckTime + System.currentTimeMillis())
            }
            // The next check time is not saved on failure, so the next call passes the interval
            // check and tries again.
            if (e.isFailure) {
                ConfigStore.saveModelJson("")
                Logger3.error(TAG, e.exceptionOrNull()?.message ?: "")
            }
            pendingFiles.clear()
            running = false
            Logger3.debug(TAG, "Load high level model finish")
        }
    }

    /**
     * fetchNewVersion returns null only when it throws, so up to three tries are made. A false
     * result ends the loop at once.
     */
    private fun fetchInfo(): Boolean {
        var result: Boolean? = null
        var tryCount = 0
        while (result == null && tryCount < 3) {
            Logger3.debug(TAG, "fetchInfo, try..." + tryCount)
            result = fetchNewVersion()
            tryCount++
        }
        return result ?: false
    }

    private fun isIntervalElapsed(): Boolean {
        return System.currentTimeMillis() >= ConfigStore.nextCheckTime()
    }

    /**
     * Returns false when the folder or its config.json is missing, or when parsing or hashing
     * throws. An empty file list counts as valid.
     */
    private fun verifyModelFiles(modelFile: File): Boolean {
        val configFile = modelFile.resolve("config.json")
        if (!modelFile.isDirectory || !configFile.exists()) return false

        return runCatching {
            Gson().fromJson<ModelConfig>(
                configFile.readText(),
                object : TypeToken<ModelConfig>() {}.type
            )
                .fileConfigs
                .all {
                    val file = modelFile.resolve(it.name)
                    file.exists() && FileHashUtils.md5(file) == it.md5
                }
        }.getOrNull().let { it ?: false }
    }

    private fun fetchNewVersion(): Boolean? {
        return runBlocking {
            runCatching {
                val response = requester.fetchHighLevelModels()
                // A null data field returns false before lastCheckTime is updated, so the previous
                // interval is kept.
                val resourcePage = response.data ?: return@runBlocking false
                val model = resourcePage.resourceList
                val nextInterval = resourcePage.nextInterval ?: 0L
                lastCheckTime = nextInterval
                Logger3.debug(
                    TAG,
                    "fetchNewVersion: " + model?.joinToString { it.id.toString() }
                )
                pendingFiles.clear()
                // These are the md5 values saved from the last update. Because this is a sequence,
                // it is walked again for each contains check below.
                val localMd5 = (Gson().fromJson<List<ResourceItem>>(
                    ConfigStore.readModelJson(),
                    object : TypeToken<List<ResourceItem>>() {}.type
                ) ?: emptyList())
                    .asSequence()
                    .filter { it.resource == "high_level_model" && it.modelList != null }
                    .flatMap { it.modelList!! }
                    .filter { !it.md5.isNullOrBlank() }
                    .map { it.md5!! }
                // For example, if the remote list has models with md5 a and b and the saved JSON
                // has a, pendingFiles becomes [b].
                model?.asSequence()
                    ?.filter { it.resource == "high_level_model" && it.modelList != null }
                    ?.flatMap { it.modelList!!.asSequence() }
                    ?.filter { !it.md5.isNullOrBlank() && !localMd5.contains(it.md5) }
                    ?.forEach { pendingFiles.add(it) }
                val needDownload = pendingFiles.isNotEmpty()
                // The full remote list is saved before any download starts. If a later step fails,
                // the run clears it again.
                if (needDownload) {
                    // update local cache
                    val modelJson = model?.let { Gson().toJson(it) } ?: ""
                    ConfigStore.saveModelJson(modelJson)
                }
                needDownload
            }.getOrNull()
        }
    }

    /**
     * Returns absolute paths for the files listed in config.json, or null if the folder or config
     * is missing or cannot be parsed.
     */
    private fun readModelFileList(dir: File): List<String>? {
        val configFile = dir.resolve("config.json")
        if (!dir.isDirectory || !configFile.exists()) return null
        return runCatching {
            val modelConfig: ModelConfig = Gson()
                .fromJson(
                    configFile.readText(),
                    object : TypeToken<ModelConfig>() {}.type
                )
            modelConfig.fileConfigs.map { dir.resolve(it.name).absolutePath }
        }.getOrNull()
    }

    /**
     * Each model is downloaded to zipDir/<md5>.zip after any stale copy is removed, then unzipped
     * into modelDir/<md5>. The first failure stops the loop and is thrown again, wrapped; models
     * extracted before it stay on disk.
     */
    private fun downloadHighLevelModels(context: Context, modelList: List<NetworkLibModel>) {
        runCatching {
            val zipDir = FileDirs.zipDir(context)
            val modelDir = FileDirs.modelDir(context)
            modelList.forEach { model ->
                val zipFile = zipDir.resolve(model.md5 + ".zip")
                zipFile.deleteRecursively()
                val url = model.modelUrl ?: error("url is null")
                zipFile.trySyncDownload(url)
                val pendantModelPath = modelDir.absolutePath + File.separator + model.md5
                Logger3.debug(
                    TAG,
                    "pendantModelPath: " + pendantModelPath + ", file: " + zipFile.canonicalPath
                )
                zipFile.unzipOrThrow(pendantModelPath)
            }
        }.exceptionOrNull()?.let { e ->
            throw RuntimeException("download HLM failed", e)
        }
    }

    /**
     * Throws if the saved JSON cannot be read into a list, or if any listed model folder fails
     * verifyModelFiles. The caller relies on this throw to detect failure.
     */
    private fun verifyLocalModels(context: Context) {
        val modelDir = FileDirs.modelDir(context)
        val modelList = ConfigStore.readModelJson().let {
            Gson().fromJson<List<ResourceItem>>(it, object : TypeToken<List<ResourceItem>>() {}.type)
        } ?: error("high level model info is null")
        val networkLibModelList = modelList
            .filter { it.resource == HLM && it.modelList != null }
            .flatMap { it.modelList!! }

        val modelMd5List = networkLibModelList.filter { !it.md5.isNullOrBlank() }.map { it.md5!! }
        modelMd5List.forEach { md5 ->
            val ready = verifyModelFiles(modelDir.resolve(md5))
            if (!ready) error("model file is not ready")
        }
    }

    /**
     * Deletes only the zip archives of pending models, not the extracted folders, then empties the
     * pending list.
     */
    private fun deleteLocalModels(context: Context) {
        val zipDir = FileDirs.zipDir(context)
        pendingFiles.forEach {
            val zip = zipDir.resolve("${it.md5}.zip")
            zip.deleteRecursively()
        }
        pendingFiles.clear()
    }

    /**
     * Sets modelPath on every model of every item, whatever its resource type. The value is null
     * when readModelFileList cannot read that folder.
     */
    private fun updateModelConfig(context: Context) {
        val modelDir = FileDirs.modelDir(context)
        val modelList = Gson().fromJson<List<ResourceItem>>(
            ConfigStore.readModelJson(),
            object : TypeToken<List<ResourceItem>>() {}.type
        )
        modelList?.forEach { item ->
            item.modelList?.forEach { model ->
                model.modelPath = readModelFileList(modelDir.resolve(model.md5 ?: ""))
            }
        }
        ConfigStore.saveModelJson(Gson().toJson(modelList))
    }

    /**
     * Volatile, so that a reset made on one worker thread is seen by the next thread's check under
     * the lock.
     */
    @Volatile
    private var running = false
}
