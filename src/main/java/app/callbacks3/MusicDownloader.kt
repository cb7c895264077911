/*
 * Downloads a ClubMusicModel's music_url synchronously into the media directory and reports the
 * result through notifyDataChanged, passing subType and ignoreMonitor through unchanged. The file
 * name is the MD5 hex of the URL plus .mp4, so one URL always maps to one file. A negative status
 * sets model.status to 0, any other status sets 2, and the callback runs in both cases.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import logging.LogHolder
import app.security.HashUtils
import app.util6.FileDownloader2
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel

/**
 * 背景音乐下载：下载到媒体目录，成功 status=2，失败 status=0，再通知 notifyDataChanged。
 */
class MusicDownloader(
    private val model: ClubMusicModel,
    private val ignoreMonitor: Boolean,
    private val subType: String?,
    private val notifyDataChanged: (ClubMusicModel, String?, Boolean) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val subDir = ClubFileHelper.getMediaDir()
        val fileName = "${HashUtils.md5Hex(model.music_url)}.mp4"
        val status = FileDownloader2.download(model.music_url, subDir, fileName, 1)
        if (status < 0) {
            logging.Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadMusic", "Download music file failed")
            model.status = 0
        } else {
            val musicPath = "$subDir/$fileName/"
            logging.Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadMusic", "Download music file success:", musicPath)
            model.status = 2
        }
        notifyDataChanged(model, subType, ignoreMonitor)
    }
}
