/*
 * Uploads a local file through CalvilinUploader2 in numbered slices, then an optional cover image,
 * then a finish request, and reports progress and outcomes through the inherited listener and
 * reportUpload. onRelease creates a fresh BraraLiaFinishInfo and hands runUploadFlow two things:
 * the slice stage, uploadVideoBraraLia, and a finish lambda; runUploadFlow then runs the cover
 * upload and the metadata step. uploadVideoBraraLia restores resume state from PublishProgressDao
 * and picks by isResumeEnabled between sequential uploadVideo (tail slices, then head slices) and
 * uploadVideoParallel (first slice timed, the rest on statsHelper threads). finishInfo.partInfo is
 * the shared state: the resume step and both slice loops append to it, parallel workers do so
 * under the class lock, and it is sorted by part number before finishing. uploadImage is a
 * separate single-request path.
 */
package com.velreren.qyuploader.core.calvilin

import android.content.Context
import app.config2.AppConfig
import app.config2.EnvConfig
import app.calvilin.CalvilinConfiguration
import app.records.RecordList
import app.transfer.CalvilinUploader2
import com.velreren.qyuploader.core.QYBaseUploader
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.PartInfo
import com.velreren.qyuploader.net.calvilin.exception.CalvilinException
import com.velreren.qyuploader.net.calvilin.exception.CalvilinServiceException
import http2.ProgressListener
import logupload.FileUtils
import logupload.LogUploader
import logupload.MediaFileChecker
import logupload.TimeUtil
import soltalin.PublishProgressDao
import slicer.FileSliceByteArray
import slicer.ProgressiveFileSlicer
import slicer.SliceRange
import upload2.PublishProgress
import upload3.SmallFileEntity
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * 企创上传者
 */
class CalvilinUploader(ctx: Context) : QYBaseUploader(ctx) {

    /**
     * Copied into each CalvilinConfiguration by createUploadTask and uploadImage; isReady fails
     * the upload when it is null or empty, so setCredentials has to run first.
     */
    private var accessToken: String? = null
    private var parallel = false
    /**
     * Used as configuration.filePath, the record's endpoint, whenever uploadVideoBraraLia creates
     * a new resume record instead of restoring one.
     */
    private var fileKey: String? = null

    /**
     * Supplies chunkCount, the head, tail and full chunk splits, and readSlice; a null from
     * readSlice makes the upload loops return false at once, without an error report.
     */
    override val fileProvider = ProgressiveFileSlicer()

    /**
     * Returns the first stored record for uploadKey only if it is at most 7 days old and still
     * usable: it must carry either a non-empty range list (parallel mode) or a progressIndex from
     * 0 to chunkCount - 1 (sequential mode). A record written with progressIndex -1 and no
     * progress list, as new uploads write them, is never returned; with chunkCount 10, a
     * progressIndex of 10 is not returned either.
     */
    private fun findUploadRecord(): PublishProgress? {
        val records = PublishProgressDao.queryByMd5(uploadKey!!)
        val tag = TAG
        if (!records.isNullOrEmpty()) {
            val record = records[0]
            // A record created 8 days ago exceeds the 7-day limit in milliseconds, so its rows are
            // deleted by fileKey and null is returned.
            if (TimeUtil.currentTimeMillis() - record.keyCreateTime > TimeUnit.DAYS.toMillis(7L)) {
                LogUploader.logInfo(businessId!!, tag, "Upload record is obsolete, delete it!")
                PublishProgressDao.deleteByFileKey(record.fileKey)
            } else {
                LogUploader.logInfo(businessId!!, tag, "Upload record size: " + records.size)
                if (record.progress?.isNotEmpty() == true || (record.progressIndex in 0..<fileProvider.chunkCount)) {
                    return record
                }
            }
        }
        return null
    }

    /**
     * Persists the parallel-mode resume state: every range in finishInfo.partInfo is serialised
     * through RecordList into one record with progressIndex -1, which findUploadRecord later
     * accepts when that progress string is non-empty. Called from each failure branch of
     * uploadVideoParallel.
     */
    private fun saveBraraLiaRecord(fileId: String, uploadKey: String, endpoint: String) {
        val finishInfo = this.finishInfo!!
        val records: MutableList<String> = ArrayList()
        // Same monitor that uploadPart holds while appending, so worker threads cannot add to
        // partInfo while it is being copied.
        synchronized(CalvilinUploader::class.java) {
            for (item in finishInfo.partInfo) {
                records.add(item.range)
            }
        }
        val progressString = RecordList(records).toString()
        val record = PublishProgress(
            fileId, "braralia", null, uploadKey, -1, progressString,
            TimeUtil.currentTimeMillis(), endpoint
        )
        PublishProgressDao.insert(record)
    }

