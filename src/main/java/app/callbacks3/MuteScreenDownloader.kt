/*
 * Downloads the mute-screen video from the URL held in result into the mute-screen directory. The
 * file is named from model.video_template_mute_id plus .mp4, so the saved name follows the id
 * rather than the URL. The outcome goes into model.mute_id_status (0 for a negative status, 2
 * otherwise) and is always reported through sendNotifyMBW with 0 and 5.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import logging.LogHolder
import app.util6.FileDownloader2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel

/**
 * 静音视频下载：成功 mute_id_status=2，失败 mute_id_status=0，再通知 sendNotifyMBW。
 */
class MuteScreenDownloader(
    private val model: ClubDanceModel,
    private val result: String,
    private val sendNotifyMBW: (Int, ClubDanceModel, Int) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val subDir = ClubFileHelper.getMuteScreenDir()
        val fileName = ClubFileHelper.buildFileName(model.video_template_mute_id, ".mp4")
        val status = FileDownloader2.download(result, subDir, fileName, 1)
        if (status < 0) {
            logging.Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadMuteScreen", "Download MuteScreen file failed")
            model.mute_id_status = 0
        } else {
            logging.Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadMuteScreen", "Download MuteScreen file success")
            model.mute_id_status = 2
        }
        sendNotifyMBW(0, model, 5)
    }
}
