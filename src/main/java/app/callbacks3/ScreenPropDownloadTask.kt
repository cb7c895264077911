/*
 * Downloads a screen prop video from an already resolved URL into the effect cache directory,
 * naming it from effect_video_id with .mp4. Sets model.status to 2 on success, or 0 when the
 * downloader returns a negative id, then notifies with what 3.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import app.util6.FileDownloader2
import logging.Logger2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel

/**
 * 屏幕道具视频资源下载
 */
class ScreenPropDownloadTask(
    private val position: Int,
    private val result: String,
    private val model: ClubDanceModel,
    private val sendNotifyMBW: (Int, ClubDanceModel, Int) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val cacheDir = ClubFileHelper.getEffectDir()
        val fileName = ClubFileHelper.buildFileName(model.effect_video_id, ".mp4")
        val downloadFileId = FileDownloader2.download(result, cacheDir, fileName, 1)
        
        if (downloadFileId < 0) {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadModel", "Download ScreenProp file failed")
            model.status = 0
        } else {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadAIModel", "Download AI file success")
            model.status = 2
        }
        // The what 3 notification goes out whether the download succeeded or failed.
        sendNotifyMBW(position, model, 3)
    }
}
