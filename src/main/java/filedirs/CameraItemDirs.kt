package filedirs

import android.content.Context
import app.fileutil.mkdirsOrSelf
import storage.FileDirs
import java.io.File

/** Per-item output of the camera items' AI work, one folder per resource id below it. */
val Context.aiItemOutputDir: File
    get() = File(FileDirs.rootDir(this), "ai_item_output").mkdirsOrSelf()

/** The unzipped resources of the camera items, one folder per resource id below it. */
val Context.aiItemResDir: File
    get() = File(FileDirs.rootDir(this), "resource").mkdirsOrSelf()

/** The models the AR session detects with: the detection model folder. */
val Context.baselineArModelFilesDir: File
    get() = FileDirs.modelDir(this)
