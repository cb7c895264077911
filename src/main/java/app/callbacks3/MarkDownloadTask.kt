/*
 * Fetches one action mark file into the dubbing directory for actId, naming it from the URL and
 * its extension, and reports the local path. An existing file is reported without downloading. A
 * failed download is only logged, and the callback is not called.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import app.util6.FileDownloader2
import logging.Logger2
import java.io.File

/**
 * 动作打点资源下载任务
 */
class MarkDownloadTask(
    private val markUrl: String,
    private val actId: String,
    private val notifyDubbing: (String) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val targetFilePath = ClubFileHelper.getDubbingDir(actId) + File.separator +
            ClubFileHelper.buildFileName(markUrl, ClubFileHelper.getFileExtension(markUrl))
        val markFile = File(targetFilePath)
        // The else branch rebuilds the same directory and name with the same helpers, so both
        // branches report the identical path.
        if (markFile.exists()) {
            notifyDubbing(targetFilePath)
        } else {
            val dubbingDir = ClubFileHelper.getDubbingDir(actId)
            val fileName = ClubFileHelper.buildFileName(markUrl, ClubFileHelper.getFileExtension(markUrl))
            val downloadFileId = FileDownloader2.download(markUrl, dubbingDir, fileName, 1)
            // A negative return value from FileDownloader2.download means failure.
            if (downloadFileId < 0) {
                Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadDubbing", "Download dubbing file failed")
            } else {
                Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadDubbing", "Download dubbing file success")
                notifyDubbing(targetFilePath)
            }
        }
    }
}
