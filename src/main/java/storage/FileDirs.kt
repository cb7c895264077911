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
}
