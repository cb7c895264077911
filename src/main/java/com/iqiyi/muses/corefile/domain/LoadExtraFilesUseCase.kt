/*
 * Runs a background load on the executor that copies the licence, optionally hashes the files
 * already in the so and model directories, asks the superclass for a diff against them, writes
 * that diff into per-resource directories and reports the resulting model list to a listener.
 * loadExtraFiles drives the whole sequence. checkLocalFiles and scanFileHashes build the local
 * manifest. fetchDiffInfo and applyDiffWithRetry wrap their failures in LoadException with
 * distinct codes, and toErrorInfo turns any throwable into the LoadError sent with FAILURE. Each
 * call ends in either SUCCESS with the items or FAILURE with an empty list.
 */
package com.iqiyi.muses.corefile.domain

import android.content.Context
import com.iqiyi.muses.corefile.LibState
import com.iqiyi.muses.corefile.data.entity.LibResource
import app.data.LibFile
import app.data.LibStateListener
import app.data.LoadData
import app.data.LoadError
import effects.FileHashUtils
import effects.Logger3
import java.io.File
import java.util.concurrent.ExecutorService
import app.material.MaterialSearchApi
import app.resource2.ResourceItem
import app.resource2.ResourcePage
import app.setup.ResourceCopier
import storage.FileDirs

/**
 * 加载额外文件
 */
class LoadExtraFilesUseCase(
    executor: ExecutorService,
    requester: MaterialSearchApi
) : LoadDiffFileUseCase(executor, requester) {

    /**
     * Keys are bare file names, each with an empty second ModelInfo field. When listFiles returns
     * null, for example for a missing directory, the result is an empty map.
     */
    private fun scanFileHashes(dir: File): Map<String, ModelInfo> {
        return dir.listFiles()?.associate {
            it.name to ModelInfo(FileHashUtils.hash(it), "")
        } ?: emptyMap()
    }

    /**
     * A LoadException keeps its own code; any other throwable, such as the IllegalStateException
     * for a missing resourceList, is reported with code 10006.
     */
    private fun toErrorInfo(e: Throwable): LoadError = if (e is LoadException) {
        LoadError(e.code, e.message)
    } else {
        LoadError(10006, e.message ?: "")
    }

    private fun toResourceItems(resourcePage: ResourcePage): List<LibFile> {
        // Only the first ResourceItem of the page feeds the reported list, while
        // applyDiffWithRetry processes every item in resourceList.
        val resourceItem = resourcePage.resourceList.orEmpty().firstOrNull() ?: return emptyList()
        val modelList = resourceItem.modelList ?: return emptyList()
        return modelList.map { LibFile(it.modelName, it.md5) }
    }

    /**
     * 应用差异文件，失败后最多重试 3 次。
     */
    private fun applyDiffWithRetry(context: Context, resourceList: List<ResourceItem>, dirEnum: LibResource.DirEnum) {
        // The counter allows three attempts in total. Each attempt re-runs applyDiff over the
        // whole list from the start, and only the last failure, wrapped with code 10002, is
        // thrown.
        var retryCount = 3
        var exception: LoadException? = null
        while (retryCount > 0) {
            try {
                for (resourceItem in resourceList) {
                    // Items lacking either a resource type or a model list are skipped without
                    // error.
                    val dir = resourceItem.resource?.let { resolveResourceDir(context, it, dirEnum) }
                    val modelItems = resourceItem.modelList
                    if (modelItems != null && dir != null) {
                        applyDiff(dir, modelItems)
                    }
                }
                return
            } catch (e: Throwable) {
                retryCount--
                exception = LoadException(10002, e.message ?: "", e)
            }
        }
        throw exception!!
    }

    /**
     * 检测本地文件
     */
    private fun checkLocalFiles(context: Context): Map<String, ModelInfo> {
        // Map plus keeps the model directory's entry when the same file name exists in both
        // directories.
        return (scanFileHashes(FileDirs.soDir(context)) + scanFileHashes(FileDirs.modelDir(context))).also {
            Logger3.info("LoadExtraFilesUseCase", "checkLocalFile, ${it.size} valid files")
        }
    }

    /**
     * 根据资源类型获取资源存储目录
     * @param context 上下文
     * @param resourceType 资源类型，如 SO_64、ANALYSIS_MODE 等
     * @param dirEnum 目录枚举
     * @return 资源存储目录
     */
    private fun resolveResourceDir(context: Context, resourceType: String, dirEnum: LibResource.DirEnum): File {
        // An explicit type wins over dirEnum: "SO_32" goes to soDir even with DirEnum.MODEL, while
        // an unlisted type follows dirEnum.
        return when (resourceType) {
            // 模型资源存储到模型目录
            "ANALYSIS_MODE" -> FileDirs.modelDir(context)
            "SO_64", "SO_32" -> FileDirs.soDir(context)
            else -> when (dirEnum) {
                LibResource.DirEnum.SO -> FileDirs.soDir(context)
                LibResource.DirEnum.MODEL -> FileDirs.modelDir(context)
            }
        }
    }

    /**
     * Any superclass failure is logged and rethrown with code 10001, which toErrorInfo then keeps.
     */
    override fun fetchDiffInfo(resourceTypes: List<String>, fileJsonArray: String): ResourcePage {
        return try {
            super.fetchDiffInfo(resourceTypes, fileJsonArray)
        } catch (e: Throwable) {
            Logger3.error("LoadExtraFilesUseCase", "fetchDiffInfo" + ": " + e)
            throw LoadException(10001, e.message ?: "", e)
        }
    }

    /**
     * 加载额外文件
     */
    fun loadExtraFiles(
        context: Context,
        resourceTypes: List<String>,
        dirEnum: LibResource.DirEnum,
        skipLocalFile: Boolean,
        callback: LibStateListener
    ) {
        executor.execute {
            val items = try {
                ResourceCopier.copyLicence(context)
                // With skipLocalFile set, the superclass receives an empty manifest string instead
                // of the scanned hashes.
                val fileJsonArray = if (skipLocalFile) {
                    // 跳过本地文件检查
                    ""
                } else {
                    checkLocalFiles(context).toJsonArray()
                }
                val diffInfo = fetchDiffInfo(resourceTypes, fileJsonArray)
                val resourceList = diffInfo.resourceList ?: throw IllegalStateException("diffInfo is null")
                applyDiffWithRetry(context, resourceList, dirEnum)
                toResourceItems(diffInfo)
            } catch (throwable: Throwable) {
                Logger3.error("LoadExtraFilesUseCase", "load, resourceType: ${resourceTypes.joinToString()}" + ": " + throwable)
                callback.onStateChanged(LibState.FAILURE, LoadData(emptyList(), toErrorInfo(throwable)))
                return@execute
            }
            callback.onStateChanged(LibState.SUCCESS, LoadData(items))
        }
    }

}
