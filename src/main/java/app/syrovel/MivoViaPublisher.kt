/*
 * Publishes an AI video work by first making sure its video is a local file, then passing that
 * path to PhotoManager.uploadSyteVo. If the file is cached, ensureVideoDownloaded reports the path
 * at once. Otherwise it starts a background thread that downloads the file and dispatches the
 * result on the UI thread. The returned Cancellable is a flag checked after the download ends.
 * Callbacks are dropped when the Activity is finishing or destroyed.
 */
package app.syrovel

import logging.LogHolder

import android.app.Activity
import app.club.parser.ClubFileHelper
import app.util6.FileDownloader2
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.elrenia.view.PhotoManager
import java.io.File
import java.lang.ref.WeakReference

/**
 * AI 视频发布
 *
 * - 先确保视频已缓存到本地，再上传帖子
 * - 下载任务可取消，Activity 销毁时跳过回调
 */
object MivoViaPublisher {

    /** 可取消的任务句柄 */
    interface Cancellable {
        fun cancel()
    }

    /** 简单标志位任务句柄 */
    private class DownloadTask : Cancellable {
        /**
         * Volatile makes a cancel from the UI thread visible to the check on the download thread.
         */
        @Volatile
        var cancelled = false
            private set
        override fun cancel() { cancelled = true }
    }

    interface PublishCallback {
        fun onStarted()
        fun onFinished()
        fun onError(message: String)
    }

    /**
     * 上传 AI 创作作品到帖子流（自动处理下载）
     */
    fun submitWork(
        activity: Activity,
        work: ClubAiLinesVideoWork,
        callback: PublishCallback
    ): Cancellable {
        // 提前验证必要数据
        val activityId = work.activityId.takeIf { it > 0 }?.toString()
        val templateId = work.templateId.takeIf { it > 0 }?.toString()
        if (activityId.isNullOrBlank() || templateId.isNullOrBlank()) {
            callback.onFinished()
            callback.onError("作品信息异常，请稍后重试")
            return DownloadTask()
        }

        // A weak reference keeps a pending download from holding the Activity alive; the callback
        // is held until the download ends. If the Activity is gone by the time the file is ready,
        // the upload is skipped without any callback.
        val weakCallback = WeakReference(callback)
        val weakActivity = WeakReference(activity)

        fun doUpload(filePath: String) {
            val cb = callback
            val act = weakActivity.get()
            // doUpload runs on the UI thread after a download, or synchronously inside submitWork
            // on a cache hit. In either case it returns without any callback if the Activity is
            // gone.
            if (act == null || act.isFinishing || act.isDestroyed) return
            cb.onStarted()
            PhotoManager.uploadSyteVo(act, activityId, templateId, filePath, work.id.toString())
            // onFinished runs right after uploadSyteVo returns.
            cb.onFinished()
        }

        // Download failures go through reportFailure, which reaches the callback only through the
        // weak reference and does nothing if it has been collected.
        return ensureVideoDownloaded(activity, work, { filePath -> doUpload(filePath) }, { message -> reportFailure(weakCallback, message) })
    }

    /**
     * 上传 AI 创作作品到帖子流 — Lambda 重载
     *
     * @param onStart    可选，上传开始前回调
     * @param onFailure  失败回调，接收错误消息
     */
    fun submitWithCallbacks(
        activity: Activity,
        work: ClubAiLinesVideoWork,
        onComplete: () -> Unit,
        onStart: (() -> Unit)? = null,
        onFailure: (message: String) -> Unit
    ): Cancellable {
        // onComplete is mapped to onFinished, so it runs after a started upload and also before
        // onFailure on every failure path.
        return submitWork(activity, work, object : PublishCallback {
            override fun onStarted() { onStart?.invoke() }
            override fun onFinished() { onComplete() }
            override fun onError(message: String) { onFailure(message) }
        })
    }

