/*
 * Places text-to-image files under app storage, with result PNGs in text2image/results and fonts
 * in text2image/font. Each directory is created if missing whenever it is requested, and helpers
 * name, save, list and delete batch results.
 */
package app.image4

import android.graphics.Bitmap
import app.globals.AppContext
import java.io.File
import java.io.FileOutputStream
import logging.LogHolder
import org.velreren.basecore.storage.StorageUtil

/**
 * Text2Image 资源文件管理
 * 
 * 管理文字转图片功能的所有文件：
 * - 字体文件
 * - 生成的结果图片
 */
object Text2ImageFiles {

    object FileNames {
        /**
         * 批量文件名
         */
        fun toBatchName(timestamp: String): String = "text2image_batch_$timestamp"
        fun toPngName(name: String): String = "$name.png"
    }

    /**
     * 获取照片Bitmap结果目录
     */
    fun getResultDir(): File = ensureDir("text2image/results")

    /**
     * 获取字体文件存储目录
     */
    fun getFontDir(): File = ensureDir("text2image/font")


    /**
     * Both directory getters go through here, so every call re-checks the directory and creates it
     * if missing.
     */
    private fun ensureDir(path: String): File {
        val dir = StorageUtil.getStorageDir(AppContext.getContext(), path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 保存Bitmap结果到文件
     * @return 保存的文件路径
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String): String {
        // An existing file with the same name is overwritten, and the quality value of 100 has no
        // effect for lossless PNG.
        val file = File(getResultDir(), FileNames.toPngName(fileName))
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        }
        return file.absolutePath
    }

    /**
     * 生成批量名称
     */
    fun newBatchName(): String {
        // A clock reading of 12345 ms gives text2image_batch_12345, so two calls within the same
        // millisecond return the same name.
        val time = System.currentTimeMillis()
        return FileNames.toBatchName("$time")
    }

    /**
     * 列出批量文件
     */
    fun listBatchFiles(batchPrefix: String): List<String> {
        val dir = getResultDir()
        // The prefix may appear anywhere in the name, not only at the start, and subdirectories
        // are skipped.
        return dir.listFiles { file ->
            file.isFile && file.name.contains(batchPrefix)
        }?.map { it.absolutePath } ?: emptyList()
    }

    /**
     * Returns -1 when the result directory is missing or listing throws. Otherwise it returns the
     * number of entries found, including any whose delete failed.
     */
    fun clearResults(): Int {
        val dir = getResultDir()
        if (!dir.exists() || !dir.isDirectory) {
            return -1
        }
        return try {
            val files = dir.listFiles() ?: return 0
            files.forEach { it.delete() }
            files.size
        } catch (e: Exception) {
            LogHolder.error("PropRepository", "clearResultDirectory failed: ${e.message}")
            -1
        }
    }
}
