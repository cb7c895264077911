/*
 * Creates MediaStore video records and copies byte streams. createVideoFile builds a display name
 * and MIME type from the suffix and passes them to insertMediaRecord. That method inserts a row
 * through the ContentResolver and returns the new row's content Uri. copyStream does not depend on
 * the insert and closes both streams it is given.
 */
package org.teldetix.video.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import java.io.InputStream
import java.io.OutputStream

class MediaStoreUtil {
    companion object {
        /**
         * DATA is written only when path is non-null and non-empty. A null result from insert
         * becomes CreateFileFailedException, so callers get either a Uri or an exception.
         */
        @Throws(CreateFileFailedException::class)
        private fun insertMediaRecord(context: Context, uri: Uri, displayName: String, mimeType: String?, path: String?): Uri {
            val contentResolver = context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (!TextUtils.isEmpty(path)) {
                values.put(MediaStore.MediaColumns.DATA, path)
            }
            return contentResolver.insert(uri, values) ?: throw CreateFileFailedException()
        }

        @JvmStatic
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            // use closes both streams even if copyTo throws, the input first and then the output;
            // copying moves up to 4096 bytes at a time until end of input.
            outputStream.use { output ->
                inputStream.use { input ->
                    // 调用Kotlin扩展函数
                    input.copyTo(output, 4096)
                }
            }
        }

        /**
         * Example: displayName "clip" and suffix "mp4" give the name "clip.mp4" and MIME type
         * "video/mp4", so the suffix also serves as the MIME subtype.
         */
        @JvmStatic
        @Throws(CreateFileFailedException::class)
        fun createVideoFile(context: Context, displayName: String, suffix: String, path: String?): Uri {
            val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            return insertMediaRecord(context, contentUri, "$displayName.$suffix", "video/$suffix", path)
        }
    }

    class CreateFileFailedException : Exception()
}