    /**
     * Uploads the file at extraParam as the cover, with progress on channel 2. On success it
     * stores shareUrl and fileId on pendingFeed, reports a type-2 success and returns the URL. A
     * cancel returns null without a report; a response without shareUrl, or any exception, reports
     * a type-2 failure and returns null.
     */
    private fun uploadCover(configuration: CalvilinConfiguration): String? {
        if (isCancelled) return null
        startOffset = TimeUtil.uptimeMillis()
        val tag = TAG
        LogUploader.logInfo(businessId!!, tag, "start uploading cover")

        try {
            val coverFile = File(extraParam)
            val response = CalvilinUploader2.uploadFile(
                businessId!!,
                configuration, coverFile, "image",
                object : ProgressListener {
                    override fun onProgress(current: Long, total: Long) {
                        listener?.onProgress(
                            2,
                            current.toFloat() / total * 100
                        )
                    }
                }
            )
            if (response.data != null && (response.data.shareUrl?.isNotEmpty() == true)) {
                pendingFeed!!.ossStaticCoverUrl = response.data.shareUrl
                pendingFeed!!.coverUrl = response.data.shareUrl
                pendingFeed!!.coverFileId = response.data.fileId

                // Speed is bytes per millisecond: a 300,000-byte cover sent in 600 ms reports 500.
                val times = TimeUtil.uptimeMillis() - startOffset
                reportUpload(
                    businessId!!, pendingFeed!!, 2,
                    true, extraParam, times,
                    (File(extraParam).length() / times).toInt(), null, null,
                    AppConfig.uploadCategory()
                )

                LogUploader.logInfo(
                    businessId!!,
                    tag,
                    "upload cover finish, location: " + response.data.shareUrl
                )
                listener?.onProgress(2, 100f)
                return response.data.shareUrl
            } else {
                LogUploader.logError(businessId!!, tag, "cover uploaded but no httpInnerUrl fetched")
                reportCoverResult(TimeUtil.uptimeMillis() - startOffset, "coverNoHttpInnerUrl")
            }
        } catch (e: Exception) {
            reportCoverResult(TimeUtil.uptimeMillis() - startOffset, e.message)
            LogUploader.logError(businessId!!, tag, "uploadCover Exception, message: " + e.message)
        }
        return null
    }

    private fun reportCoverResult(times: Long, errorLog: String?) {
        reportUpload(
            businessId!!, pendingFeed!!, 2, false, extraParam,
            times, 0, null, errorLog, AppConfig.uploadCategory()
        )
    }

    /**
     * Drives one upload in order: slice stage, then the cover (only for video files whose cover
     * file exists), then finishAction, then uploadUserMetadata. Each listener callback ends the
     * flow; failure codes are 100 for a cancel, 1 for a slice or finish failure and 2 for a cover
     * failure.
     */
    private fun runUploadFlow(
        videoUploader: (CalvilinConfiguration) -> Boolean,
        finishAction: (() -> Boolean)?
    ) {
        // The cast throws ClassCastException if prepareUpload returns any other type.
        val configuration = prepareUpload() as CalvilinConfiguration
        val success = videoUploader(configuration)
        // A false result while isCancelled is set is reported as an abort with code 100 rather
        // than as a failure.
        if (success || isCancelled) {
            val tag = TAG
            if (!success) {
                LogUploader.logInfo(businessId!!, tag, "upload video aborted")
                listener?.onFailure(
                    100,
                    "upload video aborted"
                )
                return
            }
            // Non-video files, and videos without a cover file, skip the cover upload and go
            // straight to the finish action.
            if (!MediaFileChecker.isVideoFile(filePath) || !FileUtils.exists(extraParam)) {
                if (finishAction == null || finishAction()) {
                    listener?.onSuccess(pendingFeed!!)
                } else {
                    listener?.onFailure(
                        1,
                        "braraLiaFinishAction failure"
                    )
                    return
                }
            } else {
                val coverUrl = uploadCover(configuration)
                // Same cancel handling as for the slice stage: an empty or null URL counts as
                // aborted when isCancelled is set, otherwise as a cover failure.
                if (!coverUrl.isNullOrEmpty() || isCancelled) {
                    if (coverUrl.isNullOrEmpty()) {
                        LogUploader.logInfo(businessId!!, tag, "upload cover aborted")
                        listener?.onFailure(
                            100,
                            "upload cover aborted"
                        )
                        return
                    }
                    // The finish step runs only after the cover fields are on pendingFeed, and
                    // onSuccess follows only if finishing also succeeds.
                    if (finishAction == null || finishAction()) {
                        listener?.onSuccess(pendingFeed!!)
                    } else {
                        listener?.onFailure(
                            1,
                            "braraLiaFinishAction failure"
                        )
                        return
                    }
                } else {
                    LogUploader.logError(businessId!!, tag, "upload cover failed")
                    listener?.onFailure(
                        2,
                        "upload cover failed"
                    )
                    return
                }
            }
            // Reached only after onSuccess; every failure branch returns before it.
            uploadUserMetadata()
            return
        }
        // The slice stage returned false without a cancel.
        LogUploader.logError(businessId!!, TAG, "upload video failed")
        listener?.onFailure(1, "upload video failed")
    }

