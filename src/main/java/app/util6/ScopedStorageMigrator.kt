/*
 * Copies two app folders from shared external storage into the app's own external files
 * directories once, on a background job. runMigrationIfNeeded checks a stored flag that defaults
 * to true and posts migrate. migrate copies each legacy path to the scoped path at the same index,
 * then clears the flag so later calls do nothing.
 */
package app.util6

import android.os.Environment
import app.globals.AppContext
import app.mode.PrefsStore
import java.io.File
import org.velreren.basecore.jobquequ.JobScheduler2

/**
 * 处理分区存储迁移：Qibabu/scrawl、.QibabuMBW 从公共目录迁移到私有目录
 */
object ScopedStorageMigrator {

    private val legacyDirs = listOf(
        "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Qibabu/scrawl",
        "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}.QibabuMBW"
    )

    private val scopedDirs = listOf(
        "${AppContext.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)?.absolutePath}${File.separator}Qibabu/scrawl",
        "${AppContext.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}${File.separator}.QibabuMBW"
    )

    private fun migrate() {
        for (i in legacyDirs.indices) {
            // overwrite is false and every copy error is skipped, so existing files are kept, and
            // a missing source stops neither the other folder nor the flag update.
            File(legacyDirs[i]).copyRecursively(File(scopedDirs[i]), false) { _, _ ->
                OnErrorAction.SKIP
            }
        }
        PrefsStore.put(AppContext.getAppContext(), "need_adapt_target30_migrate", false)
    }

    fun runMigrationIfNeeded() {
        if (PrefsStore.getBoolean(AppContext.getAppContext(), "need_adapt_target30_migrate", true)) {
            JobScheduler2.postJob({
                migrate()
            }, "ScopeStorageUtils")
        }
    }
}
