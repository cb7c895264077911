/*
 * Downloads and unpacks one effect entry of a ClubDanceModel into a folder named after model.tab
 * under the effect directory. onComplete first fetches the main package from effect_video_url.
 * Then, when effect_act_zip is set and the tab is not yet extracted, it fetches that package and
 * unzips it into a nested tab folder. The main download's status is checked only after that step,
 * so the action package is handled whether or not the main one succeeded. The result is written to
 * model.status and reported once through sendNotifyMBW with container and 1.
 */
package app.callbacks3

import android.text.TextUtils
import app.club.parser.ClubFileHelper
import logging.LogHolder
import app.util6.FileDownloader2
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import java.io.File

/**
 * 特效包下载器：下载主资源包与动作包并解压，更新 status（成功 2，失败 0），
 * 再通过 sendNotifyMBW 通知结果。
 */
class EffectPackageDownloader(
    private val container: Int,
    private val fileName: String,
    private val model: ClubDanceModel,
    private val sendNotifyMBW: (Int, ClubDanceModel, Int) -> Unit
) : ActionCallback {

    /** 下载 effect_video_url 主包，再下载 effect_act_zip 动作包并解压，最后解压主包、更新 status 并通知。 */
    override fun onComplete() {
        val packageDir = ClubFileHelper.getEffectDir() + "/" + model.tab
        val dirFile = File(packageDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }

        val downEffectStatus =
            FileDownloader2.download(model.effect_video_url, packageDir, fileName, 1)

        // This nests the tab folder again: for tab 5 the path is effectDir/5/5, and the action
        // package is unzipped there.
        val tabPath = packageDir + "/" + model.tab
        val tabDir = File(tabPath)
        if (!tabDir.exists()) {
            tabDir.mkdir()
        }

        //下载动作包
        if (!TextUtils.isEmpty(model.effect_act_zip) && !ClubFileHelper.isTabExtracted(model.tab.toString())) {
            val downActionName = ClubFileHelper.buildZipName(model.effect_act_zip, model.tab, ".zip")
            val downEffectStatus1 =
                FileDownloader2.download(model.effect_act_zip, packageDir, downActionName, 1)
            if (downEffectStatus1 >= 0) {
                //解压动作包
                try {
                    // An unzip failure here is only printed; model.status depends on the main
                    // package alone.
                    ClubFileHelper.unzip(File(packageDir, downActionName), tabPath, "anim")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        //解压主资源包
        if (downEffectStatus < 0) {
            logging.Logger2.info(
                "CARTOON_SHORT_VIDEO",
                "CARTOON_SHORT_VIDEO",
                "downloadModel",
                "Download font package file failed"
            )
            model.status = 0
            sendNotifyMBW(container, model, 1)
            return
        } else {
            logging.Logger2.info(
                "CARTOON_SHORT_VIDEO",
                "CARTOON_SHORT_VIDEO",
                "downloadModel",
                "Download font package file success:",
                "$packageDir/$fileName/"
            )
            try {
                ClubFileHelper.unzip(
                    File(packageDir, fileName),
                    packageDir,
                    ClubFileHelper.buildZipName(model.effect_video_url, container, "")
                )
                model.status = 2
            } catch (e: Exception) {
                e.printStackTrace()
                model.status = 0
            }
        }
        sendNotifyMBW(container, model, 1)
    }
}