    /**
     * 确保视频已缓存到本地
     *
     * 先检查缓存文件是否存在，存在则直接回调路径；
     * 否则在后台线程下载到本地。下载任务可取消。
     */
    fun ensureVideoDownloaded(
        activity: Activity,
        work: ClubAiLinesVideoWork,
        onSuccess: (filePath: String) -> Unit,
        onFailure: (message: String) -> Unit
    ): Cancellable {
        // A null or blank output URL fails synchronously, before any file or thread work.
        val videoUrl = work.videoOutUrl?.takeIf { it.isNotBlank() }
        if (videoUrl.isNullOrBlank()) {
            onFailure("生成结果未就绪，请稍后重试")
            return DownloadTask()
        }

        val targetDir = ClubFileHelper.getDownloadDir()
        val ext = ClubFileHelper.getFileExtension(videoUrl).ifBlank { ".mp4" }
        val fileName = ClubFileHelper.buildFileName("${work.id}", ext)
        val filePath = File(targetDir, fileName).absolutePath

        // An existing file at the target path counts as a complete download, so onSuccess runs
        // synchronously on the caller's thread.
        if (File(filePath).exists()) {
            logging.Logger2.info("SyteVoVideoPublish", "ensureDownloaded HIT cache, path=$filePath")
            onSuccess(filePath)
            return DownloadTask()
        }

        val weakActivity = WeakReference(activity)
        val task = DownloadTask()
        Thread {
            downloadVideo(videoUrl, targetDir, fileName, task, weakActivity, filePath, onSuccess, onFailure)
        }.start()
        return task
    }

    private fun reportFailure(
        weakCallback: WeakReference<PublishCallback>,
        message: String
    ) {
        val callback = weakCallback.get() ?: return
        callback.onFinished()
        callback.onError(message)
    }

    private fun downloadVideo(
        videoUrl: String,
        targetDir: String,
        fileName: String,
        task: DownloadTask,
        weakActivity: WeakReference<Activity>,
        filePath: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val startMs = System.currentTimeMillis()
        logging.Logger2.info("SyteVoVideoPublish", "[PERF] video download START, url=${videoUrl.take(80)}")

        // A result of 0 counts as success below, but only if the file also exists.
        val result = FileDownloader2.download(
            videoUrl, targetDir, fileName, 2
        )
        val durationSec = (System.currentTimeMillis() - startMs) / 1000f

        // Cancellation is checked only after download returns, so a cancelled download still runs
        // to the end and only its callback is skipped.
        if (task.cancelled) {
            logging.Logger2.info("SyteVoVideoPublish", "download task cancelled before callback dispatch")
            return
        }
        val activity = weakActivity.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            logging.Logger2.warn("SyteVoVideoPublish", "activity already destroyed, skip download callback")
            return
        }

        activity.runOnUiThread {
            dispatchDownloadResult(
                task, activity, result, filePath, durationSec, onSuccess, videoUrl, onFailure
            )
        }
    }

    private fun dispatchDownloadResult(
        task: DownloadTask,
        activity: Activity,
        result: Int,
        filePath: String,
        durationSec: Float,
        onSuccess: (String) -> Unit,
        videoUrl: String,
        onFailure: (String) -> Unit
    ) {
        // This is checked again because a cancel or Activity teardown can happen between posting
        // to the UI thread and this block running.
        if (task.cancelled) return
        if (activity.isFinishing || activity.isDestroyed) return

        // A nonzero result, or a zero result with no file, leads to onFailure.
        if (result == 0 && File(filePath).exists()) {
            logging.Logger2.info(
                "SyteVoVideoPublish",
                "[PERF] video download SUCCESS, duration=${durationSec}s, size=${File(filePath).length() / 1024f}KB"
            )
            onSuccess(filePath)
        } else {
            logging.Logger2.warn(
                "SyteVoVideoPublish",
                "[PERF] video download FAILED, duration=${durationSec}s, status=$result, url=$videoUrl"
            )
            onFailure("视频下载失败，请重试")
        }
    }
}
