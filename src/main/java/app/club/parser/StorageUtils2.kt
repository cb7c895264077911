/*
 * Resolves an app-specific files directory, preferring the external one and falling back to
 * StorageCheckor's internal directory when the external directory is null, storage is not mounted,
 * or the lookup throws a NullPointerException or other RuntimeException.
 */
package app.club.parser

import android.content.Context
import android.os.Environment
import java.io.File
import org.velreren.basecore.storage.StorageCheckor
import logging.LogHolder

object StorageUtils2 {

    @JvmStatic
    fun getStorageFilesDir(context: Context?, type: String?): File {

        // A null context fails at once instead of reaching the fallback, which needs it too.
        if (context == null)  {
            throw RuntimeException("StorageCheckor: context is null")
        }

        try {
            val file = context.getExternalFilesDir(type)
            if (file != null) {
                // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state falls
                // through to internal storage.
                val mounted = "mounted"
                val state = Environment.getExternalStorageState()
                if (mounted == state) {
                    return file
                }
            }
        } catch (e: NullPointerException) {
            LogHolder.error("StorageCheckor", "getInternalStorageFilesDir>>>exception=" + e.message)
        } catch (e: RuntimeException) {
            LogHolder.error("StorageCheckor", "getInternalStorageFilesDir>>>exception=" + e.message)
        }

        LogHolder.warn("StorageCheckor", "no available sdcards in the system")
        return StorageCheckor.getInternalDataFilesDir(context, type)
    }
}
