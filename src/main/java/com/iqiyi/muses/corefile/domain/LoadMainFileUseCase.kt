/*
 * Downloads, installs and records native library and model files, then reports the outcome to
 * listeners and to a queued stats list. loadAsync runs on the executor: it registers listeners,
 * sends LOADING and calls loadMainFile. loadMainFile reads the saved manifest, hashes local files,
 * asks the server for a diff through the inherited fetchDiffInfo, downloads the listed files with
 * retries, merges the new entries into the manifest and saves it. A successful main load then
 * calls downloadExtraFiles, which repeats the same flow for config.extraResource under its own
 * time gate. Outcome records are appended to a stored JSON list under DIY_LOCK and drained later
 * by a delayed timer task.
 */
package com.iqiyi.muses.corefile.domain

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.corefile.LibState
import com.iqiyi.muses.corefile.data.entity.LibResource
import effects.FileHashUtils
import effects.Logger3
import app.fileutil.hasMatchingMd5
import app.data.LibLoader
import app.data.LibStateListener
import app.data.LoadData
import app.data.LoadError
import app.material.MaterialSearchApi
import app.resource2.NetworkLibModel
import app.resource2.ResourceItem
import app.resource2.ResourcePage
import app.serialization.FieldName
import app.setup.cleanOldFiles
import app.setup.copyLicence
import app.setup.copySoFiles
import app.setup.updateResourceFiles
import app.stats.PingbackStats
import store.ConfigStore
import storage.FileDirs
import store.LocalJsonStore
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

/**
 * Extends the diff use case with manifest persistence, retries and listener reporting; config
 * decides which resource kinds are requested and where extra resources are installed.
 */
