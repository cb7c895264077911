/*
 * Splits a file into toMegabytes(1) ranges for progressive upload in two passes: splitFromTail
 * returns the last pieces, numbered from 0, and splitFromHead returns the rest from offset 0,
 * numbered after them. The tail grows with file size: the whole file up to toMegabytes(2), the
 * last two chunks up to toMegabytes(50), the last five up to toMegabytes(200) and the last ten
 * beyond.
 */
package slicer

import logupload.toMegabytes
import kotlin.math.min

open class ProgressiveFileSlicer : FileSlicer() {

    override val chunkSize: Int = toMegabytes(1)

    /**
     * 供渐进式上传时，从头部切分，不含 splitFromTail 已取出的尾部数据
     */
    open fun splitFromHead(): List<SliceRange> {
        if (file == null || file!!.length() <= 0L) {
            return emptyList()
        }
        val ranges = mutableListOf<SliceRange>()
        val length = file!!.length()
        // Here splitFromTail already returns the whole file as piece 0 and, for larger files,
        // piece 1.
        if (length <= toMegabytes(2)) {
            // 整个文件已由 splitFromTail 返回
            return ranges
        }
        // The head stops where the two tail chunks begin, so its numbering starts at 2.
        if (length <= toMegabytes(50)) {
            var piece = 2
            var start = 0L
            // E.g. if length - toMegabytes(2) is 3.5 × chunkSize, pieces 2, 3 and 4 are full and a
            // half-size piece 5 ends the loop; with an exact multiple the loop ends when start
            // reaches the limit.
            while (start < length - toMegabytes(2)) {
                val end = min(start + chunkSize, length - toMegabytes(2)) - 1
                val sliceRange = SliceRange(start, end, piece++)
                ranges.add(sliceRange)
                // 切片后的大小 小于分片大小表示该块为最后一块
                if (sliceRange.end - sliceRange.start + 1 < chunkSize) {
                    break
                }
                start += chunkSize
            }

            return ranges
        }
        if (length <= toMegabytes(200)) {
            // The five tail chunks take pieces 0 to 4, so head numbering starts at 5.
            var piece = 5
            var start = 0L
            while (start < length - toMegabytes(5)) {
                val end = min(start + chunkSize, length - toMegabytes(5)) - 1
                val sliceRange = SliceRange(start, end, piece++)
                ranges.add(sliceRange)
                // 切片后的大小 小于分片大小表示该块为最后一块
                if (sliceRange.end - sliceRange.start + 1 < chunkSize) {
                    break
                }
                start += chunkSize
            }
            return ranges
        }
        // The ten tail chunks take pieces 0 to 9, and the head stops toMegabytes(10) before the
        // end.
        var piece = 10
        var start = 0L
        while (start < length - toMegabytes(10)) {
            val end = min(start + chunkSize, length - toMegabytes(10)) - 1
            val sliceRange = SliceRange(start, end, piece++)
            ranges.add(sliceRange)
            // 切片后的大小 小于分片大小表示该块为最后一块
            if (sliceRange.end - sliceRange.start + 1 < chunkSize) {
                break
            }
            start += chunkSize
        }
        return ranges
    }

    //从尾部取
    open fun splitFromTail(): List<SliceRange> {
        if (file == null || file!!.length() <= 0L) {
            return emptyList()
        }
        val ranges = mutableListOf<SliceRange>()
        val length = file!!.length()
        if (length <= toMegabytes(2)) {
            // Up to one chunk the whole file is piece 0; otherwise piece 0 is the first full chunk
            // and piece 1 is the shorter remainder.
            if (length <= toMegabytes(1)) {
                // file小于一个切片全部返回
                ranges.add(SliceRange(0, length - 1, 0))
            } else {
                // file大于一个切片小于两个切片需要拆分
                ranges.add(SliceRange(0, toMegabytes(1) - 1L, 0))
                // 第二块为整个文件的最后一个切片
                ranges.add(SliceRange(toMegabytes(1).toLong(), length - 1, 1))
            }
            return ranges
        }

        if (length <= toMegabytes(50)) {
            // file 够两个 1M 切片
            ranges.add(SliceRange(length - toMegabytes(2), length - toMegabytes(1) - 1, 0))
            // 第二块为整个文件的最后一个切片
            ranges.add(SliceRange(length - toMegabytes(1), length - 1, 1))
            return ranges
        }
        if (length <= toMegabytes(200)) {
            // Index 0 starts toMegabytes(5) from the end and index 4 ends at length -
            // toMegabytes(0) - 1, so the pieces run toward the end of the file.
            for (index in 0 until 5) {
                ranges.add(
                    SliceRange(
                        start = length - toMegabytes(5 - index),
                        end = length - toMegabytes(4 - index) - 1,
                        index
                    )
                )
            }
            return ranges
        }
        for (index in 0 until 10) {
            ranges.add(
                SliceRange(
                    start = length - toMegabytes(10 - index),
                    end = length - toMegabytes(9 - index) - 1,
                    index
                )
            )
        }
        return ranges
    }
}
