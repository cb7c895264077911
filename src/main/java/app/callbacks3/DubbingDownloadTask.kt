/*
 * Downloads a dubbing video into the effect cache directory, naming it from videoId with .mp4, and
 * reports the result through the notifier. Position 0 uses what 112 on success and 114 on failure.
 * Any other position uses 113 and 115. A failure always carries an empty path.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import app.util6.FileDownloader2
import logging.Logger2
import java.io.File

/**
 * 配音下载
 */
class DubbingDownloadTask(
    private val result: String,
    private val position: Int,
    private val videoId: String,
    private val notifyDubbing: (String, Int) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val cacheDir = ClubFileHelper.getEffectDir()
        val fileName = ClubFileHelper.buildFileName(videoId, ".mp4")
        val dubbingPath = "${cacheDir}${File.separator}${fileName}"
        val downloadFileId = FileDownloader2.download(result, cacheDir, fileName, 1)
        
        // A negative return value from FileDownloader2.download is treated as failure.
        if (downloadFileId < 0) {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadDubbing", "Download dubbing file failed")
            if (position == 0) notifyDubbing("", 114)
            else notifyDubbing("", 115)
        } else {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadDubbing", "Download dubbing file success")
            if (position == 0) notifyDubbing(dubbingPath, 112)
            else notifyDubbing(dubbingPath, 113)
        }
    }
}
