/*
 * Looks up the camera item for the dance model's effect_ai_id through DanceManager and downloads
 * it with CameraItemManager, reporting the result through the injected notifier. Success and
 * failure both notify with what 2. Only model.status differs: 2 after a successful download, 0
 * when the lookup or the download fails.
 */
package app.callbacks3

import app.clubdata.DanceManager
import app.player8.CameraItem
import cameraitem.CameraItemManager
import com.iqiyi.muses.data.remote.download.DownloadListener2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import logging.Logger2
import app.globals.AppContext
import java.io.File

/**
 * AI 模型资源下载任务
 * 通过 CameraItemManager 下载
 */
class AiModelDownloadTask(
    private val position: Int,
    private val model: ClubDanceModel,
    private val sendNotifyMBW: (Int, ClubDanceModel, Int) -> Unit
) : ActionCallback {

    /**
     * Runs on the worker thread when ClubUgcResManager posts it. A lookup that returns no effect
     * is handled the same way as a failed download.
     */
    override fun onComplete() {
        val effect = DanceManager.getEffect(model.effect_ai_id.toLong())
        if (effect != null) {
            startDownload(effect)
        } else {
            handleFailure()
        }
    }

    private fun startDownload(item: CameraItem) {
        val context = AppContext.getAppContext()
        CameraItemManager.loadCameraItem(context, item, object : DownloadListener2 {
            override fun onSuccess(file: File) {
                handleSuccess(file)
            }
            // Progress is ignored, so only the final outcome reaches the notifier.
            override fun onProgress(progress: Float) {}
            override fun onError(file: File, exception: Throwable) {
                handleFailure()
            }
        })
    }

    private fun handleSuccess(file: File) {
        Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadAIModel", "Download AI file success: ${file.absolutePath}")
        model.status = 2
        sendNotifyMBW(position, model, 2)
    }

    private fun handleFailure() {
        Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadModel", "Download AI file file failed")
        model.status = 0
        sendNotifyMBW(position, model, 2)
    }
}
