/*
 * Looks up camera items by id and downloads a single item with its AI zips, reporting combined
 * progress to a listener. fetchItemsByIds asks the requester for a page of items and, before
 * handing it on, fills in each item's local resource and AI zip paths under the app root
 * directory. loadCameraItem runs its downloads on BackgroundExecutor and turns any failed step
 * into an exception that runCatching captures. It then posts the final success or error through
 * the main-thread scope this object delegates to.
 */
package cameraitem

import android.content.Context
import app.callback7.BackgroundExecutor
import app.callback7.Callback2
import app.callback7.buildAiZipPaths
import app.callback7.downloadResWithProgress
import app.callback7.downloadZipWithProgress
import app.callback7.ensureAiModels
import app.callback7.ensureResFiles
import app.callback7.getResFileName
import app.callback7.releaseAiConfig
import app.callback7.resolveLocalPath
import app.callback7.unzipAndParseAi
import app.callback7.write
import app.player8.CameraItem
import app.player8.FeatureConfig2
import app.resource.MusesResPagedList
import app.resource.ResourceItem
import app.stats.PingbackStats
import com.iqiyi.muses.data.remote.download.DownloadListener2
import com.iqiyi.muses.resource.cameraitem.http.CameraItemRequester
import com.iqiyi.muses.statistics.data.ResType
import effects.AsyncRunner
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import storage.FileDirs

object CameraItemManager : CoroutineScope by MainScope() {
    private val requester: CameraItemRequester = CameraItemRequester()

    /**
     * Only resolves local paths from the item's key and the root directory; it does not unzip or
     * download anything.
     */
    private fun unzipItems(list: MusesResPagedList<CameraItem>, context: Context) {
        list.list?.forEach {
            // Items without a resource file name are skipped and keep their paths unset.
            val key = it.getResFileName() ?: return@forEach
            it.resolveLocalPath(
                FileDirs.rootDir(context),
                key,
                "zip"
            )
            it.buildAiZipPaths(
                FileDirs.rootDir(context),
                "zip"
            )
        }
    }

    /**
     * A missing item and a null or blank URL are treated the same, so neither adds to the progress
     * step count.
     */
    private fun isResUrlBlank(resourceItem: ResourceItem?): Boolean {
        return resourceItem == null || resourceItem.resUrl.isNullOrBlank()
    }

    fun fetchItemsByIds(
        context: Context,
        itemIds: List<Int>,
        callback: Callback2<MusesResPagedList<CameraItem>>
    ) {
        requester.getListByIds(itemIds) {
            onSuccess {
                val list = it.data
                if (list != null) {
                    unzipItems(list, context)
                }
                // The callback is called even when the response carries no data, in which case it
                // receives null.
                callback.onSuccess(list)
            }
            onFailure {
                callback.onError(it.code, it.msg)
            }
            onError {
                // Thrown errors have no server code, so the exception class name is used in its
                // place.
                callback.onError(it.javaClass.simpleName, it.message)
            }
        }
    }

    fun loadCameraItem(context: Context, cameraItem: CameraItem, callback: DownloadListener2) {
        PingbackStats.clickStats.reportLoad(
            ResType.CAMERA_ITEM,
            cameraItem.itemId.toString()
        )
        BackgroundExecutor.execute {
            val result = runCatching {
                // check resources count, the item itself counts as one
                var count = 1
                // The count splits the 0–100 range into equal shares. With a filter URL and an AI
                // list but no audio, count is 3.
                if (!isResUrlBlank(cameraItem.filterInfo)) {
                    count++
                }
                if (cameraItem.audioInfo != null) {
                    count++
                }
                if (!cameraItem.aiZipUrlList.isNullOrEmpty()) {
                    count++
                }

                // load item
                var progress = 0f
                val itemResult = downloadResWithProgress(
                    cameraItem,
                    FileDirs.rootDir(context),
                    "zip"
                ) {
                    // Item progress is scaled to its share: with count 3, a raw value of 60
                    // reports 20.
                    progress = it / count
                    callback.onProgress(progress)
                }
                // A failed check throws inside runCatching, which skips every later step and leads
                // to the error callback.
                check(itemResult.isSuccess)
                checkNotNull(itemResult.value)
                write("MusesCameraItemManager", "loadCameraItem, step item, $progress")

                // load audio
                var lastProgress = progress
                cameraItem.audioInfo
                write("MusesCameraItemManager", "loadCameraItem, step audio, $progress")
                lastProgress = progress

                // load ai
                cameraItem.filterInfo
                cameraItem.aiZipUrlList
                    ?.takeIf { cameraItem.aiConfigJson == null || cameraItem.aiZipLocalPathList.isNullOrEmpty() }
                    ?.forEachIndexed { index, aiUrl ->
                        val aiZipResult = downloadZipWithProgress(
                            aiUrl,
                            FileDirs.rootDir(context),
                            "zip"
                        ) {
                            // Example: lastProgress 25, count 4, two URLs, index 1 at 50 gives 25
                            // + 150 / 2 / 4 = 43.75.
                            progress =
                                lastProgress + (index * 100 + it) / cameraItem.aiZipUrlList!!.size / count
                            callback.onProgress(progress)
                        }
                        // The path must be non-null and must point to an existing file. Otherwise
                        // the remaining URLs are abandoned.
                        check(aiZipResult.isSuccess && File(aiZipResult.value ?: "").exists())

                        // Blocks this background thread until the unzip callback completes or
                        // fails the latch. A failure becomes the thrown cause.
                        val config = AsyncRunner.runAndAwait<FeatureConfig2> { latch ->
                            unzipAndParseAi(
                                aiZipResult.value!!,
                                object : Callback2<FeatureConfig2> {
                                    override fun onSuccess(item: FeatureConfig2?) {
                                        latch.complete(item!!)
                                    }

                                    override fun onError(code: String, msg: String?) {
                                        latch.fail(RuntimeException(msg))
                                    }
                                })
                        }
                        // Stores the parsed config's string form on the item, which the takeIf
                        // above tests on later loads.
                        cameraItem.aiConfigJson = "${config.value}"
                        check(ensureAiModels(config.value))
                        check(releaseAiConfig(config.value))
                        check(ensureResFiles(config.value, cameraItem.resId.toString()))
                    }
                cameraItem.buildAiZipPaths(
                    FileDirs.rootDir(context),
                    "zip"
                )
                // Progress is forced to 100 here, whatever the per-step values reached.
                progress = 100f
                callback.onProgress(progress)
                write("MusesCameraItemManager", "loadCameraItem, step filter, $progress")

                return@runCatching itemResult
            }
            // The launch runs in MainScope, so the listener is called on the main thread and not
            // on the executor thread.
            launch {
                if (result.isSuccess) {
                    callback.onSuccess(result.getOrThrow().value!!)
                }
                result.exceptionOrNull()?.let {
                    // The listener receives the root directory together with the captured
                    // throwable.
                    callback.onError(FileDirs.rootDir(context), it)
                }
            }
        }
    }
}
