/*
 * Recursively empties a directory on disk while keeping the directory itself, optionally sparing
 * one top-level entry by name.
 */
package app.player.util

import java.io.File
import java.io.FileNotFoundException

object FileDirUtils {
    /**
     * 只删除文件夹中文件，文件夹不删除
     */
    fun deleteDirContents(path: String, ignoreFilename: String? = null): Boolean {
        val dir = File(path)
        if (!dir.exists()) return false
        if (dir.isDirectory) {
            val arr: Array<String?> = dir.list() ?: arrayOf()
            // An existing empty directory counts as success, while a missing path or a plain file
            // returns false.
            if (arr.isEmpty()) return true
            var deleted = false
            arr.forEach {
                if (ignoreFilename != it) {
                    val separator: String = File.separator
                    val temp: File
                    var tempDir = path
                    if (path.endsWith(separator)) temp = File(path + it) else {
                        tempDir = path + separator
                        temp = File(tempDir + it)
                    }
                    // An entry that is listed but gone by the time it is checked raises
                    // FileNotFoundException instead of returning false.
                    if (!temp.exists()) throw FileNotFoundException()
                    if (temp.isFile) {
                        if (!temp.delete()) {
                            return false
                        }
                    }
                    //如果下面还有文件
                    if (temp.isDirectory) {
                        // Subdirectories are emptied without the ignore name, so nested entries
                        // with that name are deleted too; the emptied subdirectory is then
                        // removed.
                        if (!deleteDirContents(tempDir + it)) {
                            return false
                        } else {
                            if (!File(tempDir + it).delete()) {
                                return false
                            }
                        }
                    }
                    deleted = true
                }

            }
            // True only if at least one entry other than ignoreFilename was removed, so a
            // directory holding only that entry returns false.
            return deleted
        }
        return false
    }
}
