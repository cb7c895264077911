/*
 * Tracks per-slice byte counts for an upload of totalSize bytes and reports overall progress as a
 * percentage to one listener. Slices are registered with addSlice, or with addUploadedSlices for
 * ones already complete, keyed by sliceInfo.b(). updateProgress replaces a slice's count, moves
 * the running totalUploaded by the difference, and notifies either at once when flush is set or
 * after the throttle interval has passed. Slice records are guarded by sliceLock and notification
 * timing by notifyLock.
 */
package app.upload

import android.util.SparseArray
import logupload.TimeUtil
import slicer.AudioAuthDialog

/**
 * 上传进度跟踪器，实时跟踪和报告上传进度
 */
class UploadProgressTracker(private val totalSize: Long) {
    companion object {
        /**
         * Non-flush updates arriving within this many milliseconds of the last throttled
         * notification are not reported.
         */
        private const val UPDATE_INTERVAL_MS: Long = 5
    }

    /**
     * The initial capacity is totalSize divided by sliceSizeOf(1), plus one; for example, 10000
     * bytes over a result of 4000 gives 2 + 1 = 3.
     */
    private val sliceRecords: SparseArray<SliceProgress> = SparseArray(
        ((totalSize / TimeUtil.sliceSizeOf(
            1
        )).toInt() + 1)
    )
    /**
     * Zero-length arrays serve only as monitor objects, here and for notifyLock.
     */
    private val sliceLock = ByteArray(0)

    /**
     * Volatile so that reads made outside sliceLock see the latest sum.
     */
    @Volatile
    private var totalUploaded: Long = 0

    /**
     * Updated only by throttled notifications; flush calls and addUploadedSlices leave it
     * unchanged.
     */
    private var lastNotifyTime: Long = 0
    private val notifyLock = ByteArray(0)
    private var progressListener: ProgressListener? = null

    /**
     * 添加分片信息
     * @param sliceInfo 分片信息
     */
    fun addSlice(sliceInfo: AudioAuthDialog) {
        synchronized(sliceLock) {
            // append is fastest when keys arrive in increasing order and otherwise falls back to
            // put, so a key that is already present is overwritten.
            sliceRecords.append(
                sliceInfo.b(),
                SliceProgress(
                    sliceInfo,
                    0,
                    false
                )
            )
        }
    }

    /**
     * 更新分片上传进度
     * @param sliceSliceIndex 分片索引
     * @param sliceUploaded 已传输大小
     * @param flush 是否立即刷新
     */
    fun updateProgress(sliceSliceIndex: Int, sliceUploaded: Long, flush: Boolean) {
        synchronized(sliceLock) {
            // An update for a slice that was never registered is dropped, together with its
            // notification.
            val record = sliceRecords[sliceSliceIndex] ?: return
            // The reported count is cumulative for the slice, so only the difference is added: a
            // slice at 300 that is reported again at 500 adds 200.
            totalUploaded += sliceUploaded - record.uploadedSizeInSlice
            record.uploadedSizeInSlice = sliceUploaded
            // A slice counts as complete only when the count exactly equals its size.
            if (sliceUploaded == record.getSliceSize()) {
                record.isUploaded = true
            }
            sliceRecords.put(sliceSliceIndex, record)
        }

        // A flush skips the throttle and does not reset lastNotifyTime.
        if (flush) {
            val listener = progressListener ?: return
            // For example, 250 of 1000 bytes gives 0.25, and the listener receives 25.0; a
            // totalSize of 0 always reports 0.
            val scale =
                if (totalSize > 0) (totalUploaded.toDouble() / totalSize).toFloat() else 0.0f
            listener.onProgressUpdate(scale * 100)
            return
        }
        val elapsed = TimeUtil.currentTimeMillis() - lastNotifyTime
        synchronized(notifyLock) {
            if (elapsed > UPDATE_INTERVAL_MS) {
                lastNotifyTime = TimeUtil.currentTimeMillis()
                val listener = progressListener
                if (listener != null) {
                    val scale = if (totalSize > 0) (totalUploaded
                        .toDouble() / totalSize).toFloat() else 0.0f
                    listener.onProgressUpdate(scale * 100)
                }
            }
        }
    }

    /**
     * Registers already finished slices and then reports progress once, without throttling.
     */
    fun addUploadedSlices(uploadedSlicesInfo: List<AudioAuthDialog>) {
        //这里两个同步块不会嵌套，同步对象又不同，不会出现死锁
        synchronized(sliceLock) {
            for (sliceInfo in uploadedSlicesInfo) {
                // Uses the same formula as getSliceSize; with a() at 2047 and c() at 1024 it gives
                // 1024.
                val uploaded = sliceInfo.a() - sliceInfo.c() + 1
                sliceRecords.append(sliceInfo.b(), SliceProgress(
                    sliceInfo,
                    uploaded,
                    true
                ))
                // A slice passed in twice is added to the total twice, while its record is simply
                // overwritten.
                totalUploaded += uploaded
            }
        }
        synchronized(notifyLock) {
            val listener = progressListener
            if (listener != null) {
                val scale =
                    if (totalSize > 0) (totalUploaded.toDouble() / totalSize).toFloat() else 0.0f
                listener.onProgressUpdate(scale * 100)
            }
        }
    }

    /**
     * A mutable per-slice record whose equality and hash change as its counters change.
     */
    class SliceProgress(
        private val sliceInfo: AudioAuthDialog, var uploadedSizeInSlice: Long,
        var isUploaded: Boolean
    ) {
        /**
         * 获取分片大小。
         *
         * @return 分片在原文件的大小
         */
        fun getSliceSize(): Long {
            var size = sliceInfo.a() - sliceInfo.c() + 1
            return size
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SliceProgress) return false

            if (sliceInfo != other.sliceInfo) return false
            if (uploadedSizeInSlice != other.uploadedSizeInSlice) return false
            if (isUploaded != other.isUploaded) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sliceInfo.hashCode()
            result = 31 * result + uploadedSizeInSlice.hashCode()
            result = 31 * result + (if (isUploaded) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ProgressRecord(" +
                    "sliceInfo=" + sliceInfo +
                    ", uploadedSizeInSlice=" + uploadedSizeInSlice +
                    ", isUploaded=" + isUploaded +
                    ')'
        }
    }

    interface ProgressListener {
        /**
         * 当上传进度更新时回调。
         * @param progress 当前上传进度，范围从0.0f到100.0f
         */
        fun onProgressUpdate(progress: Float)
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setProgressListener(listener: ProgressListener) {
        progressListener = listener
    }
}
