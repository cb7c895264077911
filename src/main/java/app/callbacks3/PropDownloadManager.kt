/*
 * Downloads and unpacks prop packages for ClubDanceModel entries on one background thread shared
 * by every call, so requests run one at a time in the order they are submitted. downloadProp
 * rejects a model without effect_video_url on the caller's thread. Otherwise it queues a task that
 * downloads dirName.zip into the prop directory and extracts it into a folder named dirName beside
 * it. All later results reach the DanceListener from the worker thread, not from the caller's
 * thread.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import logging.LogHolder
import app.util6.FileDownloader2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object PropDownloadManager {

    private const val TAG = "BrateNoDownloadManager"

    /**
     * A single worker thread serialises all downloads, so two calls for the same prop never write
     * the same zip at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 单个道具下载
     *
     * @param position      列表位置，用于回调定位
     * @param model         道具数据
     * @param callback      下载结果回调
     *                      成功：onDanceRemoved(position, model)
     *                      失败：onDanceAdded(position, model)
     */
    fun downloadProp(
        position: Int,
        model: ClubDanceModel,
        callback: DanceListener
    ) {
        val propZipUrl = model.effect_video_url
        if (propZipUrl.isNullOrEmpty()) {
            logging.Logger2.error(TAG, "downloadProp: propZipUrl is empty")
            callback.onDanceAdded(position, model)
            return
        }

        executor.execute {
            try {
                val saveDir = ClubFileHelper.getPropDir()
                // dirName is derived from effect_video_key and effect_video_url and names both the
                // zip file and the extraction folder.
                val dirName = ClubFileHelper.buildPropName(
                    model.effect_video_key,
                    model.effect_video_url
                )
                val zipFileName = "$dirName.zip"
                val zipDest = File(saveDir, zipFileName)

                logging.Logger2.debug(TAG, "downloadProp: start downloading $dirName")
                logging.Logger2.debug(TAG, "downloadProp: url=${model.effect_video_url}")
                logging.Logger2.debug(TAG, "downloadProp: savePath=$saveDir/$zipFileName")

                val status = FileDownloader2.download(
                    model.effect_video_url,
                    saveDir,
                    zipFileName,
                    1
                )

                if (status < 0) {
                    logging.Logger2.error(TAG, "downloadProp: download failed, status=$status")
                    callback.onDanceAdded(position, model)
                    return@execute
                }

                val targetDir = File(saveDir, dirName)
                if (!targetDir.exists()) targetDir.mkdirs()
                ClubFileHelper.unzip(zipDest, targetDir.absolutePath, dirName)

                logging.Logger2.debug(TAG, "downloadProp: success, dir=${targetDir.absolutePath}")
                model.status = 2
                callback.onDanceRemoved(position, model)

            } catch (e: Exception) {
                // Any exception, including one thrown by unzip, sets status to 0 and reports
                // failure through the same callback as a failed download.
                logging.Logger2.error(TAG, "downloadProp: exception ${e.message}")
                model.status = 0
                callback.onDanceAdded(position, model)
            }
        }
    }
}
