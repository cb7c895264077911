/*
 * Base for slicers that cut file into SliceRange lists of the subclass's chunkSize and read single
 * ranges back as FileSliceByteArray. Set file, and optionally tag for log messages, before
 * calling; without a file the methods return an empty list, 0 or null.
 */
package slicer

import logupload.LogUploader
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.min

abstract class FileSlicer {

    companion object {}

    abstract val chunkSize: Int

    var file: File? = null

    var tag: String? = null

    /**
     * 获取分片文件的 byte array，如果某块切片失败，直接返回 null
     */
    fun readSlice(start: Long, end: Long): FileSliceByteArray? {
        // end may be 0, so the single-byte slice (0, 0) of a 1-byte file is accepted.
        if (file == null || start < 0 || end < 0 || start > end || end >= file!!.length()) {
            LogUploader.logError(
                "${tag ?: "unknown"}",
                "FileSlicer",
                "getFileSliceByRange error, start $start end $end, length ${file?.length()}"
            )
            return null
        }
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(file, "r")
            // Both ends are inclusive, e.g. start 0 and end 9 read 10 bytes.
            val result = ByteArray((end - start + 1).toInt())
            raf.seek(start)
            raf.read(result)
            return FileSliceByteArray(result, start, end)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUploader.logError(
                "${tag ?: "unknown"}",
                "FileSlicer",
                "getFileSliceByRange error: ${e.message}"
            )
        } finally {
            raf?.close()
        }
        // Reached only after an exception, which has already been logged; the finally block has
        // closed the file.
        return null
    }

    open fun splitChunks(): List<SliceRange> {
        if (file == null || file!!.length() <= 0L) {
            return emptyList()
        }
        val ranges = mutableListOf<SliceRange>()
        val length = file!!.length()
        // 当前分片下标
        var piece = 0
        // Cuts consecutive chunks from offset 0; e.g. a length of 2.5 × chunkSize gives full
        // pieces 0 and 1 and a half-size piece 2.
        while (piece * chunkSize.toLong() < length) {
            val start = piece * chunkSize.toLong()
            val end = min(start + chunkSize, length) - 1
            ranges.add(SliceRange(start, end, piece))
            piece++
        }
        return ranges
    }

    fun getChunkCount(): Int {
        if (file == null) {
            return 0
        }
        val length = file!!.length()
        // Rounds up, so the count matches the size of the splitChunks list; a zero-length file
        // gives 0.
        return Math.ceil((length / chunkSize.toDouble())).toInt()
    }

}
