/*
 * Builds paths under a publish subdirectory of app storage and reads the rotation of an image from
 * a content URI. createSelfMadeTempFile2 formats a timestamped .mp4 name and joins it to the
 * directory from getPublisherSubDir. That directory is returned only when the StorageUtil lookup
 * already exists on disk, and null otherwise. getExifRotation opens the URI read-only, maps the
 * EXIF orientation tag to degrees and returns 0 for anything else.
 */
package app.time

import android.content.Context
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import logging.Logger2
import org.velreren.basecore.storage.StorageUtil
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date

object CameraUtils {
    private const val TAG = "CameraUtils"

    /**
     * 生成自制视频临时文件的路径
     */
    @JvmStatic
    fun createSelfMadeTempFile2(context: Context?): String? {
        Logger2.debug(TAG, "createSelfMadeTempFile() BEGIN")
        val timeStamp = System.currentTimeMillis()
        // The quoted VIDEO is literal text and the rest is formatted with seconds resolution, so
        // two calls within the same second return the same path.
        val sdf = SimpleDateFormat("'VIDEO'_yyyyMMdd_HHmmss")
        val fileName = sdf.format(Date(timeStamp))
        // Stays null when the directory is missing, so callers must handle a null path; no file or
        // directory is created here.
        var videoFile: String? = null
        val imageFileDir = getPublisherSubDir(context, "selfmade")
        if (imageFileDir != null) {
            videoFile = imageFileDir.absolutePath + File.separator + fileName + ".mp4"
            Logger2.debug(TAG, "createSelfMadeTempFile() VideoFile:$videoFile")
        }
        return videoFile
    }

    @JvmStatic
    fun getPublisherSubDir(context: Context?, subDir: String?): File? {
        // Builds the relative path kidsapp/publish/<subDir>; a null subDir is appended as the text
        // null.
        val sb = StringBuilder()
        sb.append("kidsapp").append(File.separator)
                .append("publish")
                .append(File.separator)
                .append(subDir)

        // Both lookups call StorageUtil.getStorageDir with identical arguments; a path is returned only if it
        // already exists on disk.
        val fMobile = StorageUtil.getStorageDir(context, sb.toString())
        if (fMobile != null && fMobile.exists()) {
            return fMobile
        }

        val file = StorageUtil.getStorageDir(context, sb.toString())
        if (file != null && file.exists()) {
            return file
        }

        // The logged value is the relative path built above, not an absolute location.
        Logger2.error(TAG, "getPublisherSubDir error, path =$sb")
        return null
    }

    /**
     * 获取照片的方向属性值
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun getExifRotation(context: Context, uri: Uri): Float {
        // openFileDescriptor throws FileNotFoundException when the URI cannot be opened, which is
        // why the method declares it.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        // ExifInterface built from a FileDescriptor needs API 24 (N). Below that, or with no
        // descriptor, parsing is skipped and the result is 0.
        if (parcelFileDescriptor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val inputStream = parcelFileDescriptor.fileDescriptor
            try {
                val exif = ExifInterface(inputStream)
                // A missing tag reads as ORIENTATION_NORMAL; normal, flipped and transposed values
                // fall through the when and end as 0.
                val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                when (rotation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> return 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> return 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> return 270f
                }
            } catch (ignored: Exception) {

            } finally {
                // Runs on every path through the try, including the early returns in the when and
                // swallowed parse errors, so the descriptor is always released.
                parcelFileDescriptor.close()
            }
        } else {
            // Closes the descriptor on the pre-N path, where it was opened but never read.
            parcelFileDescriptor?.close()
        }
        return 0f
    }
}
