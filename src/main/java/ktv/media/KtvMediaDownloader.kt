/*
 * Downloads the media a KTV recording needs to local storage: a backing track, a vocal track and,
 * optionally, a video. downloadAll submits the two audio downloads to a shared three-thread pool
 * and starts the video path, which first requests a download URL and then downloads on the same
 * pool. A lock-guarded counter inside downloadAll gathers completions and posts one DownloadResult
 * to the main thread once every started task has reported. A file already present at its computed
 * path is reused without a network call, and failures show up as null paths rather than errors.
 */
package ktv.media

import android.os.Handler
import android.os.Looper

import app.club.parser.ClubFileHelper
import app.util6.FileDownloader2

import com.velreren.video.child.httpmanager.ResponseCallback

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import logging.Logger2

import app.request.VideoUrlRequester

object KtvMediaDownloader {

    /** 下载任务线程池 */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /** 下载完成后回调到主线程 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each path is null when its download failed or its input was blank; videoPath is also null
     * when no ktv id was given.
     */
    data class DownloadResult(
        val bgmPath: String?,
        val vocalPath: String?,
        val videoPath: String?
    )

    /**
     * 下载单个媒体文件，返回本地路径；本地已有同名文件时直接复用。
     * 目录用 ClubFileHelper.getMediaDir()，文件名由 url 与其后缀生成，
     * 下载失败时输出一条错误日志并返回 null。
     *
     * @param url     远端地址
     * @return        本地文件路径，url 为空或下载失败返回 null
     */
    private fun downloadSingle(url: String): String? {
        // A blank url still ends as a finished task with a null path, so downloadAll's counter
        // keeps advancing.
        if (url.isBlank()) {
            Logger2.warn("KtvRecord", "downloadSingle: url is blank")
            return null
        }
        val dir = ClubFileHelper.getMediaDir()
        val fileName = ClubFileHelper.buildFileName(url, ClubFileHelper.getFileExtension(url))
        val localPath = "$dir${File.separator}$fileName"
        val localFile = File(localPath)

        // Any existing file at this path is returned as is, whatever its size.
        if (localFile.exists()) {
            Logger2.info("KtvRecord", "downloadSingle cache hit: $localPath, size=${localFile.length() / 1024}KB")
            return localPath
        }

        Logger2.info("KtvRecord", "downloadSingle start downloading: $url -> $localPath")
        val startTime = System.currentTimeMillis()
        // This runs synchronously on the calling pool thread. A return of 0 counts as success and
        // any other value as failure.
        val ret = FileDownloader2.download(url, dir, fileName, 2)
        val cost = System.currentTimeMillis() - startTime
        if (ret == 0) {
            Logger2.info("KtvRecord", "downloadSingle success: $localPath, size=${File(localPath).length() / 1024}KB, cost=${cost}ms")
            return localPath
        } else {
            Logger2.error("KtvRecord", "downloadSingle failed: url=$url, status=$ret, cost=${cost}ms")
            return null
        }
    }

    /**
     * 请求视频下载链接并下载视频文件，本地已有时直接复用。
     * 通过回调返回本地路径或 null（失败）。
     *
     * @param ktvId     KTV ID
     * @param callback  参数为本地路径或 null，不保证在主线程回调
     */
    private fun downloadVideo(ktvId: String, callback: (String?) -> Unit) {
        val dir = ClubFileHelper.getVideoDir()
        // The file name comes from the ktv id, not the URL, so the cache check can run before any
        // URL request.
        val fileName = ClubFileHelper.buildFileName(ktvId, ".mp4")
        val localPath = "$dir${File.separator}$fileName"
        val localFile = File(localPath)

        if (localFile.exists()) {
            Logger2.info("KtvRecord", "downloadVideo cache hit: $localPath, size=${localFile.length() / 1024}KB")
            // On a cache hit the callback runs synchronously on the thread that called
            // downloadAll.
            callback(localPath)
            return
        }

        Logger2.info("KtvRecord", "downloadVideo requesting URL for ktvId=$ktvId")
        VideoUrlRequester.requestVideoUrl(ktvId, if (Logger2.isDebug()) "4" else "8", VideoUrlCallback(ktvId, callback, dir, fileName, localPath))
    }

