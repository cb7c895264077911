package storage

import android.content.Context
import app.fileutil.mkdirsOrSelf
import java.io.File

/**
 * Where the camera and effect files of the app live: one folder under the app's private files
 * directory, made on first use.
 */
object FileDirs {

    private const val ROOT_NAME = "muses"

    /** The root of the camera and effect files, `<filesDir>/muses`. */
    fun rootDir(context: Context): File = File(context.filesDir, ROOT_NAME).mkdirsOrSelf()

    /** The detection models and their licence file. */
    fun modelDir(context: Context): File = File(rootDir(context), "model").mkdirsOrSelf()

    /** Scratch files, such as downloaded AI results. */
    fun getTempDir(context: Context): File = File(rootDir(context), "temp").mkdirsOrSelf()

    /** The native libraries of the detection engine. */
    fun libDir(context: Context): File = File(rootDir(context), "so").mkdirsOrSelf()

    /** Downloaded model archives, kept until they are unpacked into [modelDir]. */
    fun zipDir(context: Context): File = File(rootDir(context), "zip").mkdirsOrSelf()

    /**
     * Where the edit engine reads its effects and face model, under the app's external files
     * directory; null when that storage is not available.
     */
    fun getTargetDir(context: Context): File? =
        context.getExternalFilesDir(null)?.let { File(it, ROOT_NAME).mkdirsOrSelf() }

    /** The effect packages (backgrounds, transitions, LUTs) that the edit engine loads. */
    @JvmStatic
    fun getEffectResourceDir(context: Context): File = File(rootDir(context), "effect").mkdirsOrSelf()
}
