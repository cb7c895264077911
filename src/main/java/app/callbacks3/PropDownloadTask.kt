/*
 * Downloads a dance model's effect zip into a per-tab folder under the prop directory. For special
 * effect types it then unpacks the zip with ClubFileHelper.processEffectZip. model.status ends as
 * 2 on success, or 0 if the download or the unpacking fails. A what 2 notification follows in
 * every case.
 */
package app.callbacks3

import app.club.parser.ClubFileHelper
import app.club.parser.ClubMediaManager
import app.util6.FileDownloader2
import logging.Logger2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import java.io.File

/**
 * 动画（效果）资源下载任务
 */
class PropDownloadTask(
    private val position: Int,
    private val fileName: String,
    private val model: ClubDanceModel,
    private val sendNotifyMBW: (Int, ClubDanceModel, Int) -> Unit
) : ActionCallback {

    override fun onComplete() {
        val cacheDir = ClubFileHelper.getPropDir()
        val tabDirPath = "$cacheDir/${model.tab}"
        val tabDir = File(tabDirPath)
        // Creates the tab folder so that it exists before the download writes into it.
        if (!tabDir.exists()) {
            tabDir.mkdirs()
        }

        val url = model.effect_video_url
        val downloadFileId = FileDownloader2.download(url, tabDirPath, fileName, 1)
        if (downloadFileId < 0) {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadProp", "Download prop file failed")
            model.status = 0
        } else {
            Logger2.info("CARTOON_SHORT_VIDEO", "CARTOON_SHORT_VIDEO", "downloadProp", "Download prop file success:", "$tabDirPath/$fileName/")

            // Only special effect types are unpacked; an unzip failure leaves the model with
            // status 0.
            var unpacked = true
            if (ClubMediaManager.isSpecialType(model.effect_type)) {
                try {
                    val zipFile = File(tabDirPath, fileName)
                    // The duration and buffer file names are built from the same URL and position
                    // as the zip name, with an empty extension; the buffer name also passes "4".
                    ClubFileHelper.processEffectZip(
                        zipFile = zipFile,
                        targetDir = tabDirPath,
                        durFileName = ClubFileHelper.buildEffectFileName(url, position, ""),
                        bufferFileName = ClubFileHelper.buildEffectFileNameWithType("4", url, position, "")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    unpacked = false
                }
            }
            model.status = if (unpacked) 2 else 0
        }
        // Sent only after status is final, so the receiver reads the outcome from the model.
        sendNotifyMBW(position, model, 2)
    }
}
