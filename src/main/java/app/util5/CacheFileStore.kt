/*
 * Reads and writes small text files under an app/qystatistics folder in the app cache directory,
 * and prepares that folder before every access. I/O errors are logged, so a failed read gives an
 * empty string and a failed write is skipped.
 */
package app.util5

import android.content.Context
import java.io.File
import java.io.IOException

object CacheFileStore {

    private fun getStatsDir(context: Context): File {
        val cacheDir = context.getCacheDir()
        val folder = File(cacheDir, "app/qystatistics/")
        if (folder.exists()) {
            if (folder.isDirectory) {
                return folder
            }
            // A plain file is in the way of the directory
            if (!folder.delete()) {
                StatsLogger.log("Delete File $folder Failed")
            }
        }
        // If creation fails the path is still returned. A later read then finds no file, and a
        // later write throws an IOException that its caller catches and logs.
        if (!folder.mkdirs()) {
            StatsLogger.log("Mk Dirs $folder Failed")
        }
        return folder
    }

    fun readFile(context: Context, fileName: String): String {
        val dir = getStatsDir(context)
        val file = File(dir, fileName)
        try {
            if (!file.exists()) {
                return ""
            }
            val reader = file.bufferedReader(Charsets.UTF_8)
            // Only the first line is returned. An empty file yields null here and so an empty
            // string.
            val line = reader.use { it.readLine() }
            return line ?: ""
        } catch (e: IOException) {
            StatsLogger.logError(e)
            return ""
        }
    }

    fun writeFile(context: Context, fileName: String, data: String) {
        val dir = getStatsDir(context)
        val file = File(dir, fileName)
        try {
            val writer = file.bufferedWriter(Charsets.UTF_8)
            writer.use {
                it.write(data)
            }
        } catch (e: IOException) {
            StatsLogger.logError(e)
        }
    }
}
