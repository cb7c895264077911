/*
 * Maps a file to a MIME type through Android's MimeTypeMap using its extension. The object also
 * estimates a timeout from a network speed and checks whether a path is an existing regular file.
 */
package logupload

import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

object MimeTypes {
    private fun getFileExtension(file: File?): String? {
        if (file == null) return null
        if (!file.exists()) {
            return null
        }
        if (file.isDirectory) return null
        val fileName = file.name
        if ("" == fileName) {
            return null
        }
        // Takes the text after the last dot, lowercased: "Log.TAR.gz" gives "gz". A name
        // ending in "." yields no extension.
        if (!fileName.endsWith(".")) {
            val index = fileName.lastIndexOf(".")
            if (index != -1) {
                return fileName.substring(index + 1).lowercase(Locale.US)
            }
        }
        return null
    }

    fun getMimeType(file: File): String {
        val fileExtension = getFileExtension(file) ?: return "file/*"
        val mimeTypeFromExtension =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        if (mimeTypeFromExtension != null && mimeTypeFromExtension.isNotEmpty()) {
            return mimeTypeFromExtension
        }
        return "file/*"
    }

    /**
     * netSpeed of 0 or less gives 30, and below 1,000,000 gives 10. Otherwise speed is divided by
     * 1000 twice and scaled. For example, 5,000,000 gives rate 5.0, so 15 when connectLevel is 2
     * and 25 otherwise.
     */
    fun getTimeout(connectLevel: Int, netSpeed: Int): Long {
        if (netSpeed <= 0)
            return 30
        val speed = netSpeed / 1000
        if (speed < 1000)
            return 10
        val rate = speed / 1000f
        return (rate * (if (connectLevel == 2) 3 else 5)).toLong()
    }


    /**
     * null or empty gives false; only existing regular files count.
     */
    fun isExistingFile(uri: String?): Boolean {
        if (TextUtils.isEmpty(uri)) {
            return false
        }
        val file = File(uri!!)
        return file.exists() && file.isFile
    }

}
