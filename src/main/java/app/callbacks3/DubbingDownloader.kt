/*
 * Resolves where a dubbing mp3 lives under the media directory and reports that path through
 * notifyDubbing. When onComplete runs, an existing file is reported at once with 113. Otherwise
 * the mp3 is downloaded synchronously on the calling thread. Success reports the path with 113; a
 * negative status reports an empty path with 115.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import logging.LogHolder
import app.util6.FileDownloader2
import java.io.File

/**
 * 配音文件下载器。
 *
 * 检测目标 mp3 是否已存在：
 *   - 已存在：直接以 113 通知；
 *   - 不存在：同步下载 mp3，成功以 113 通知，失败以 115 通知（路径为空串）。
 */
class DubbingDownloader(
    private val mp3Url: String,
    private val notifyDubbing: (savePath: String, notifyType: Int) -> Unit
) : ActionCallback {

    /**
     * 下载配音 mp3 并通知结果。
     */
    override fun onComplete() {
        // The path uses the same media directory and file name that the download below receives,
        // so a later call finds the saved file and skips the network.
        val targetPath = ClubFileHelper.getMediaDir() + File.separator +
            ClubFileHelper.buildFileName(mp3Url, ClubFileHelper.getFileExtension(mp3Url))
        val fileExists = File(targetPath).exists()
        val notifyCode = 113
        if (fileExists) {
            notifyDubbing(targetPath, notifyCode)
            return
        }
        val downloadStatus = FileDownloader2.download(
            mp3Url,
            ClubFileHelper.getMediaDir(),
            ClubFileHelper.buildFileName(mp3Url, ClubFileHelper.getFileExtension(mp3Url)),
            1
        )
        if (downloadStatus < 0) {
            val notifyCodeFail = 115
            logging.Logger2.info(
                "CARTOON_SHORT_VIDEO",
                "CARTOON_SHORT_VIDEO",
                "downloadDubbing",
                "Download dubbing file failed"
            )
            notifyDubbing("", notifyCodeFail)
            return
        }
        logging.Logger2.info(
            "CARTOON_SHORT_VIDEO",
            "CARTOON_SHORT_VIDEO",
            "downloadDubbing",
            "Download dubbing file success"
        )
        notifyDubbing(targetPath, notifyCode)
    }
}