class LoadMainFileUseCase(
    executor: ExecutorService,
    requester: MaterialSearchApi,
    private val config: LibLoader.LoadConfig
) : LoadDiffFileUseCase(executor, requester) {

    /**
     * Start listeners receive LOADING and a main-load FAILURE; after a successful main load they
     * receive the outcome of the extra download instead. They are filled and cleared only inside
     * the executor task in loadAsync.
     */
    private val startListeners = ArrayList<LibStateListener>()
    /**
     * Result listeners receive LOADING and then the outcome of the main load only.
     */
    private val resultListeners = ArrayList<LibStateListener>()
    private val gson = Gson()

    private fun notifyStartListeners(libState: LibState, data: LoadData) {
        // One try block wraps the whole loop, so a listener that throws stops the remaining
        // listeners from being called for this event.
        runCatching {
            startListeners.forEach {
                it.onStateChanged(libState, data)
            }
        }.onFailure {
            Logger3.error(TAG, "notifyStateChanged" + ": " + it)
        }
    }

    private fun notifyResultListeners(libState: LibState, data: LoadData) {
        runCatching {
            resultListeners.forEach {
                it.onStateChanged(libState, data)
            }
        }.onFailure {
            Logger3.error(TAG, "notifyStateChanged" + ": " + it)
        }
    }

    private fun isIntervalElapsed(): Boolean {
        val nextTime = ConfigStore.getNextLoadTime()
        return System.currentTimeMillis() >= nextTime
    }

    private fun readDiyJson(): MutableList<String> {
        val result = ArrayList<String>()
        // An empty stored string, which is what the timer task writes after each drain, yields an
        // empty list; read or parse errors are logged and also give an empty list.
        runCatching {
            val json = LocalJsonStore.readDiyJson()
            if (json.isNotEmpty()) {
                val type = result.javaClass
                val decoded = gson.fromJson(json, type)
                result.addAll(decoded)
            }
        }.onFailure {
            Logger3.error(TAG, "readDiyJson, failure" + ": " + it)
        }
        return result
    }

    private fun scheduleStatsSend(context: Context) {
        val finalContext = context
        val timerTask = object : TimerTask() {
            override fun run() {
                LibLoader.initTrackingInfo(finalContext)
                runCatching {
                    // Reading and clearing happen together under DIY_LOCK, so a record appended by
                    // appendDiyJson between them is neither lost nor sent twice; the reports
                    // themselves are sent outside the lock.
                    val statsList = synchronized(DIY_LOCK) {
                        val list = readDiyJson()
                        LocalJsonStore.writeDiyJson("")
                        list
                    }
                    statsList.forEach {
                        PingbackStats.extendedStats.reportJson(it)
                    }
                }.onFailure {
                    Logger3.error(TAG, "sendLoadFileStatsDelay, failure" + ": " + it)
                }
            }
        }
        // Runs once, 10000 ms after scheduling, on a new Timer thread.
        Timer().schedule(timerTask, 10000)
    }

    /**
     * Synchronized on this instance, pairing with readLocalJson so that a read never interleaves
     * with a write from the same use case.
     */
    @Synchronized
    @Throws(IOException::class)
    private fun saveLocalJson(json: String) {
        LocalJsonStore.writeConfigJson(json)
    }

    private fun getSoType(): String {
        return if (isSixtyFourBit()) SO_64 else SO_32
    }

    /**
     * Either the stored flag or the config flag is enough to select SO_64.
     */
    private fun isSixtyFourBit(): Boolean {
        return ConfigStore.isForceSixtyFour() || config.forceUseArm64Libs
    }

    /**
     * Entries missing a name, md5 or version are dropped; on duplicate names the later model wins.
     * Example: a(md5 x, v1) and b(md5 null) give only a mapped to ModelInfo(x, v1).
     */
    private fun toFileInfoMap(modelList: List<NetworkLibModel>): Map<String, ModelInfo> {
        return modelList.mapNotNull {
            val key = it.modelName
            val md5 = it.md5
            val version = it.materialVersion
            if (key == null || md5 == null || version == null) null
            else key to ModelInfo(md5, version)
        }.toMap()
    }

    /**
     * Each item's map replaces, rather than merges into, the category it maps to, so when two
     * items land in the same category the later one wins. Extra types not found in
     * config.extraResource, or found without a dir, are ignored.
     */
    private fun buildManifest(items: List<ResourceItem>): FileManifest {
        val manifest = FileManifest()
        items.forEach { item ->
            val type = item.resource
            val infoMap = item.modelList?.let { toFileInfoMap(it) } ?: emptyMap()
            when (type) {
                ANALYSIS_MODE -> manifest.modelFiles = infoMap
                SO_64, SO_32 -> manifest.soFiles = infoMap
                else -> {
                    val lib = config.extraResource.find { it.name == type }
                    when (lib?.dir) {
                        LibResource.DirEnum.SO -> manifest.soFiles = infoMap
                        LibResource.DirEnum.MODEL -> manifest.modelFiles = infoMap
                        else -> {}
                    }
                }
            }
        }
        return manifest
    }

    /**
     * Every file in the lib and model dirs takes its manifest entry, or an empty one, and has its
     * md5 overwritten with the hash computed from disk, so the server diff is based on actual
     * contents. Manifest entries are mutated in place, so the recomputed hash is also what gets
     * saved later. A missing dir contributes nothing, and a model file named like a lib file
     * replaces it in the result.
     */
    private fun prepareLocalFileInfo(context: Context, manifest: FileManifest): Map<String, ModelInfo> {
        val soDir = FileDirs.libDir(context)
        val soFiles = soDir.listFiles()?.associate { file ->
            val fileName = file.name
            val info = manifest.soFiles?.get(fileName) ?: ModelInfo("", "")
            info.md5 = FileHashUtils.md5(file)
            fileName to info
        } ?: emptyMap()
        val modelDir = FileDirs.modelDir(context)
        val modelFiles = modelDir.listFiles()?.associate { file ->
            val fileName = file.name
            val info = manifest.modelFiles?.get(fileName) ?: ModelInfo("", "")
            info.md5 = FileHashUtils.md5(file)
            fileName to info
        } ?: emptyMap()
        val localFileInfo = soFiles + modelFiles
        Logger3.info(TAG, "prepareLocalFileInfo, ${localFileInfo.size} valid files")
        return localFileInfo
    }

    /**
     * Any failure from the inherited request is rethrown as a LoadException with code 10001;
     * throwLoadException never returns, so getOrThrow is reached only on success.
     */
    override fun fetchDiffInfo(resourceTypes: List<String>, fileJsonArray: String): ResourcePage {
        return runCatching {
            super.fetchDiffInfo(resourceTypes, fileJsonArray)
        }.onFailure {
            throwLoadException(10001, cause = it)
        }.getOrThrow()
    }

    // 抛出带有错误码的加载异常，信息格式为 "[code] message"
    private fun throwLoadException(code: Int, message: String? = null, cause: Throwable? = null): Nothing {
        // Example: code 10005 without a message gives "[10005]"; with message "x" it gives
        // "[10005] x".
        val text = "[$code]" + (message?.let { " $it" } ?: "")
        throw LoadException(code, text, cause)
    }

    @Synchronized
    @Throws(IOException::class)
    private fun readLocalJson(): String {
        return LocalJsonStore.readConfigJson()
    }

    @Throws(IOException::class)
    fun checkFilesMd5(context: Context) {
        // 读取本地json文件，查看所有so和模型文件信息，并校验md5
        val json = readLocalJson()
        // A read failure above propagates as IOException, but JSON that can't be parsed falls back
        // to an empty manifest, so nothing is checked and the call returns normally.
        val manifest = runCatching {
            Gson().fromJson<FileManifest>(json, FileStateTypeToken().type)
        }.onFailure {
            Logger3.error(TAG, "fromJsonSafely" + ": " + it)
        }.getOrNull() ?: FileManifest()
        val soDir = FileDirs.libDir(context)
        manifest.soFiles?.forEach { (name, mInfo) ->
            val file = soDir.resolve(name)
            // The first listed file that is missing or has a different hash ends the check with an
            // IllegalStateException.
            check(file.exists()) { "checkMd5, $file is not exists" }
            if (!file.hasMatchingMd5(mInfo.md5)) {
                error("checkMd5, $file is corrupt, wrong md5 checksum")
            }
        }
        val modelDir = FileDirs.modelDir(context)
        manifest.modelFiles?.forEach { (name, mInfo) ->
            val file = modelDir.resolve(name)
            check(file.exists()) { "checkMd5, $file is not exists" }
            if (!file.hasMatchingMd5(mInfo.md5)) {
                error("checkMd5, $file is corrupt, wrong md5 checksum")
            }
        }
    }

    /**
     * Tries the whole download up to three times, and each attempt restarts from the first item.
     * The return inside the inline runCatching leaves installFiles on the first attempt that
     * completes. After three failures the last error is thrown, wrapped in a LoadException with
     * code -1. Items with no target dir or no model list are skipped.
     */
    private fun installFiles(context: Context, items: List<ResourceItem>) {
        var lastException: LoadException? = null
        for (i in 3 downTo 1) {
            runCatching {
                items.forEach { item ->
                    val type = item.resource
                    val targetDir = type?.let { resolveTargetDir(context, it) }
                    val modelList = item.modelList
                    if (modelList != null && targetDir != null) {
                        parallelDownload(targetDir, modelList)
                    }
                }
                return
            }.onFailure {
                lastException = LoadException(-1, "", it)
            }
        }
        lastException?.let { throw it }
    }

    /**
     * Mirrors buildManifest's category mapping: model files go to the model dir, both SO types to
     * the lib dir, extra resources by their configured dir; unknown types give null.
     */
    private fun resolveTargetDir(context: Context, type: String): File? {
        return when (type) {
            ANALYSIS_MODE -> FileDirs.modelDir(context)
            SO_64, SO_32 -> FileDirs.libDir(context)
            else -> config.extraResource.find { it.name == type }?.dir?.let { dir ->
                when (dir) {
                    LibResource.DirEnum.SO -> FileDirs.libDir(context)
                    LibResource.DirEnum.MODEL -> FileDirs.modelDir(context)
                }
            }
        }
    }

    /**
     * The read-modify-write of the queued stats list runs under the shared DIY_LOCK, so it can't
     * interleave with the timer task's drain.
     */
    private fun appendDiyJson(isSuccess: Boolean, costTime: Long, extraFiles: List<String>, resultCode: String, resultText: String?) {
        runCatching {
            synchronized(DIY_LOCK) {
                val list = readDiyJson()
                val item = PingbackStats.extendedStats.buildReport(isSuccess, costTime, extraFiles, resultCode, resultText)
                list.add(item)
                val json = gson.toJson(list)
                LocalJsonStore.writeDiyJson(json)
            }
        }.onFailure {
            Logger3.error(TAG, "appendDiyJson, failure" + ": " + it)
        }
    }

    /**
     * Returns the elapsed milliseconds. With no extra resources, or before the stored next
     * download time, nothing is fetched and the result is still success. Both success and failure
     * go to the start listeners only.
     */
    private fun downloadExtraFiles(context: Context, extraFiles: Set<LibResource>): Result<Long> = runCatching {
        val timeStart = System.currentTimeMillis()
        if (extraFiles.isEmpty()) {
            Logger3.info(TAG, "downloadExtraFiles, no extra resource")
        } else if (System.currentTimeMillis() >= ConfigStore.getNextDownloadTime()) {
            val json = readLocalJson()
            val existsMap: FileManifest = runCatching {
                Gson().fromJson<FileManifest>(json, ConfigTypeToken().type)
            }.onFailure {
                Logger3.error(TAG, "fromJsonSafely" + ": " + it)
            }.getOrNull() ?: FileManifest()
            // 获取本地文件信息列表
            val localFileInfo = prepareLocalFileInfo(context, existsMap)
            val fileArray = extraFiles.map { it.name }
            val diffInfo = fetchDiffInfo(fileArray, localFileInfo.toJsonArray())
            val items = diffInfo.resourceList ?: throw IllegalStateException("diffInfo is null")
            installFiles(context, items)
            // 新配置文件包含原配置文件和本次下载文件
            existsMap.mergeFrom(buildManifest(items))
            // 更新配置文件
            val newJson = Gson().toJson(existsMap)
            saveLocalJson(newJson)
            // 保存下一次加载时间
            val currentTime = System.currentTimeMillis()
            // Example: a nextInterval of 3600000 allows the next extra download one hour later; a
            // null interval sets the time to now, so the next call fetches again.
            ConfigStore.setNextDownloadTime(currentTime + (diffInfo.nextInterval ?: 0L))
            ConfigStore.setLoadSuccess(true)
        }
        System.currentTimeMillis() - timeStart
    }.onFailure {
        Logger3.error(TAG, "downloadExtraFiles, failure" + ": " + it)
        ConfigStore.setLoadSuccess(false)
        // Codes from a LoadException, such as 10001 from the diff request, are forwarded; any
        // other error is reported as -1.
        val code = (it as? LoadException)?.code ?: -1
        notifyStartListeners(LibState.FAILURE,
            LoadData(emptyList(), LoadError(code, it.message)))
    }.onSuccess {
        Logger3.info(TAG, "downloadExtraFiles, $it ms escaped all")
        notifyStartListeners(LibState.SUCCESS, LoadData(emptyList()))
    }

    /**
     * Any error in the block fails the load as a whole: both listener sets are told and a failure
     * record is queued. On success, including the interval-limited case where nothing is fetched,
     * a success record is queued and the extra download follows.
     */
    private fun loadMainFile(context: Context, clearResource: Boolean) {
        // Filled just before installation, so a failure record lists the resource types that were
        // being installed.
        val moduleList = ArrayList<String>()
        val costTimes = runCatching {
            val timeStart = System.currentTimeMillis()
            // 先获取本地配置文件信息
            val json = readLocalJson()
            val existsMap: FileManifest = runCatching {
                Gson().fromJson<FileManifest>(json, ManifestTypeToken().type)
            }.onFailure {
                Logger3.error(TAG, "fromJsonSafely" + ": " + it)
            }.getOrNull() ?: FileManifest()
            // 获取本地文件信息列表
            val localFileInfo = prepareLocalFileInfo(context, existsMap)
            // 检查间隔
            if (!isIntervalElapsed()) {
                Logger3.info(TAG, "loadMainFile, interval limited")
            } else {
                // 向服务器请求需要下载的文件列表
                val fileArray = ArrayList<String>()
                // Only the kinds allowed by config are requested; with both flags off, the request
                // is still sent with an empty type list.
                if (config.allowDownloadModelFiles) fileArray += ANALYSIS_MODE
                if (config.allowDownloadSoFiles) fileArray += getSoType()
                val diffInfo = fetchDiffInfo(fileArray, localFileInfo.toJsonArray())
                val items = diffInfo.resourceList ?: throw IllegalStateException("diffInfo is null")
                copyLicence(context)
                if (config.useAppJniLibs) {
                    copySoFiles(context, config.forceUseArm64Libs)
                }
                // With clearResource set, any item that still lists files to download aborts the
                // load with code 10005 before installFiles runs.
                if (clearResource && items.isNotEmpty()) {
                    items.forEach { item ->
                        when {
                            item.modelList?.isNotEmpty() == true -> {
                                throwLoadException(10005)
                            }
                        }
                    }
                }
                moduleList.addAll(items.mapNotNull { it.resource })
                // 安装下载的文件
                installFiles(context, items)
                cleanOldFiles(context)
                updateResourceFiles(context)
                // 新配置文件包含原配置文件和本次下载文件
                existsMap.mergeFrom(buildManifest(items))
                // 更新配置文件
                val newJson = Gson().toJson(existsMap)
                saveLocalJson(newJson)
                // 保存下一次加载时间
                val currentTime = System.currentTimeMillis()
                ConfigStore.setNextLoadTime(currentTime + (diffInfo.nextInterval ?: 0L))
            }
            System.currentTimeMillis() - timeStart
        }.onFailure {
            Logger3.error(TAG, "doAction, failure" + ": " + it)
            ConfigStore.setLoadSuccess(false)
            val code = (it as? LoadException)?.code ?: -1
            notifyStartListeners(LibState.FAILURE,
                LoadData(emptyList(), LoadError(code, it.message)))
            notifyResultListeners(LibState.FAILURE,
                LoadData(emptyList(), LoadError(code, it.message)))
            // Failure records carry a cost time of 0 and the error code as text.
            appendDiyJson(false, 0L, moduleList, code.toString(), it.message)
            // 提交失败日志到服务器
            scheduleStatsSend(context)
        }.onSuccess {
            Logger3.info(TAG, "doAction, $it ms escaped advance")
            ConfigStore.setLoadSuccess(true)
            notifyResultListeners(LibState.SUCCESS, LoadData(emptyList()))
            // Success records use code "0" and the measured time in milliseconds.
            appendDiyJson(true, it, moduleList, "0", "")
            // 提交成功日志到服务器
            scheduleStatsSend(context)
            // 下载扩展模型
            downloadExtraFiles(context, config.extraResource)
        }
    }

    /**
     * Registration, notification and clearing all run inside the executor task; null listeners are
     * skipped. The lists are cleared only after the main load and any extra download have
     * finished.
     */
    fun loadAsync(context: Context, clearResource: Boolean, startListener: LibStateListener?, resultListener: LibStateListener?) {
        executor.execute {
            startListener?.also { startListeners += it }
            resultListener?.also { resultListeners += it }
            notifyStartListeners(LibState.LOADING, LoadData(emptyList()))
            notifyResultListeners(LibState.LOADING, LoadData(emptyList()))
            loadMainFile(context, clearResource)
            startListeners.clear()
            resultListeners.clear()
        }
    }

    private class FileManifest(
        @FieldName("so") var soFiles: Map<String, LoadDiffFileUseCase.ModelInfo>? = null,
        @FieldName("model") var modelFiles: Map<String, LoadDiffFileUseCase.ModelInfo>? = null
    ) {
        fun mergeFrom(bean: FileManifest) {
            // Entries from bean win on duplicate names, and if this side is null, bean's map is
            // taken as is. Example: {a:1, b:1} merged with {b:2} gives {a:1, b:2}.
            soFiles = soFiles?.plus(bean.soFiles ?: mapOf()) ?: bean.soFiles
            modelFiles = modelFiles?.plus(bean.modelFiles ?: mapOf()) ?: bean.modelFiles
        }
    }

    /**
     * Each token supplies the generic FileManifest type to Gson for deserialization.
     */
    private class FileStateTypeToken : TypeToken<FileManifest>()

    private class ManifestTypeToken : TypeToken<FileManifest>()

    private class ConfigTypeToken : TypeToken<FileManifest>()

    companion object {
        private const val TAG = "LoadMainFileUseCase"
        /**
         * These names are sent as requested resource types and are matched against item.resource
         * in responses.
         */
        private const val SO_32 = "SO_32"
        private const val SO_64 = "SO_64"
        private const val ANALYSIS_MODE = "ANALYSIS_MODE"
        /**
         * Held in the companion object, so every instance shares it and stats queue access is
         * serialized across use cases.
         */
        private val DIY_LOCK = Any()
    }
}
