/*
 * Stages native libraries and resource archives on disk: copySoFiles refreshes the library folder,
 * updateResourceFiles copies the face model and effect zips from rootDir into the target folder,
 * and copyLicenceFile places a licence in rootDir. The other copiers catch Throwable and only log,
 * so callers see no failure. Effects are copied again when their MD5 differs, but the face model
 * only after cleanOldFiles deletes it.
 */
package app.setup

import android.content.Context
import app.fileutil.copyAssetToFile
import app.fileutil.lengthOrZero
import effects.FileHashUtils
import effects.Logger3
import java.io.File
import muses.identity.MusesContext
import muses.identity.UserInfo2
import com.iqiyi.muses.corefile.config.So
import storage.FileDirs

private const val TAG = "FileCopy"
/**
 * Must match the literal name in copyNleModel, or cleanOldFiles will not delete the model copy.
 */
private const val NLE_MODEL_NAME = "faceReshape.zip"
/**
 * Shared by copyMusesEffects and cleanOldFiles, so both handle the same effect archives.
 */
private val EFFECT_NAMES = listOf("effect_flip_horizontal.zip", "effect_flip_vertical.zip", "base_text_effect.zip")

/**
 * Deletes the whole library folder first, then copies each entry's 64-bit or 32-bit library,
 * always saved under fileName. There is no catch: a missing source makes copyTo throw and leaves
 * the folder partly filled, so true comes back only when all copies succeed.
 */
fun copySoFiles(context: Context, is64Bit: Boolean): Boolean {
    val targetDir = FileDirs.libDir(context)
    targetDir.deleteRecursively()
    So.values().forEach {
        val soName = if (is64Bit) {
            it.arm64FileName
        } else it.fileName
        val realSoName = "${context.applicationInfo.nativeLibraryDir}/$soName"
        Logger3.debug(TAG, "copySoFiles, so: $realSoName")
        // Recreates the folder removed above before the first copy; later iterations find it
        // present.
        if (!targetDir.exists()) targetDir.mkdirs()
        File(realSoName).copyTo(File("$targetDir/${it.fileName}"), overwrite = true)
    }
    return true
}

fun copyMusesEffects(context: Context) {
    try {
        val effectNames = EFFECT_NAMES
        var effectFile: File
        for (effectName in effectNames) {
            effectFile = FileDirs.rootDir(context).resolve(effectName)
            val sourcePath = effectFile.absolutePath
            if (!effectFile.exists()) {
                Logger3.warn(TAG, "copyMusesEffect, $effectName is not exists.")
                break
            }

            val targetDir = FileDirs.getTargetDir(context)
            if (targetDir == null) {
                Logger3.warn(TAG, "copyMusesEffect, targetDir is null.")
                break
            }

            val targetFile = targetDir.resolve(effectName)
            // The copy is skipped only when the target is non-empty and its MD5 equals the
            // source's; otherwise the target is overwritten.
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

/**
 * Removes the effect and face model copies from the target folder, so that updateResourceFiles
 * copies the current ones again.
 */
fun cleanOldFiles(context: Context) {
    try {
        // Without a target folder nothing is deleted and nothing is logged.
        val targetDir = FileDirs.getTargetDir(context) ?: return
        (EFFECT_NAMES + NLE_MODEL_NAME).forEach { targetDir.resolve(it).deleteRecursively() }
    } catch (ex: Throwable) {
        Logger3.error(TAG, "cleanOldFiles" + ": " + ex)
    }
}

/** Copies the face model and the effects into the target folder. */
fun updateResourceFiles(context: Context) {
    // Each call catches its own errors, so a failed model copy does not stop the effect copy.
    copyNleModel(context)
    copyMusesEffects(context)
}

fun copyNleModel(context: Context) {
    try {
        val sourceFile = FileDirs.rootDir(context).resolve("faceReshape.zip")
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
        // No hash is compared here: any non-empty copy is kept even if the source changed.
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
 * A null userInfoProvider yields a null path, which copyLicenceFile rejects with a warning.
 */
fun copyLicence(context: Context) = copyLicenceFile(context, UserInfo2.INSTANCE.userInfoProvider?.nickname)

fun copyLicenceFile(context: Context, sourcePath: String?) {
    try {
        if (sourcePath.isNullOrBlank()) {
            Logger3.warn(TAG, "copyAnalysisLicence, sourcePath is null or blank.")
            return
        }

        val file = FileDirs.rootDir(context).resolve("licence.file")
        // A non-empty regular file at the destination is kept; otherwise the licence is copied
        // again.
        if (file.exists() && !file.isDirectory && file.lengthOrZero() != 0L) {
            Logger3.debug(TAG, "copyAnalysisLicence, licence exists.")
            return
        }

        file.parentFile?.mkdirs()
        if (sourcePath.startsWith("assets:///")) {
            file.delete()
            val fileName = sourcePath.removePrefix("assets:///")
            val assetManager = (MusesContext.INSTANCE.contextSafe ?: context).assets
            assetManager.copyAssetToFile(fileName, file)

        } else {
            File(sourcePath).copyTo(file, overwrite = true)
        }

        Logger3.debug(TAG, "copyAnalysisLicence. licence copied, $file")

    } catch (ex: Throwable) {
        Logger3.error(TAG, "copyAnalysisLicence" + ": " + ex)
    }
}
