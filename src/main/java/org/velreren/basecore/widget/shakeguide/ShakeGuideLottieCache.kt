/*
 * Loads a Lottie composition from a zip file kept under the app's storage directory, keyed by
 * lottie id. getCompositionFromCache2 builds the file path, creating the "lottie" folder if
 * needed, then parses the zip on the calling thread when the file exists. A missing file or a
 * parse exception yields null.
 */
package org.velreren.basecore.widget.shakeguide

import logging.LogHolder
import passport.util.ExceptionLogger
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import org.velreren.basecore.storage.StorageUtil
import org.velreren.context.QyContext
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

object ShakeGuideLottieCache {

    /**
     * Resolved once, when the object is first used.
     */
    private val cacheDir = StorageUtil.getDir(QyContext.getAppContext(), "app/spgg")

    private fun buildLottieFilePath2(lottieId: String): String {
        LogHolder.logi("ShakeGuideLottieUtils", "buildLottieFilePath()  lottieId: ", lottieId)
        val dir = File(cacheDir, "lottie")
        if (!dir.exists()) {
            // mkdir creates only the last folder level, and its result is not checked.
            dir.mkdir()
        }
        // The suffix goes after the absolute path, so id "abc" maps to <cacheDir>/lottie/abc.zip.
        return File(dir, lottieId).absolutePath + ".zip"
    }

    fun getCompositionFromCache2(lottieId: String): LottieComposition? {
        LogHolder.logi("ShakeGuideLottieUtils", "getCompositionFromCache()  lottieId: ", lottieId)
        val file = File(buildLottieFilePath2(lottieId))
        if (file.exists()) {
            try {
                LogHolder.logFull("ShakeGuideLottieUtils", "getCompositionFromCache()  file is exists")
                // This blocks until parsing finishes; value is null when Lottie reports a failure
                // in its result rather than throwing.
                return LottieCompositionFactory.fromZipStreamSync(ZipInputStream(FileInputStream(file)), null).value
            } catch (e: Exception) {
                ExceptionLogger.printStackTrace(e)
                return null
            }
        }
        return null
    }

}
