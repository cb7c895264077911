package app.setup

import android.content.Context
import app.fileutil.copyAssetToFile
import app.fileutil.lengthOrZero
import effects.FileHashUtils
import effects.Logger3
import java.io.File
import muses.identity.MusesContext
import muses.identity.UserInfo2
import nativelibs.SoLibraries
import storage.FileDirs

private const val TAG = "FileCopy"

/**
 * Wipes the target directory first, so libraries not in the current list never survive; always
 * returns true, and copy failures throw to the caller.
 */
fun copySoFiles(context: Context, is64Bit: Boolean): Boolean {
    val targetDir = FileDirs.getSoDir(context)
    targetDir.deleteRecursively()
    SoLibraries.getLibraries().forEach {
        val soName = if (is64Bit) {
            it.getArm64FileName()
        } else it.getFileName()
        val realSoName = "${context.applicationInfo.nativeLibraryDir}/$soName"
        Logger3.debug(TAG, "copySoFiles, so: $realSoName")
        // Checked per library because deleteRecursively removed the directory above.
        if (!targetDir.exists()) targetDir.mkdirs()
        // Target name is always the non-arm64 file name, so loaders see one name whichever ABI was
        // copied.
        File(realSoName).copyTo(File("$targetDir/${it.getFileName()}"), overwrite = true)
    }
    return true
}

fun copyMusesEffects(context: Context) {
    try {
        val effectNames = listOf("effect_flip_horizontal.zip", "effect_flip_vertical.zip", "base_text_effect.zip")
        var effectFile: File
        for (effectName in effectNames) {
            effectFile = FileDirs.getRootDir(context).resolve(effectName)
            val sourcePath = effectFile.absolutePath
            if (!effectFile.exists()) {
                Logger3.warn(TAG, "copyMusesEffect, $effectName is not exists.")
                // break, not continue: one missing source stops all later effects from being
                // copied.
                break
            }

            val targetDir = FileDirs.getTargetDir(context)
            if (targetDir == null) {
                Logger3.warn(TAG, "copyMusesEffect, targetDir is null.")
                break
            }

            val targetFile = targetDir.resolve(effectName)
            // Skips only when the copy is non-empty and its hash matches the source; a changed
            // source is copied over.
            if (targetFile.exists() && targetFile.lengthOrZero() != 0L &&
                FileHashUtils.md5(targetFile) == FileHashUtils.md5(effectFile)) {
                Logger3.debug(TAG, "copyMusesEffect, exists.")
                continue
            }

            targetFile.parentFile?.mkdirs()
            File(sourcePath).copyTo(targetFile, overwrite = true)
            Logger3.debug(TAG, "copyMusesEffect, copied, $targetFile")
        }

    } catch (ex: Throwable) {
        Logger3.error(TAG, "copyMusesEffect" + ": " + ex)
    }
}

fun copyNleModel(context: Context) {
    try {
        val sourceFile = FileDirs.getRootDir(context).resolve("faceReshape.zip")
        val sourcePath = sourceFile.absolutePath

        if (!sourceFile.exists()) {
            Logger3.warn(TAG, "copyNleModel, sourceFile is not exists.")
            return
        }

        val targetDir = FileDirs.getTargetDir(context)
        if (targetDir == null) {
            Logger3.warn(TAG, "copyNleModel, targetDir is null.")
            return
        }

        val targetFile = targetDir.resolve("faceReshape.zip")
        // Unlike effects, any non-empty existing model is kept, so a newer source never replaces
        // it.
        if (targetFile.exists() && targetFile.lengthOrZero() != 0L) {
            Logger3.debug(TAG, "copyNleModel, exists.")
            return
        }

        targetFile.parentFile?.mkdirs()
        File(sourcePath).copyTo(targetFile, overwrite = true)
        Logger3.debug(TAG, "copyNleModel, copied, $targetFile")

    } catch (ex: Throwable) {
        Logger3.error(TAG, "copyNleModel" + ": " + ex)
    }
}

/**
 * The nickname field is passed as the licence source path.
 */
fun copyLicence(context: Context) = copyLicenceFile(context, UserInfo2.getDelegate()?.nickname)

fun copyLicenceFile(context: Context, sourcePath: String?) {
    try {
        if (sourcePath.isNullOrBlank()) {
            Logger3.warn(TAG, "copyAnalysisLicence, sourcePath is null or blank.")
            return
        }

        val file = FileDirs.getRootDir(context).resolve("licence.file")
        // An existing non-empty licence file wins; the source is never re-read.
        if (file.exists() && !file.isDirectory && file.lengthOrZero() != 0L) {
            Logger3.debug(TAG, "copyAnalysisLicence, licence exists.")
            return
        }

        file.parentFile?.mkdirs()
        if (sourcePath.startsWith("assets:///")) {
            // Removes a leftover empty file or directory before writing from assets.
            file.delete()
            val fileName = sourcePath.removePrefix("assets:///")
            val assetManager = (MusesContext.getContextSafe() ?: context).assets
            assetManager.copyAssetToFile(fileName, file)

        } else {
            File(sourcePath).copyTo(file, overwrite = true)
        }

        Logger3.debug(TAG, "copyAnalysisLicence. licence copied, $file")

    } catch (ex: Throwable) {
        Logger3.error(TAG, "copyAnalysisLicence" + ": " + ex)
    }
}
