/*
 * Fetches diff information for resource types from a material search API, then downloads the
 * listed model files in parallel into one directory and verifies them. The lookup blocks the
 * caller on the suspend search and fails if no types are given or the response carries no data.
 * Downloads run as one coroutine per model on a lazily created pool, and the call blocks until all
 * finish. Each download rejects names that escape the directory, replaces any old file, and checks
 * its MD5.
 */
package com.iqiyi.muses.corefile.domain

import app.fileutil.deleteRecursively
import app.fileutil.hasMatchingMd5
import app.material.MaterialSearchApi
import app.resource2.NetworkLibModel
import app.resource2.ResourcePage
import app.serialization.FieldName
import com.iqiyi.muses.data.remote.download.Downloader
import effects.Logger3
import java.io.File
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.runBlocking

/**
 * 拉取差分文件
 */
open class LoadDiffFileUseCase(
    protected val executor: ExecutorService,
    protected val requester: MaterialSearchApi
) {

    private val downloader: Downloader by lazy {
        Downloader(Downloader.Timeout(15_000L))
    }

    /**
     * The thread count equals the processor count, so on 8 cores at most 8 downloads run at once.
     */
    private val diffPool: ExecutorCoroutineDispatcher by lazy {
        newFixedThreadPoolContext(Runtime.getRuntime().availableProcessors(), "dl")
    }

    private suspend fun syncDownload(parentDir: File, model: NetworkLibModel) {
        // Models with a missing or blank URL, name or MD5 are skipped silently rather than
        // failing.
        val url = model.modelUrl?.takeIf { it.isNotBlank() } ?: return
        val modelName = model.modelName?.takeIf { it.isNotBlank() } ?: return
        val md5 = model.md5?.takeIf { it.isNotBlank() } ?: return
        val target = parentDir.resolve(modelName)
        // Rejects names such as "../x" that resolve outside parentDir.
        check(isInside(parentDir, target)) { "download, $modelName is not inside $parentDir" }
        // Removes any earlier file so the checks below only see this download.
        target.deleteRecursively()
        // Draining the flow makes the method return only after the download completes.
        downloader.download(url, target).collect()
        check(target.exists()) { "download, $target is not exists" }
        check(target.hasMatchingMd5(md5)) { "download, $target is corrupt, wrong md5 checksum" }
    }

    private fun isInside(baseDir: File, file: File): Boolean {
        val base = baseDir.canonicalFile
        val canonical = file.canonicalFile
        // File.startsWith compares path components, so "/a/bc" is not inside "/a/b", and the base
        // itself is excluded.
        return canonical != base && canonical.startsWith(base)
    }

    protected open fun fetchDiffInfo(
        resourceTypes: List<String>,
        fileJsonArray: String
    ): ResourcePage {
        Logger3.info("LoadDiffFileUseCase", "fetchDiffInfo, resourceTypes: $resourceTypes")
        check(resourceTypes.isNotEmpty()) { "resourceTypes is empty, nothing to fetch." }
        return runBlocking {
            val response = requester.search(resourceTypes, fileJsonArray)
            // A null data field becomes an IllegalStateException thrown from runBlocking.
            checkNotNull(response.data) {
                "syncFetch, response data is null."
            }
        }
    }

    protected fun parallelDownload(dir: File, data: List<NetworkLibModel>) {
        runBlocking {
            // The first failed download cancels the rest and rethrows to the caller.
            coroutineScope {
                data.map {
                    async(diffPool) {
                        syncDownload(dir, it)
                    }
                }.awaitAll()
            }
        }
    }

    protected fun Map<String, ModelInfo>.toJsonArray(): String {
        // For {"a": ModelInfo("m1","2")} this yields
        // [{"model_name":"a","md5":"m1","material_version":"2"}], and an empty map yields "[]".
        return map { it ->
            "{\"model_name\":\"${it.key}\",\"md5\":\"${it.value.md5}\",\"material_version\":\"${it.value.version}\"}"
        }.joinToString(",", prefix = "[", postfix = "]")
    }

    protected class ModelInfo(
        @FieldName("md5") var md5: String,
        @FieldName("ver") val version: String,
    )

    protected class LoadException(val code: Int, msg: String, cause: Throwable?) :
        RuntimeException(msg, cause)
}
