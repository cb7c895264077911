/*
 * Checks and fetches the model files and resource files that an AI feature config lists, and
 * downloads or unzips feature archives for camera and resource items. The verify functions only
 * inspect local files, while the ensure functions apply the same rules but attempt a blocking
 * download for each missing entry. buildAiZipPaths derives each archive's local name, unzips and
 * parses it through unzipAndParseAi and a ZipCallbackAdapter inside AsyncRunner.runAndAwait, then
 * validates the parsed config with verifyAiModels and verifyResFiles. The download helpers skip
 * the network when a non-empty local file exists, and their Async forms settle a latch through
 * wrapping callbacks.
 */
package app.callback7

import android.os.Handler
import android.os.Looper
import app.player8.CameraItem
import app.player8.FeatureConfig2
import app.resource.ResourceItem
import app.fileutil.deleteRecursively
import app.fileutil.hasMatchingMd5
import app.fileutil.lengthOrZero
import app.fileutil.mkdirsOrSelf
import app.fileutil.resolveChild
import app.fileutil.safeUnzip
import filedirs.aiItemResDir
import storage.FileDirs
import storage.ResNameBuilder
import com.google.gson.Gson
import com.iqiyi.muses.data.remote.download.DownloadListener2
import com.iqiyi.muses.data.remote.download.NoOpDownloadListener
import com.iqiyi.muses.data.remote.download.download
import com.iqiyi.muses.data.remote.download.trySyncDownload
import effects.AsyncRunner
import effects.AsyncRunner.AsyncResult
import muses.identity.MusesContext
import java.io.File
import java.util.TreeMap
import kotlin.concurrent.thread

private val mainHandler = Handler(Looper.getMainLooper())

fun verifyAiModels(config: FeatureConfig2?): Boolean {
    val models = config?.getLocalConfig("5.10.5.2")
    // A null config or an empty model list counts as verified.
    if (config == null || models.isNullOrEmpty()) return true
    var verified = true
    // After the first failure, verified stays false and the remaining models are not checked,
    // though the context is still dereferenced for each one.
    for (model in models.filterNotNull()) {
        val file = FileDirs.modelDir(MusesContext.INSTANCE.context!!).resolve(model.modelName ?: "")
        if (verified) {
            // A model counts as present when its file matches the MD5, or when it has no download URL.
            verified = (file.exists() && file.hasMatchingMd5(model.modelMd5 ?: "")) || model.modelUrl.isNullOrEmpty()
        }
    }
    return verified
}

fun verifyResFiles(config: FeatureConfig2?, targetSubDir: String): Boolean {
    if (!config?.getResFiles().isNullOrEmpty()) {
        var verified = true
        config?.getResFiles()?.forEach {
            val resDir = MusesContext.INSTANCE.context!!.aiItemResDir.resolve(targetSubDir).mkdirsOrSelf()
            val file = File(resDir, it.name ?: "")
            if (verified) {
                // Entries marked pendingDownload, or lacking a URL or a name, pass; any other
                // entry needs only an existing file, with no MD5 check.
                verified = it.pendingDownload || it.url.isNullOrEmpty() || it.name.isNullOrEmpty() || file.exists()
            }
        }
        return verified
    }
    return true
}

fun ensureAiModels(config: FeatureConfig2?): Boolean {
    val models = config?.getLocalConfig("5.10.5.2")
    if (config == null || models.isNullOrEmpty()) return true
    var loaded = true
    for (model in models.filterNotNull()) {
        // A model that is absent or has a wrong MD5 and has a URL is downloaded synchronously and
        // then rechecked.
        val file = FileDirs.modelDir(MusesContext.INSTANCE.context!!).resolveChild(model.modelName ?: "")
        if (loaded) {
            // For example, if a download succeeds but its MD5 differs, check throws and
            // runCatching fails, so loaded becomes false and later models are never fetched.
            loaded = (file.exists() && file.hasMatchingMd5(model.modelMd5 ?: "")) || ((model.modelUrl?.isEmpty() ?: true) ||
                    runCatching { file.trySyncDownload(checkNotNull(model.modelUrl)); check(file.hasMatchingMd5(model.modelMd5 ?: "")) }.isSuccess)
        }
    }
    return loaded
}

