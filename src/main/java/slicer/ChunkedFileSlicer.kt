/*
 * Splits a file into toMegabytes(5)-sized byte ranges in two passes: splitFromTail takes the end
 * of the file and splitFromHead covers everything before it. Tail pieces are numbered from 0 and
 * head pieces continue after them, so piece numbers never repeat between the two lists.
 */
package slicer

import logupload.toMegabytes
import kotlin.math.min

class ChunkedFileSlicer : FileSlicer() {

    override val chunkSize: Int = toMegabytes(5)

    /**
     * 从头部切分，不含 splitFromTail 已取出的尾部数据
     */
    fun splitFromHead(): List<SliceRange> {
        if (file == null || file!!.length() <= 0L) {
            return emptyList()
        }
        val ranges = mutableListOf<SliceRange>()
        val length = file!!.length()
        // Files this small are fully covered by splitFromTail's single piece 0.
        if (length <= toMegabytes(5)) {
            // file 小于一个切片，直接返回
            return ranges
        }
        if (length <= toMegabytes(200)) {
            var piece = 1
            var start = 0L
            // The head stops toMegabytes(5) short of the end, the part splitFromTail returns; e.g.
            // if that limit is 2.5 × chunkSize, the slices are pieces 1 and 2 at full size and a
            // half-size piece 3, which ends the loop.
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
        // Above toMegabytes(200) the tail holds pieces 0 and 1, so head numbering starts at 2 and
        // the head stops toMegabytes(10) before the end.
        var piece = 2
        var start = 0L
        while (start < length - toMegabytes(10)) {
            val end = min(start + chunkSize, length - toMegabytes(10)) - 1
            val sliceRange = SliceRange(start, end, piece++)
            ranges.add(sliceRange)
            if (sliceRange.end - sliceRange.start + 1 < chunkSize) {
                break
            }
            start += chunkSize
        }
        return ranges
    }

    //从尾部取
    fun splitFromTail(): List<SliceRange> {
        if (file == null || file!!.length() <= 0L) {
            return emptyList()
        }
        val ranges = mutableListOf<SliceRange>()
        val length = file!!.length()
        if (length <= toMegabytes(5)) {
            // file 只有一个切片
            ranges.add(SliceRange(0, length - 1, 0))
            return ranges
        }
        if (length <= toMegabytes(200)) {
            ranges.add(SliceRange(length - toMegabytes(5), length - 1, 0))
            return ranges
        }
        ranges.add(SliceRange(length - toMegabytes(10), length - toMegabytes(5) - 1, 0))
        ranges.add(SliceRange(length - toMegabytes(5), length - 1, 1))
        return ranges
    }

}