    /**
     * Holds the precomputed target location, so the file downloaded once the URL arrives lands at
     * the same path the cache check used.
     */
    class VideoUrlCallback(private val ktvId: String, private val callback: (String?) -> Unit, private val dir: String, private val fileName: String, private val localPath: String) : ResponseCallback<String> {

        override fun onSuccess(code: Int, url: String?) {
            val downloadUrl = url
            if (downloadUrl.isNullOrEmpty()) {
                Logger2.error("KtvRecord", "downloadVideo: got empty URL for ktvId=$ktvId")
                callback(null)
                return
            }
            Logger2.info("KtvRecord", "downloadVideo: got URL, start downloading: $downloadUrl")
            // The download moves onto the pool instead of running in the response callback, so the
            // result callback then runs on a pool thread.
            executor.execute {
                val dlStart = System.currentTimeMillis()
                val ret = FileDownloader2.download(downloadUrl, dir, fileName, 2)
                val dlCost = System.currentTimeMillis() - dlStart
                if (ret == 0) {
                    Logger2.info("KtvRecord", "downloadVideo success: $localPath, size=${File(localPath).length() / 1024}KB, cost=${dlCost}ms")
                    callback(localPath)
                } else {
                    Logger2.error("KtvRecord", "downloadVideo failed: ktvId=$ktvId, status=$ret, cost=${dlCost}ms")
                    callback(null)
                }
            }
        }

        override fun onFail(code: Int, error: Any?) {
            Logger2.error("KtvRecord", "downloadVideo: requestDownloadWay2 failed, code=$code")
            // Every failure path calls the callback once with null, so downloadAll still reaches
            // its completion count.
            callback(null)
        }
    }

    /**
     * 并行下载伴奏、人声与视频，全部结束后在主线程一次性回调。
     * videoKtvId 为空时跳过视频下载，videoPath 返回 null。
     *
     * @param bgmUrl       伴奏 URL
     * @param originalUrl  人声 URL
     * @param videoKtvId   KTV ID（用于请求视频下载链接）
     * @param onComplete   下载完成回调（主线程）
     */
    fun downloadAll(bgmUrl: String, originalUrl: String, videoKtvId: String?, onComplete: (DownloadResult) -> Unit) {
        // This is the number of completions to wait for. For example, a null or blank ktv id gives
        // 2, so onComplete fires after the two audio tasks.
        val base = if (videoKtvId.isNullOrBlank()) 2 else 3
        Logger2.info("KtvRecord", "downloadAll start: bgmUrl=$bgmUrl, originalUrl=$originalUrl, ktvId=$videoKtvId, totalTasks=$base")
        var bgmPath: String? = null
        var vocalPath: String? = null
        var videoPath: String? = null
        var finished = 0
        val lock = Any()

        fun onTaskDone() {
            // Tasks report from pool threads or the cache-hit path. The lock serializes the
            // increment so the post happens once, when finished reaches base.
            synchronized(lock) {
                finished++
                if (finished >= base) {
                    Logger2.info("KtvRecord", "downloadAll done: bgmPath=$bgmPath, vocalPath=$vocalPath, videoPath=$videoPath")
                    // Posting to the main Looper is what puts onComplete on the main thread, even
                    // though the tasks finish elsewhere.
                    mainHandler.post { onComplete(DownloadResult(bgmPath, vocalPath, videoPath)) }
                }
            }
        }

        executor.execute {
            bgmPath = downloadSingle(bgmUrl)
            onTaskDone()
        }
        executor.execute {
            vocalPath = downloadSingle(originalUrl)
            onTaskDone()
        }

        // 有 ktvId 时先请求视频下载链接再下载
        if (!videoKtvId.isNullOrBlank()) {
            downloadVideo(videoKtvId) {
                videoPath = it
                onTaskDone()
            }
        }
    }
}