fun ensureResFiles(config: FeatureConfig2?, targetSubDir: String): Boolean {
    if (config?.getResFiles().isNullOrEmpty()) return true
    var loaded = true
    config?.getResFiles()?.forEach { resFile ->
        val resDir = MusesContext.INSTANCE.context!!.aiItemResDir.resolve(targetSubDir).mkdirsOrSelf()
        val file = File(resDir, resFile.name ?: "")
        if (loaded) loaded = when {
            // Success after a download requires only that the file now exists.
            resFile.pendingDownload || resFile.url.isNullOrEmpty() || resFile.name.isNullOrEmpty() || file.exists() ->
                true
            else -> runCatching { file.trySyncDownload(checkNotNull(resFile.url)); check(file.exists()) }.isSuccess
        }
    }
    return loaded
}

fun releaseAiConfig(config: FeatureConfig2?): Boolean {
    // The result of getDefaults is discarded, and the function returns true in every case.
    config?.getDefaults()
    return true
}

fun CameraItem.buildAiZipPaths(parent: File, suffix: String?) {
    // The list is reset before the loop, so an early return leaves it empty instead of keeping
    // older paths.
    if (!aiZipUrlList.isNullOrEmpty()) aiZipLocalPathList = arrayListOf()

    (if (aiZipUrlList.isNullOrEmpty()) null else this)?.let {
        val localPaths = arrayListOf<String>()

        // Stops at the first archive that is missing or fails verification.
        for (url in it.aiZipUrlList!!) {
            // For example, "a/b/face.zip" with suffix "dat" gives "face.dat", or "face" when
            // suffix is null.
            val fileName = url.split("/").lastOrNull() ?: return
            val name = if (suffix == null) fileName.removeSuffix(".zip") else "${fileName.removeSuffix(".zip")}.$suffix"
            val aiFile = parent.resolveChild(name)

            // Because the local name lacks ".zip", unzipAndParseAi extracts it into
            // "<name>_files".
            val result = AsyncRunner.runAndAwait<FeatureConfig2> { latch ->
                unzipAndParseAi(aiFile.absolutePath, ZipCallbackAdapter(latch))
            }

            // If result.value is null, both verify functions return true, so only the archive's
            // existence decides.
            val flag = aiFile.exists() && verifyAiModels(result.value)
            // The return leaves buildAiZipPaths entirely and discards the paths collected so far;
            // resId names the resource subfolder.
            localPaths.add(if (flag && verifyResFiles(result.value, resId.toString())) aiFile.absolutePath else return)
        }

        aiZipLocalPathList = aiZipLocalPathList!! + localPaths
    }
}

fun ResourceItem.resolveLocalPath(parent: File, nameWithoutExtension: String, suffix: String?) {
    val fileName = if (suffix == null) nameWithoutExtension else "$nameWithoutExtension.$suffix"
    val file = parent.resolve(fileName)
    // Clears localPath when the expected file is missing.
    localPath = if (file.exists()) file.absolutePath else null
}

fun buildResFileName(url: String, id: Long?): String? {
    return ResNameBuilder.build(id, url)
}

fun ResourceItem.getResFileName(): String? {
    // Null when resUrl is null; the name otherwise comes from ResNameBuilder with resId.
    return resUrl?.let { buildResFileName(it, resId) }
}

fun downloadRes(data: ResourceItem, dir: File, suffix: String?, callback: DownloadListener2) {
    // Both early errors report the directory, not a file, to the callback.
    val url = data.resUrl ?: return callback.onError(dir, NullPointerException("url is null"))
    val name = data.getResFileName() ?: return callback.onError(dir, NullPointerException("name is null"))
    val localFileName = if (suffix == null) name else "$name.$suffix"
    val localFile = dir.resolve(localFileName)

    // A zero-length file is treated as absent and downloaded again.
    if (!localFile.exists() || localFile.lengthOrZero() == 0L) {
        localFile.download(url, callback = object : DownloadListener2 {
            override fun onProgress(progress: Float) = callback.onProgress(progress)
            override fun onSuccess(file: File) {
                data.localPath = file.absolutePath
                callback.onSuccess(file)
            }

            override fun onError(file: File, error: Throwable) {
                // Removes the partial download before forwarding the error.
                file.deleteRecursively()
                callback.onError(file, error)
            }
        })
    } else {
        // An existing non-empty file is reused without a size or checksum check.
        data.localPath = localFile.absolutePath
        callback.onSuccess(localFile)
    }
}