    /**
     * Sequential slice stage: uploads splitFromTail slices first, then splitFromHead slices,
     * skipping any whose "start-end" range is already in finishInfo.partInfo. After each upload
     * the part is appended to partInfo and a PublishProgress row with progressIndex set to the
     * part number is inserted, which the sequential branch of uploadVideoBraraLia reads back. On
     * success the rows for fileId are deleted and a type-0 success is reported; an exception goes
     * through reportUploadError and returns false, leaving the rows for a later resume.
     */
    private fun uploadVideo(configuration: CalvilinConfiguration): Boolean {
        val file = File(filePath)
        startOffset = TimeUtil.uptimeMillis()
        endOffset = 0
        val numOfSlices = fileProvider.chunkCount
        val tag = TAG
        LogUploader.logInfo(
            businessId!!,
            tag,
            "file size: " + file.length() + ", numOfSlices: " + numOfSlices
        )

        try {
            val tailSlices = fileProvider.splitFromTail()
            for ((tailIndex, slice) in tailSlices.withIndex()) {
                if (isCancelled) {
                    return false
                }
                val partNum = tailIndex + 1
                val sediment = fileProvider.readSlice(slice.start, slice.end) ?: return false
                var alreadyUploaded = false
                val finishInfo = this.finishInfo!!
                for (partInfo in finishInfo.partInfo) {
                    if (partInfo.range == "${slice.start}-${slice.end}") {
                        LogUploader.logInfo(
                            businessId!!,
                            tag, "tail slice $partNum (${sediment.start}-${sediment.end}) has uploaded"
                        )
                        // Parts restored by uploadVideoBraraLia in sequential mode carry an empty
                        // digest; this fills in the digest of the bytes just read.
                        partInfo.rangeMd5 = sediment.digest
                        alreadyUploaded = true
                        break
                    }
                }

                if (!alreadyUploaded) {
                    val range = "${sediment.start}-${sediment.end}"
                    // Tail parts are numbered after the head parts: with chunkCount 10 and 4 tail
                    // slices, tailIndex 0 becomes part 7 and tailIndex 3 becomes part 10.
                    val finalPartNum = numOfSlices - tailSlices.size + tailIndex + 1
                    val inputStream = sediment.bytes.inputStream()
                    LogUploader.logInfo(
                        businessId!!,
                        tag,
                        "upload tail slice $range"
                    )
                    CalvilinUploader2.uploadPart(
                        businessId!!,
                        configuration,
                        inputStream,
                        finalPartNum,
                        sediment.bytes.size.toLong(),
                        range,
                        object : ProgressListener {
                            override fun onProgress(current: Long, total: Long) {
                                // Overall percentage across all chunkCount slices: with 10 slices,
                                // tailIndex 2 at half of its bytes gives 2/10*100 + 0.5*100/10 =
                                // 25.
                                val progress =
                                    tailIndex * 1.0f / numOfSlices * 100 + current * 1.0f / total * 100 / numOfSlices
                                listener?.onProgress(
                                    0,
                                    progress
                                )
                            }
                        }
                    )
                    LogUploader.logInfo(businessId!!, tag, "upload part $finalPartNum success")
                    finishInfo.partInfo.add(
                        PartInfo(finalPartNum, null, range, sediment.digest)
                    )
                    // progressIndex is the part number just finished; a later findUploadRecord
                    // checks it against chunkCount.
                    val record = PublishProgress(
                        configuration.fileId!!,
                        "braralia",
                        null,
                        uploadKey!!,
                        finalPartNum,
                        null,
                        TimeUtil.currentTimeMillis(),
                        configuration.filePath!!
                    )
                    PublishProgressDao.insert(record)
                    // endOffset counts only bytes sent in this run, so the reported speed ignores
                    // parts skipped as already uploaded.
                    endOffset += sediment.bytes.size
                }
            }
            val headSlices = fileProvider.splitFromHead()
            headSlices.forEachIndexed { headIndex, slice ->
                if (isCancelled) {
                    return false
                }
                // Head slices keep their 1-based index as the part number, so they occupy parts 1
                // to headSlices.size.
                val partNumber = headIndex + 1
                val sediment = fileProvider.readSlice(slice.start, slice.end) ?: return false
                var alreadyUploaded = false
                val finishInfo = this.finishInfo!!
                for (partInfo: PartInfo in finishInfo.partInfo) {
                    if (partInfo.range == "${slice.start}-${slice.end}") {
                        LogUploader.logInfo(
                            businessId!!,
                            tag,
                            "head slice $partNumber (${sediment.start}-${sediment.end}) has uploaded"
                        )
                        partInfo.rangeMd5 = sediment.digest
                        alreadyUploaded = true
                        break
                    }
                }

                if (!alreadyUploaded) {
                    val range = "${sediment.start}-${sediment.end}"
                    val inputStream = sediment.bytes.inputStream()
                    LogUploader.logInfo(businessId!!, tag, "upload head slice $range")
                    CalvilinUploader2.uploadPart(
                        businessId!!,
                        configuration,
                        inputStream,
                        partNumber,
                        sediment.bytes.size.toLong(),
                        range,
                        object : ProgressListener {
                            override fun onProgress(current: Long, total: Long) {
                                // Head progress continues after all the tail slices: with 10
                                // slices and 4 tail slices, headIndex 1 at 0 % of its bytes gives
                                // (4+1)/10*100 = 50.
                                val progress =
                                    (tailSlices.size + headIndex) * 1.0f / numOfSlices * 100 + current * 1.0f / total * 100 / numOfSlices
                                listener?.onProgress(
                                    0,
                                    progress
                                )
                            }
                        }
                    )
                    LogUploader.logInfo(businessId!!, tag, "upload part $partNumber success")
                    finishInfo.partInfo.add(
                        PartInfo(partNumber, null, range, sediment.digest)
                    )
                    val record = PublishProgress(
                        configuration.fileId!!,
                        "braralia",
                        null,
                        uploadKey!!,
                        partNumber,
                        null,
                        TimeUtil.currentTimeMillis(),
                        configuration.filePath!!
                    )
                    PublishProgressDao.insert(record)
                    endOffset += sediment.bytes.size
                }
            }
        } catch (e: CalvilinServiceException) {
            // Speed is endOffset bytes per elapsed millisecond, e.g. 4,000,000 bytes after 2,000
            // ms gives 2000.
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(
                businessId!!,
                tag,
                "uploadVideo CalvilinNeedWholeRetryException, message: " + e.message
            )
            return false
        } catch (e: CalvilinException) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(businessId!!, tag, "uploadVideo CalvilinException, message: " + e.message)
            return false
        } catch (e: FileNotFoundException) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(
                businessId!!,
                tag,
                "uploadVideo FileNotFoundException, message: " + e.message
            )
            return false
        } catch (e: Exception) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(businessId!!, tag, "uploadVideo Exception, message: " + e.message)
            return false
        }
        // Parts are appended tail first, with restored ones ahead of all of them, so the list is
        // sorted by partNumber before the finish request uses it.
        val finishInfo = this.finishInfo!!
        if (finishInfo.partInfo.size > 1) {
            finishInfo.partInfo.sortWith { info1: PartInfo, info2: PartInfo ->
                info1.partNumber.compareTo(
                    info2.partNumber
                )
            }
        }
        // Removes the resume rows once every part is uploaded.
        PublishProgressDao.deleteByFileKey(configuration.fileId!!)
        val times = TimeUtil.uptimeMillis() - startOffset
        reportUpload(
            businessId!!, pendingFeed!!, 0, true, filePath, times,
            (endOffset / times).toInt(), pendingFeed!!.fileId, null, AppConfig.uploadCategory()
        )

        LogUploader.logInfo(
            businessId!!,
            tag,
            "upload video finish, fileId: " + pendingFeed!!.fileId
        )
        return true
    }

    /**
     * Parallel slice stage: works out which splitChunks ranges are not yet in partInfo, uploads
     * the first of them on the calling thread to time it, then uploads the rest through
     * statsHelper with a concurrency limit from calculateConcurrency. Failures in worker tasks are
     * kept in one AtomicReference and rethrown on the calling thread, so every error ends in the
     * same catch branches, and those branches save the uploaded ranges through saveBraraLiaRecord
     * for a later resume.
     */
    private fun uploadVideoParallel(configuration: CalvilinConfiguration): Boolean {
        val file = File(filePath)
        startOffset = TimeUtil.uptimeMillis()
        endOffset = 0
        val numOfSlices = fileProvider.chunkCount
        val tag = TAG
        LogUploader.logInfo(
            businessId!!,
            tag,
            "file size: " + file.length() + ", numOfSlices: " + numOfSlices
        )
        try {
            val finishInfo = this.finishInfo!!

            // merge uploaded partInfo
            val ranges = ArrayList<String>()
            for (partInfo in finishInfo.partInfo) {
                ranges.add(partInfo.range.toString())
            }
            val uploaded = ranges.toHashSet()
            // Restored parts are given to progressAggregator with index partNumber - 1 so that
            // progress starts from what is already done; a range "100-199" of part 2 becomes
            // SliceRange(100, 199, 1).
            progressAggregator.addUploadedSlices(finishInfo.partInfo.map {
                val strings = it.range.split("-")
                SliceRange(strings[0].toLong(), strings[1].toLong(), it.partNumber - 1)
            })
            // remaining ranges
            val remaining = ArrayList<SliceRange>()
            // Ranges are matched as "start-end" strings, so a saved range counts only if the chunk
            // boundaries are the same as when it was saved.
            for (slice in fileProvider.splitChunks()) {
                if (!uploaded.contains("${slice.start}-${slice.end}")) {
                    remaining.add(slice)
                }
            }
            LogUploader.logInfo(
                businessId!!,
                tag,
                "uploaded count: ${uploaded.size}, remaining count: ${remaining.size}"
            )
            val start = System.currentTimeMillis()

            // The first remaining slice runs synchronously, and its error handler rethrows, so a
            // failure here goes straight to the catch branches; with nothing remaining this block
            // is skipped.
            remaining.firstOrNull()?.let { slice ->
                val sediment = fileProvider.readSlice(slice.start, slice.end) ?: return false
                if (!uploadPart(sediment, slice, configuration) {
                        throw it
                    }) {
                    return false
                }
            }

            // This timing covers reading the slice as well as uploading it.
            val consumedTime = System.currentTimeMillis() - start
            LogUploader.logInfo(businessId!!, TAG, "first slice consumed time: $consumedTime")
            // For example, a first slice that takes 4,200 ms gives a limit of 3.
            val concurrency = calculateConcurrency(consumedTime)
            statsHelper.setLimit(concurrency)

            // One count for each slice handed to statsHelper: every remaining slice except the
            // first, which has already run.
            val latch = CountDownLatch(remaining.size - 1)
            val exception = AtomicReference<Exception>()
            // Worker failures are recorded rather than thrown because they happen on statsHelper's
            // threads; the last one recorded is kept.
            val pendingException = { e: Exception ->
                LogUploader.logError(businessId!!, TAG, "pending exception: ${e.message}")
                exception.set(e)
            }
            for (slice in remaining.takeLast(remaining.size - 1)) {
                if (isCancelled) {
                    return false
                }
                // A permit is taken before the slice bytes are read, and the task returns it after
                // counting down the latch.
                statsHelper.acquire()

                val sediment = fileProvider.readSlice(slice.start, slice.end) ?: return false

                // Stops handing out slices as soon as any worker has failed.
                exception.get()?.let {
                    throw it
                }
                statsHelper.execute(Runnable {
                    uploadPart(sediment, slice, configuration, pendingException)
                    latch.countDown()
                    statsHelper.release()
                })
                LogUploader.logInfo(businessId!!, tag, "push task partNumber ${slice.index + 1}")
            }
            // Waits for every pushed task, whether it succeeded or not, because each task counts
            // down after uploadPart returns.
            latch.await()
            // Rethrown here so that a worker failure takes the same catch branch as a failure on
            // this thread.
            exception.get()?.let {
                throw it
            }
        } catch (e: CalvilinServiceException) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(
                businessId!!,
                tag,
                "uploadVideo CalvilinNeedWholeRetryException, message: " + e.message
            )
            // Saved so that a retry can resume from the ranges that did reach the server.
            saveBraraLiaRecord(configuration.fileId!!, uploadKey!!, configuration.filePath!!)
            return false
        } catch (e: CalvilinException) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(businessId!!, tag, "uploadVideo CalvilinException, message: " + e.message)
            saveBraraLiaRecord(configuration.fileId!!, uploadKey!!, configuration.filePath!!)
            return false
        } catch (e: FileNotFoundException) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(
                businessId!!,
                tag,
                "uploadVideo FileNotFoundException, message: " + e.message
            )
            saveBraraLiaRecord(configuration.fileId!!, uploadKey!!, configuration.filePath!!)
            return false
        } catch (e: Exception) {
            reportUploadError(
                configuration,
                TimeUtil.uptimeMillis() - startOffset,
                (endOffset / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                e.message
            )
            LogUploader.logError(businessId!!, tag, "uploadVideo Exception, message: " + e.message)
            saveBraraLiaRecord(configuration.fileId!!, uploadKey!!, configuration.filePath!!)
            return false
        }
        // Workers append in completion order, so the parts are sorted by partNumber here.
        val finishInfo = this.finishInfo!!
        if (finishInfo.partInfo.size > 1) {
            finishInfo.partInfo.sortWith { info1: PartInfo, info2: PartInfo ->
                info1.partNumber.compareTo(
                    info2.partNumber
                )
            }
        }
        PublishProgressDao.deleteByFileKey(configuration.fileId!!)
        val times = TimeUtil.uptimeMillis() - startOffset
        reportUpload(
            businessId!!, pendingFeed!!, 0, true, filePath,
            times, (endOffset / times).toInt(), pendingFeed!!.fileId, null, AppConfig.uploadCategory()
        )

        LogUploader.logInfo(businessId!!, TAG, "upload video finish, fileId: ${pendingFeed!!.fileId}")
        LogUploader.logInfo(businessId!!, TAG, "speed: ${(endOffset / times).toInt()}")
        return true
    }

    /**
     * Reports a type-3 failure with zero speed for the image at path.
     */
    private fun reportImageFailure(path: String, times: Long, errorLog: String?) {
        reportUpload(
            businessId!!, pendingFeed!!, 3, false, path, times, 0,
            null, errorLog, AppConfig.uploadCategory()
        )
    }

    /**
     * Uploads one slice as part slice.index + 1. On success it appends the slice's PartInfo and
     * adds its size to endOffset under the class lock, since several statsHelper threads call this
     * at once. Progress goes through progressAggregator, keyed by slice.index. Any exception is
     * handed to pendingException and false is returned; the caller's handler decides whether it is
     * rethrown or recorded.
     */
    private fun uploadPart(
        sediment: FileSliceByteArray,
        slice: SliceRange,
        configuration: CalvilinConfiguration,
        pendingException: (e: Exception) -> Unit
    ): Boolean {
        val range = "${sediment.start}-${sediment.end}"
        val partNumber = slice.index + 1
        val inputStream = sediment.bytes.inputStream()
        LogUploader.logInfo(businessId!!, TAG, "upload part $partNumber start")
        progressAggregator.addSlice(slice)
        try {
            CalvilinUploader2.uploadPart(
                businessId!!,
                configuration,
                inputStream,
                partNumber,
                sediment.bytes.size.toLong(),
                range,
                object : ProgressListener {
                    override fun onProgress(current: Long, total: Long) {
                        // The third argument marks the slice complete once all of its bytes are
                        // sent.
                        progressAggregator.updateProgress(slice.index, current, current == total)
                    }
                }
            )
        } catch (e: Exception) {
            LogUploader.logError(businessId!!, TAG, "upload part $partNumber failed")
            pendingException(e)
            return false
        }

        LogUploader.logInfo(businessId!!, TAG, "upload part $partNumber succeeded")
        // partInfo and endOffset are shared by all worker threads; the same monitor guards the
        // copy made in saveBraraLiaRecord.
        synchronized(CalvilinUploader::class.java) {
            LogUploader.logInfo(
                businessId!!,
                TAG,
                "part $partNumber is adding to finish info, size before: ${finishInfo!!.partInfo.size}"
            )
            finishInfo!!.partInfo.add(
                PartInfo(partNumber, null, range, sediment.digest)
            )
            LogUploader.logInfo(
                businessId!!,
                TAG,
                "part $partNumber added to finish info, size after: ${finishInfo!!.partInfo.size}"
            )
            endOffset += sediment.bytes.size
        }
        return true
    }

    /**
     * Reports the same failure twice, as type 0 and as type 1. The category is the configuration's
     * filePath, or "secupload" when no configuration is passed, as happens from the finish step.
     */
    private fun reportUploadError(
        configuration: CalvilinConfiguration?,
        times: Long,
        speed: Int,
        errorLog: String?
    ) {
        reportUpload(
            businessId!!, pendingFeed!!, 0, false, filePath, times,
            speed, pendingFeed!!.fileId, errorLog, configuration?.filePath ?: "secupload"
        )
        reportUpload(
            businessId!!, pendingFeed!!, 1, false,
            filePath, times, speed, pendingFeed!!.fileId, errorLog,
            configuration?.filePath ?: "secupload"
        )
    }

    /**
     * Sets up resume state, then runs one slice stage. A stored record is restored in one of two
     * forms. A range list is accepted only when isResumeEnabled, and marks each matching
     * splitChunks chunk as done with its digest recomputed. A progressIndex is accepted only when
     * isResumeEnabled is off, and marks parts by number with an empty digest. A record in the
     * wrong form is deleted and replaced by a fresh one with progressIndex -1, just as when no
     * record exists.
     */
    private fun uploadVideoBraraLia(configuration: CalvilinConfiguration): Boolean {
        val numOfSlices = fileProvider.chunkCount
        val finishInfo = this.finishInfo!!
        finishInfo.totalPartNum = numOfSlices
        // 查询有没有记录
        val uploadRecord = findUploadRecord()
        if (uploadRecord != null) {
            // The resumed upload keeps the fileId and endpoint it started with.
            configuration.fileId = uploadRecord.fileKey
            configuration.filePath = uploadRecord.endpoint
            val produceRecords = RecordList.parser.parse(uploadRecord.progress)?.records

            // 兼容新老模式
            if (!produceRecords.isNullOrEmpty() && isResumeEnabled) {
                for ((chunkIndex, chunk) in fileProvider.splitChunks().withIndex()) {
                    val partNumber = chunkIndex + 1
                    if (produceRecords.contains("${chunk.start}-${chunk.end}")) {
                        finishInfo.partInfo.add(
                            PartInfo(
                                partNumber,
                                null,
                                "${chunk.start}-${chunk.end}",
                                fileProvider.readSlice(chunk.start, chunk.end)?.digest ?: ""
                            )
                        )
                    }
                }
            } else if (uploadRecord.progressIndex >= 0 && !isResumeEnabled) {
                val tailSlices = fileProvider.splitFromTail()
                val headSlices = fileProvider.splitFromHead()
                // Sequential uploads send the tail parts, which are numbered after the head,
                // first; a progressIndex beyond the head count therefore means only some tail
                // parts are done. With 6 head and 4 tail slices and a progressIndex of 8, parts 7
                // and 8 are marked.
                if (uploadRecord.progressIndex > headSlices.size) {
                    for ((tailIndex, slice) in tailSlices.withIndex()) {
                        if (headSlices.size + tailIndex < uploadRecord.progressIndex) {
                            val partNumber = headSlices.size + tailIndex + 1
                            finishInfo.partInfo.add(
                                PartInfo(partNumber, null, "${slice.start}-${slice.end}", "")
                            )
                        }
                    }
                } else {
                    // Otherwise all tail parts are done, plus head parts 1 to progressIndex: with
                    // a progressIndex of 3 and 6 head slices, all tail parts and parts 1, 2 and 3
                    // are marked.
                    for ((tailIndex, slice) in tailSlices.withIndex()) {
                        val partNumber = headSlices.size + tailIndex + 1
                        finishInfo.partInfo.add(
                            PartInfo(partNumber, null, "${slice.start}-${slice.end}", "")
                        )
                    }
                    for ((headIndex, slice) in headSlices.withIndex()) {
                        if (headIndex < uploadRecord.progressIndex) {
                            val partNumber = headIndex + 1
                            finishInfo.partInfo.add(
                                PartInfo(partNumber, null, "${slice.start}-${slice.end}", "")
                            )
                        }
                    }
                }
            } else {
                // 记录的上传模式与本次不一致
                LogUploader.logInfo(
                    businessId!!, TAG,
                    "Inconsistent parallel mode. Discard previous records.",
                )
                // Removes the stale rows under the restored fileId before switching back to
                // pendingFeed's fileId.
                PublishProgressDao.deleteByFileKey(configuration.fileId!!)
                configuration.fileId = pendingFeed!!.fileId
                configuration.filePath = fileKey
                val record = PublishProgress(
                    configuration.fileId!!, "braralia", null, uploadKey!!, -1, null,
                    TimeUtil.currentTimeMillis(), configuration.filePath!!
                )
                PublishProgressDao.insert(record)
            }
        } else {
            configuration.fileId = pendingFeed!!.fileId
            configuration.filePath = fileKey
            val record = PublishProgress(
                configuration.fileId!!, "braralia", null, uploadKey!!, -1, null,
                TimeUtil.currentTimeMillis(), configuration.filePath!!
            )
            PublishProgressDao.insert(record)
        }
        // isResumeEnabled selects both the record format restored above and the upload path, so
        // records written in one mode are only restored in the same mode.
        return if (isResumeEnabled) {
            uploadVideoParallel(configuration)
        } else {
            uploadVideo(configuration)
        }
    }

    /**
     * Starts a new slice upload. partInfo begins empty each time, so only parts restored by
     * uploadVideoBraraLia or uploaded in this run reach the finish request.
     */
    override fun onRelease() {
        LogUploader.logInfo(businessId!!, TAG, "uploadFeedThroughBraraLia")
        finishInfo = BraraLiaFinishInfo()
        runUploadFlow(this::uploadVideoBraraLia, {
            try {
                val finishInfo = this.finishInfo!!
                // A null from finishWithRetry counts as a failed finish; a response copies
                // yunpanPath into both url and ossUrl and replaces pendingFeed.fileId.
                val response = finishWithRetry(finishInfo)

                if (response != null) {
                    pendingFeed!!.url = response.yunpanPath
                    pendingFeed!!.ossUrl = response.yunpanPath
                    pendingFeed!!.fileId = response.fileId
                    return@runUploadFlow true
                } else {
                    // Speed here is based on the whole file length, not on endOffset.
                    reportUploadError(
                        null, TimeUtil.uptimeMillis() - startOffset,
                        (File(filePath!!).length() / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                        "finishBraraLiaUpload failure"
                    )
                    LogUploader.logError(businessId!!, TAG, "finishBraraLiaUpload failure")
                }
            } catch (e: Exception) {
                reportUploadError(
                    null, TimeUtil.uptimeMillis() - startOffset,
                    (File(filePath!!).length() / (TimeUtil.uptimeMillis() - startOffset)).toInt(),
                    "finishBraraLiaUpload exception: ${e.message}"
                )
                LogUploader.logError(
                    businessId!!,
                    TAG,
                    "finishBraraLiaUpload exception, message: " + e.message
                )
            }
            return@runUploadFlow false
        })
    }

    /**
     * Each configuration built here carries the current access token and uses HTTPS;
     * uploadVideoBraraLia fills in fileId and filePath later.
     */
    override fun createUploadTask(): CalvilinConfiguration {
        val configuration = CalvilinConfiguration()
        configuration.accessToken = accessToken

        configuration.protocol = Protocol.HTTPS
        return configuration
    }

    /**
     * 根据首个分片的耗时计算并发数，耗时越短并发数越大，最小为1，最大为5
     */
    fun calculateConcurrency(consumedTime: Long): Int {
        // The bounds are strict: 2,999 ms gives 5, and exactly 3,000 ms gives 4.
        if (consumedTime < 3000) {
            return 5
        }
        if (consumedTime < 3750) {
            return 4
        }
        if (consumedTime < 5000) {
            return 3
        }
        if (consumedTime < 7500) {
            return 2
        }
        return 1
    }

    companion object {
        private const val TAG = "CalvilinUploader"
    }

    /**
     * Must run before isReady, which rejects an empty token.
     */
    fun setCredentials(calvilinAccessToken: String, parallel: Boolean, fileKey: String?) {
        this.accessToken = calvilinAccessToken
        this.parallel = parallel
        this.fileKey = fileKey
    }

    override fun start() {
        isCancelled = true
        // filePath must be non-null here, or the !! throws.
        EnvConfig.getFailedBusinesses().remove(filePath!!)
    }

    /**
     * Also reports failure code 1 through the listener before returning false.
     */
    override fun isReady(): Boolean {
        if (accessToken.isNullOrEmpty()) {
            LogUploader.logError(businessId!!, TAG, "calvilin credential is not ready")
            listener?.onFailure(
                1,
                "calvilin credential is not ready"
            )
            return false
        }
        return true
    }

    /**
     * Standalone image upload with progress on channel 3, using a new CalvilinConfiguration built
     * from accessToken rather than from createUploadTask. Success requires a non-empty
     * httpInnerUrl; it reports type 3, stores the response fields in pendingFeed.smallFileEntity
     * and calls onSuccess. A missing URL or an exception calls onFailure with code 3 and reports a
     * type-3 failure. It does not check isCancelled.
     */
    fun uploadImage(path: String) {
        startOffset = TimeUtil.uptimeMillis()
        val tag = TAG
        LogUploader.logInfo(businessId!!, tag, "start uploading image")
        val configuration = CalvilinConfiguration(accessToken)
        try {
            val imageFile = File(path)
            val response = CalvilinUploader2.uploadFile(
                businessId!!,
                configuration, imageFile, "image",
                object : ProgressListener {
                    override fun onProgress(current: Long, total: Long) {
                        listener?.onProgress(
                            3, current.toFloat() / total * 100
                        )
                    }
                }
            )
            if (response.data?.httpInnerUrl?.isNotEmpty() == true) {
                val times = TimeUtil.uptimeMillis() - startOffset
                reportUpload(
                    businessId!!, pendingFeed!!, 3,
                    true, path, times,
                    (File(path).length() / times).toInt(), response.data.fileId,
                    null, AppConfig.uploadCategory()
                )
                LogUploader.logInfo(
                    businessId!!, tag, "upload image finish, httpInnerUrl: " +
                            response.data.httpInnerUrl + ", shareUrl: " + response.data.shareUrl
                )

                pendingFeed!!.smallFileEntity = SmallFileEntity(
                    response.data.fileId, response.data.shareUrl, response.data.filePath,
                    response.data.httpInnerUrl
                )
                listener?.onSuccess(pendingFeed!!)
            } else {
                LogUploader.logError(businessId!!, tag, "image uploaded but no httpInnerUrl fetched")
                listener?.onFailure(
                    3,
                    "imageNoHttpInnerUrl"
                )
                reportImageFailure(
                    path, TimeUtil.uptimeMillis() - startOffset,
                    "imageNoHttpInnerUrl"
                )
            }
        } catch (e: Exception) {
            listener?.onFailure(3, e.message ?: "")
            reportImageFailure(path, TimeUtil.uptimeMillis() - startOffset, e.message)
            LogUploader.logError(businessId!!, tag, "uploadCover Exception, message: " + e.message)
        }
    }
}
