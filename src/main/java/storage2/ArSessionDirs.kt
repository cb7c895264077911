package storage2

import android.content.Context
import app.fileutil.mkdirsOrSelf
import storage.FileDirs
import java.io.File

/** The AR session's root folder (its effects, filters and render resources live below it). */
val Context.baselineArFilesDir: File
    get() = File(FileDirs.rootDir(this), "ar").mkdirsOrSelf()

/** The root of the editing and camera engine's files; its native libraries are in "so" below it. */
fun nleDir(context: Context): File = FileDirs.rootDir(context)