fun downloadZip(url: String, dir: File, preference: String?, callback: DownloadListener2) {
    // For example, "a/b/pack.zip" with preference "bin" gives the local name "pack.bin".
    val fileName = url.split("/").lastOrNull()?.removeSuffix(".zip")
    val localFileName = if (preference == null) {
        fileName ?: ""
    } else {
        "${fileName ?: ""}.$preference"
    }
    val localFile = dir.resolve(localFileName)
    if (!localFile.exists() || localFile.lengthOrZero() == 0L) {
        localFile.download(url, callback = object : DownloadListener2 {
            override fun onProgress(progress: Float) = callback.onProgress(progress)
            // Unlike downloadRes, success records no local path anywhere.
            override fun onSuccess(file: File) = callback.onSuccess(file)
            override fun onError(file: File, error: Throwable) {
                file.deleteRecursively()
                callback.onError(file, error)
            }
        })
    } else {
        callback.onSuccess(localFile)
    }
}

fun downloadZipAsync(
    url: String, dir: File, preference: String?, callback: DownloadListener2
): AsyncResult<String> {
    return AsyncRunner.runAndAwait { latch ->
        downloadZip(url, dir, preference, LatchedDownloadCallback(callback, latch))
    }
}

fun downloadResAsync(
    data: ResourceItem, dir: File, preference: String?, callback: DownloadListener2
): AsyncResult<File> {
    return AsyncRunner.runAndAwait { latch ->
        downloadRes(data, dir, preference, FileDownloadCallback(callback, latch))
    }
}

fun unzipAndParseAi(zipPath: String, callback: Callback2<FeatureConfig2>) {
    // Work runs on a new thread, so the callback is invoked from that thread; every error uses an
    // empty code.
    thread {
        val zipFile = File(zipPath)
        if (!zipFile.exists()) return@thread callback.onError("", "file not exist")
        // Extracts next to the archive, into its path without ".zip" (or with "_files" appended when
        // it has no ".zip" extension); ai.json must sit at the root of that folder.
        val extractPath = if (zipPath.endsWith(".zip")) zipPath.removeSuffix(".zip") else "${zipPath}_files"
        if (!zipFile.safeUnzip(extractPath)) return@thread callback.onError("", "file unzip failure")
        try {
            callback.onSuccess(Gson().fromJson(File(extractPath).resolve("ai.json").readText(), FeatureConfig2::class.java))
        } catch (e: Exception) {
            // Read failures, parse failures and exceptions thrown by callback.onSuccess all end up
            // here.
            callback.onError("", e.toString())
        }
    }
}

fun downloadZipWithProgress(url: String, dir: File, preference: String?, block: (Float) -> Unit): AsyncResult<String> {
    // Only onProgress is overridden; the other events go to the NoOpDownloadListener base.
    return downloadZipAsync(url, dir, preference, object : NoOpDownloadListener() {
        override fun onProgress(progress: Float) {
            block(progress)
        }
    })
}

fun downloadResWithProgress(data: ResourceItem, dir: File, preference: String?, block: (Float) -> Unit): AsyncResult<File> {
    return downloadResAsync(data, dir, preference, object : NoOpDownloadListener() {
        override fun onProgress(progress: Float) {
            block(progress)
        }
    })
}

fun <K, V> treeMapOf(vararg pairs: Pair<K, V>): TreeMap<K, V> {
    // Keys are sorted by natural order and must be Comparable; for a repeated key, the later
    // pair's value wins.
    return pairs.toMap(TreeMap())
}
