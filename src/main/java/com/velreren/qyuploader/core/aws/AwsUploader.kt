/*
 * Uploads a video file, and optionally a local cover image, to an object storage bucket using
 * temporary credentials, then sends a finishing request whose response fills in the feed's stored
 * paths. onRelease hands runFinishAction a video step and a finish step; runFinishAction builds
 * the client configuration, uploads the video (sequential tail-then-head slices or parallel
 * slices), uploads the cover, runs the finish step and reports the outcome to listener. Uploaded
 * slices collect in finishInfo.partInfo, which is seeded from resumed records in parts and backed
 * by a PublishProgressDao row. setUploadParams must run before any upload, because uploadParams
 * and objectId are dereferenced with !! throughout.
 */
package com.velreren.qyuploader.core.aws

import android.content.Context
import android.os.Build
import app.transfer.AwsUploader2
import app.aws.AwsUploadParams
import aws.isValid
import app.dns2.CachedDns
import app.config2.EnvConfig
import awsclient.AwsClientConfiguration
import callback4.UploadCredentials
import com.velreren.qyuploader.core.QYBaseUploader
import com.velreren.qyuploader.net.aws.exception.AwsClientException
import com.velreren.qyuploader.net.aws.exception.AwsServiceException
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.PartInfo
import http2.ProgressListener
import logupload.CommonHttpUtil
import logupload.FileUtil
import logupload.LogUploader
import logupload.TimeUtil
import okhttp3.OkHttpClient
import soltalin.PublishProgressDao
import upload2.PublishProgress
import slicer.SliceRange
import slicer.ChunkedFileSlicer
import slicer.FileSliceByteArray
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Reads and writes state not declared here, such as isCancelled, listener, pendingFeed,
 * finishInfo, parts, startOffset, endOffset, taskLimiter and progressTracker, so these methods
 * must run on one configured uploader.
 */
class AwsUploader(ctx: Context) : QYBaseUploader(ctx) {
    companion object {
        /**
         * Used both as the client configuration's protocol and as the cover URL scheme, where
         * HTTPS.name.lowercase() gives "https".
         */
        private val DEFAULT_PROTOCOL = Protocol.HTTPS
    }

    /**
     * Single slicer per uploader; getFileProvider returns it, so chunkCount, the split calls and
     * readSlice all work on the same instance.
     */
    private val partManager = ChunkedFileSlicer()
    /**
     * Set only by setUploadParams; the upload, report and configuration methods dereference it
     * with !!, so it must be set first.
     */
    private var uploadParams : AwsUploadParams? = null
    /**
     * Created lazily by getHttpClient and reused by the cover upload and every slice upload,
     * including those on parallel worker threads.
     */
    private var httpClient: OkHttpClient? = null
    /**
     * Prefix of every object key: slices use objectId/partNumber/start-end and the cover uses
     * objectId plus the cover suffix; it is also the file key of the progress row.
     */
    private var objectId : String? = null

    /**
     * Returns the cover URL, or null when cancelled, when the store returns an empty eTag or when
     * any exception is caught; each of these paths except cancellation reports a stage-2 failure
     * first. Progress is sent on channel 2.
     */
    private fun uploadCover(task: AwsClientConfiguration, coverFileId: String) : String? {
        if (isCancelled) { return null }

        // Restarts the shared clock so the cover report's time and speed cover only this upload.
        startOffset = TimeUtil.now()

        LogUploader.logInfo(businessId!!, "AwsUploader", "start uploading cover")
        try {
            val cover = File(extraParam)
            val piUploadSuccess = AwsUploader2.putObject(businessId!!, getHttpClient()!!, uploadParams!!.targetBucket!!, coverFileId, task, cover, object :
                ProgressListener {
                override fun onProgress(currentSize: Long, totalSize: Long) {
                    // For example 512 of 2048 bytes gives 25.0; with totalSize zero the float
                    // division yields NaN or infinity instead of throwing.
                    val progress = currentSize.toFloat() / totalSize * 100
                        listener?.onProgress(2, progress)
                }
            })
            // A request that returns without an eTag counts as a failure.
            if (piUploadSuccess.eTag.isEmpty()) {
                LogUploader.logError(businessId!!, "AwsUploader", "cover uploaded but no eTag fetched")
                reportCoverFailure(TimeUtil.now() - startOffset, "noETag")
                return null
            }

            val coverUrl = "${DEFAULT_PROTOCOL.name.lowercase()}://${uploadParams!!.targetBucket!!.endPoint}.${uploadParams!!.targetBucket!!.bucketName}/${coverFileId}"
            pendingFeed!!.coverUrl = coverUrl
            pendingFeed!!.ossStaticCoverUrl = coverUrl
            LogUploader.logInfo(businessId!!, "AwsUploader", "upload cover finish, location: $coverUrl")
            // Speed is file length in bytes divided by elapsed milliseconds, truncated to Int;
            // 300000 bytes in 1500 ms gives 200.
            reportUpload(
                businessId!!, pendingFeed!!, 2, true, extraParam, TimeUtil.now() - startOffset, (File(extraParam).length() / (TimeUtil.now() - startOffset)).toInt(),
                null, null, uploadParams!!.targetBucket!!.bucketName)
            listener?.onProgress(2, 100f)

            return coverUrl

        } catch (e: AwsServiceException) {
            // Every handler reports and logs, then falls through to the final return null; the
            // handlers run from most to least specific, and only the service exception carries the
            // error code, request id and status that are logged.
            reportCoverFailure(TimeUtil.now() - startOffset, e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadCover AwsServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
        } catch (e: AwsClientException) {
            reportCoverFailure(TimeUtil.now() - startOffset, e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadCover AwsClientException, message: ${e.message}")
        } catch (e: FileNotFoundException) {
            reportCoverFailure(TimeUtil.now() - startOffset, e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadCover FileNotFoundException, message: ${e.message}")
        } catch (e: Exception) {
            reportCoverFailure(TimeUtil.now() - startOffset, e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadCover Exception, message: ${e.message}")
        }

        return null
    }

    /**
     * Reports stage 2 as failed with speed 0 against the target bucket.
     */
    private fun reportCoverFailure(timeCost: Long, message: String?) {
        reportUpload(
            businessId!!, pendingFeed!!, 2, false, extraParam, timeCost, 0,
            null, message, uploadParams!!.targetBucket!!.bucketName)
    }

    /**
     * Fixed order: configuration, video, cover (only for a local cover file), finish step, then
     * onComplete and checkVideoFile. Failure codes are 1 for video or finish, 2 for cover and 100
     * when an empty result comes with isCancelled set; every failure returns before
     * checkVideoFile.
     */
    private fun runFinishAction(braraLiaUploadAction: (AwsClientConfiguration) -> String?, braraLiaFinishAction: (() -> Boolean)?) {
        // A null configuration ends the run with no listener callback at all.
        val task = prepareUploadTask() as AwsClientConfiguration? ?: return
        val videoUploadResult = braraLiaUploadAction(task)
        // The upload step signals failure only by a null or empty result; isCancelled decides
        // whether that is reported as a failure or an abort.
        if (videoUploadResult.isNullOrEmpty() && !isCancelled) {
            LogUploader.logError(businessId!!, "AwsUploader", "upload video failed")
            listener?.onFailure(1, "upload video failed")
            return
        } else if (videoUploadResult.isNullOrEmpty() && isCancelled) {
            LogUploader.logInfo(businessId!!, "AwsUploader", "upload video aborted")
            listener?.onFailure(100, "upload video aborted")
            return
        }

        // A cover is uploaded only when extraParam names a local file; otherwise the finish step
        // runs directly.
        if (FileUtil.isLocalFile(extraParam)) {
            val coverSuffix = extraParam!!.toSlashPath()
            // The same suffix goes into finishInfo so the finish request can locate the cover
            // under objectId.
            val coverFileId = "$objectId$coverSuffix"
            pendingFeed!!.coverFileId = coverFileId
            finishInfo!!.coverObjectNameSuffix = coverSuffix
            val coverUploadUrl = uploadCover(task, coverFileId)
            if (coverUploadUrl.isNullOrEmpty() && !isCancelled) {
                LogUploader.logError(businessId!!, "AwsUploader", "upload cover failed")
                listener?.onFailure(2, "upload cover failed")
                return
            } else if (coverUploadUrl.isNullOrEmpty() && isCancelled) {
                LogUploader.logInfo(businessId!!, "AwsUploader", "upload cover aborted")
                listener?.onFailure(100, "upload cover aborted")
                return
            }

            // Runs after the cover upload so finishInfo already holds the cover suffix; a false
            // result stops before onComplete.
            if (braraLiaFinishAction != null && !braraLiaFinishAction()) {
                listener?.onFailure(1, "braraLiaFinishAction failure")
                return
            }

            listener?.onComplete(pendingFeed!!)
        } else {
            if (braraLiaFinishAction != null && !braraLiaFinishAction()) {
                listener?.onFailure(1, "braraLiaFinishAction failure")
                return
            }

            listener?.onComplete(pendingFeed!!)
        }

        // Reached only on the two success paths, after onComplete.
        checkVideoFile()
    }

    override fun onRelease() {
        LogUploader.logInfo(businessId!!, "AwsUploader", "uploadFeedThroughBraraLia")
        // A fresh finish info per run, so the part list starts empty before resumed records are
        // copied into it.
        finishInfo = BraraLiaFinishInfo()

        runFinishAction(
            braraLiaUploadAction = ::uploadVideoBraraLia,
            braraLiaFinishAction = {
                try {
                    // A null response reports failure for stages 0 and 1 and returns false from
                    // this lambda, which runFinishAction turns into code 1.
                    val response = finishBraraLiaUpload(finishInfo!!) ?: run {
                        reportFailure(
                            TimeUtil.now() - startOffset, (File(filePath!!).length() / (TimeUtil.now() - startOffset)).toInt(), "finishBraraLiaUpload failure")
                        LogUploader.logError(businessId!!, "AwsUploader", "finishBraraLiaUpload failure")
                        return@runFinishAction false
                    }

                    // The response replaces the feed's URLs and ids, including the cover values
                    // uploadCover set earlier.
                    pendingFeed!!.url = response.yunpanPath
                    pendingFeed!!.ossUrl = response.yunpanPath
                    pendingFeed!!.fileId = response.fileId
                    pendingFeed!!.ossStaticCoverUrl = response.coverYunpanPath
                    pendingFeed!!.coverUrl = response.coverYunpanPath
                    pendingFeed!!.coverFileId = response.coverFileId

                    true
                } catch (e: Exception) {
                    reportFailure(
                        TimeUtil.now() - startOffset, (File(filePath!!).length() / (TimeUtil.now() - startOffset)).toInt(), "finishBraraLiaUpload exception: ${e.message}")
                    LogUploader.logError(businessId!!, "AwsUploader", "finishBraraLiaUpload exception, message: ${e.message}")
                    false
                }
            }
        )
    }

    /**
     * Records the expected part count, decides whether resumed records apply, then picks the
     * parallel path when resumeEnabled is set and the sequential path otherwise.
     */
    private fun uploadVideoBraraLia(task: AwsClientConfiguration) : String? {
        val numOfPartInSlice = getFileProvider().chunkCount()
        finishInfo!!.totalPartNum = numOfPartInSlice

        if (parts != null) {
            // previous records are reused only if they were produced in the same upload mode
            if (parts!!.any { it.partNumber == numOfPartInSlice } && !resumeEnabled ||
                !parts!!.any { it.partNumber == numOfPartInSlice } && resumeEnabled) {
                parts!!.forEach { finishInfo!!.partInfo.add(it) }
            } else {
                LogUploader.logInfo(businessId!!, "AwsUploader", "Inconsistent parallel mode. Discard previous records.")
            }
        } else {
            // insert slice info
            PublishProgressDao.insert(
                PublishProgress(objectId!!, "braralia", null, uploadKey!!, -1, null, TimeUtil.timestamp(), null))
        }

        // start upload slices
        return if (resumeEnabled) uploadVideoParallel(task) else uploadVideo(task)
    }

    /**
     * Sequential upload: tail slices first, then head slices, skipping any range already in
     * finishInfo. Returns a non-empty string on success and null on cancellation, an unreadable
     * slice, an empty eTag or an exception.
     */
    private fun uploadVideo(task: AwsClientConfiguration) : String? {
        val videoFile = File(filePath)
        startOffset = TimeUtil.now()
        endOffset = 0

        val fileProvider = getFileProvider()
        val numOfSlices = fileProvider.chunkCount()
        LogUploader.logInfo(businessId!!, "AwsUploader", "file size: ${videoFile.length()}, numOfSlices: $numOfSlices")
        try {
            // Tail slices are processed before head slices, and their part numbers come after the
            // head's.
            val tailSliceByteArray = fileProvider.splitFromTail()
            tailSliceByteArray.forEachIndexed { sliceIndex, slice ->
                val count = sliceIndex + 1
                if (isCancelled) { return null }

                // An unreadable slice ends the upload with null and no failure report of its own.
                val fileSlideByteArray = fileProvider.readSlice(slice.start, slice.end) ?: return null

                // check whether the record has existed within finish info
                finishInfo!!.partInfo.indexOfFirst {
                    // A slice counts as done when a recorded part has the same "start-end" range
                    // string.
                    it.range == "${slice.start}-${slice.end}"
                }.let { index ->
                    if (index < 0) {

                        // upload slice
                        val fileInfo = "${fileSlideByteArray.start}-${fileSlideByteArray.end}"
                        // Tail slices take the highest numbers: 10 chunks with 3 tail slices give
                        // parts 8, 9 and 10 for sliceIndex 0 to 2.
                        val slicePartNumber = numOfSlices - tailSliceByteArray.size + sliceIndex + 1
                        val name = "/$slicePartNumber/$fileInfo"
                        val key = "${objectId!!}$name"

                        LogUploader.logInfo(businessId!!, "AwsUploader", "upload tail slice $fileInfo")

                        val piUploadSuccess = AwsUploader2.putObjectBytes(businessId!!, getHttpClient()!!, uploadParams!!.targetBucket!!, key, task, fileSlideByteArray.bytes, "application/octet-stream", object :
                            ProgressListener {
                            override fun onProgress(currentSize: Long, totalSize: Long) {
                                // Whole finished slices plus the current slice's fraction, each
                                // worth 100 / numOfSlices: sliceIndex 1 of 10 with half its bytes
                                // sent gives 10 + 5 = 15.
                                val progress =
                                    (sliceIndex * 1.0f / numOfSlices) * 100f + (currentSize * 1.0f) / totalSize * 100f / numOfSlices
                                listener?.onProgress(0, progress)
                            }
                        }
                        )

                        if (piUploadSuccess.eTag.isEmpty()) {
                            LogUploader.logError(businessId!!, "AwsUploader", "slice $fileInfo uploaded but no eTag fetched")
                            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), "noETag")
                            return null
                        }

                        LogUploader.logInfo(businessId!!, "AwsUploader", "upload part $slicePartNumber success")
                        // Each record holds part number, key suffix, byte range and digest, for
                        // the finish request.
                        finishInfo!!.partInfo.add(PartInfo(slicePartNumber, name, fileInfo, fileSlideByteArray.digest))
                        // Counts only bytes sent in this run, so skipped slices do not raise the
                        // reported speed.
                        endOffset += fileSlideByteArray.bytes.size
                    } else {
                        LogUploader.logInfo(businessId!!, "AwsUploader", "tail slice $count (${fileSlideByteArray.start}-${fileSlideByteArray.end}) has uploaded")
                    }
                }
            }

            val headSliceByteArray = fileProvider.splitFromHead()
            headSliceByteArray.forEachIndexed { sliceIndex, slice ->
                val count = sliceIndex + 1
                if (isCancelled) { return null }

                val fileSlideByteArray = fileProvider.readSlice(slice.start, slice.end) ?: return null

                // check whether the record has existed within finish info
                finishInfo!!.partInfo.indexOfFirst {
                    it.range == "${slice.start}-${slice.end}"
                }.let { index ->
                    if (index < 0) {

                        // upload slice
                        val fileInfo = "${fileSlideByteArray.start}-${fileSlideByteArray.end}"
                        // Head slices are numbered from 1 in order.
                        val slicePartNumber = count
                        val name = "/$slicePartNumber/$fileInfo"
                        val key = "${objectId!!}$name"

                        LogUploader.logInfo(businessId!!, "AwsUploader", "upload head slice $fileInfo")

                        val piUploadSuccess = AwsUploader2.putObjectBytes(businessId!!, getHttpClient()!!, uploadParams!!.targetBucket!!, key, task, fileSlideByteArray.bytes, "application/octet-stream", object :
                            ProgressListener {
                            override fun onProgress(currentSize: Long, totalSize: Long) {
                                // Offset by the tail slices already processed: 3 tail slices of 10
                                // put head sliceIndex 0 at 30 and up to 40.
                                val progress = ((tailSliceByteArray.size + sliceIndex) * 1.0f / numOfSlices) * 100f +
                                        (currentSize * 1.0f) / totalSize * 100f / numOfSlices
                                listener?.onProgress(0, progress)
                            }
                        }
                        )

                        if (piUploadSuccess.eTag.isEmpty()) {
                            LogUploader.logError(businessId!!, "AwsUploader", "slice $fileInfo uploaded but no eTag fetched")
                            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), "noETag")
                            return null
                        }

                        LogUploader.logInfo(businessId!!, "AwsUploader", "upload part $slicePartNumber success")
                        finishInfo!!.partInfo.add(PartInfo(slicePartNumber, name, fileInfo, fileSlideByteArray.digest))
                        endOffset += fileSlideByteArray.bytes.size
                    } else {
                        LogUploader.logInfo(businessId!!, "AwsUploader", "head slice $count (${fileSlideByteArray.start}-${fileSlideByteArray.end}) has uploaded")
                    }
                }
            }
        } catch (e: AwsServiceException) {
            // Same reporting as in uploadCover, but through reportFailure for stages 0 and 1, with
            // speed from bytes sent so far.
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo AwsServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
            return null
        } catch (e: AwsClientException) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo AwsClientException, message: ${e.message}")
            return null
        } catch (e: FileNotFoundException) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo FileNotFoundException, message: ${e.message}")
            return null
        } catch (e: Exception) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo Exception, message: ${e.message}")
            return null
        }
        // Tail parts were appended before head parts, so the list is put in part number order
        // before finishing.
        finishInfo!!.partInfo.let {
            // sort parts by part number
            if (it.size > 1) {
                it.sortWith(PartNumberComparator<PartInfo>())
            }
        }

        // delete slice info
        PublishProgressDao.deleteByFileKey(objectId!!)

        // runFinishAction only checks that the result is non-empty; the feed's video URL comes
        // from the finish response.
        val fakeeUrl = "fakeUrl"
        val timeCost = TimeUtil.now() - startOffset
        reportUpload(
            businessId!!, pendingFeed!!, 0, true, filePath, timeCost, (endOffset / timeCost).toInt(),
            pendingFeed!!.fileId, null, uploadParams!!.targetBucket!!.bucketName)
        LogUploader.logInfo(businessId!!, "AwsUploader", "upload video finish, fileId: ${pendingFeed!!.fileId}")
        return fakeeUrl
    }

    /**
     * Uploads the first pending slice alone to time it, sets the concurrency from that time, then
     * submits the remaining slices to taskLimiter and waits on a latch. A worker failure is stored
     * in pendingException and rethrown into the same catch handlers as the sequential path.
     */
    private fun uploadVideoParallel(task: AwsClientConfiguration) : String? {
        val videoFile = File(filePath)
        startOffset = TimeUtil.now()
        endOffset = 0

        val fileProvider = getFileProvider()
        val numOfSlices = fileProvider.chunkCount()
        LogUploader.logInfo(businessId!!, "AwsUploader", "file size: ${videoFile.length()}, numOfSlices: $numOfSlices")
        try {
            // Resumed ranges are both skipped and fed to progressTracker, with zero-based index
            // partNumber - 1.
            val uploadedSlices = finishInfo!!.partInfo.map { it.range }.toHashSet()
            progressTracker.addSlice(finishInfo!!.partInfo.map {
                val list = it.range.split("-")
                SliceRange(list[0].toLong(), list[1].toLong(), it.partNumber - 1) })

            // Only slices whose "start-end" range is not already recorded remain.
            val headSliceByteArray = fileProvider.splitAll().
                    filterNot { uploadedSlices.contains("${it.start}-${it.end}") }

            val start = System.currentTimeMillis()
            // The first slice's consumer rethrows, so its errors reach the catch handlers; with
            // nothing left to upload firstOrNull is null and the result defaults to true.
            val firstSlice = headSliceByteArray.firstOrNull()?.let {
                val fileSliceByteArray = fileProvider.readSlice(it.start, it.end) ?: return null
                uploadSlice(fileSliceByteArray, it, task) { e: Exception -> throw e }
            } ?: true
            if (!firstSlice)
                return null

            val timeCost = System.currentTimeMillis() - start
            LogUploader.logInfo(businessId!!, "AwsUploader",
                "first slice consumed time: $timeCost")

            // Parallelism follows the first slice's time: 8000 ms gives 3, 12000 ms gives 2, 20000
            // ms gives 1.
            taskLimiter.setLimit(getParallelism(timeCost))
            // the first slice has been uploaded, the rest are uploaded concurrently
            val remainingCount = maxOf(headSliceByteArray.size - 1, 0)
            // Counted down once per submitted task after its upload attempt ends.
            val cyclicBarrier = CountDownLatch(remainingCount)
            val pendingException = AtomicReference<Exception?>()
            // Stores the most recent exception from a worker, replacing any earlier one.
            val pushExceptionConsumer = { e: Exception ->
                LogUploader.logError(businessId!!, "AwsUploader",
                    "pending exception: ${e.message}")
                pendingException.set(e)
            }
            // takeLast(remainingCount) skips exactly the first slice already uploaded above.
            headSliceByteArray.takeLast(remainingCount).forEach {
                if (isCancelled) { return null }

                // Acquiring before each submit bounds the tasks in flight; the runnable releases
                // the permit when it finishes.
                taskLimiter.acquire()
                val fileSliceByteArray = fileProvider.readSlice(it.start, it.end) ?: return null

                val runnable = Runnable {
                    if (!uploadSlice(fileSliceByteArray, it, task, pushExceptionConsumer)) {
                        // A failure without an exception records a generic one only if nothing is
                        // stored yet.
                        pendingException.compareAndSet(null, Exception("slice ${it.index} upload failed"))
                    }
                    cyclicBarrier.countDown()
                    taskLimiter.release()
                }

                // Checked before each submit so a failed worker stops further slices from being
                // queued.
                pendingException.get()?.let { e -> throw e }

                taskLimiter
                    .execute(runnable)
                LogUploader.logInfo(businessId!!, "AwsUploader",
                    "push task ${it.index}")
            }
            // Waits for every submitted task, then rethrows any stored failure.
            cyclicBarrier.await()
            pendingException.get()?.let { throw it }
        } catch (e: AwsServiceException) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo AwsServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
            return null
        } catch (e: AwsClientException) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo AwsClientException, message: ${e.message}")
            return null
        } catch (e: FileNotFoundException) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo FileNotFoundException, message: ${e.message}")
            return null
        } catch (e: Exception) {
            reportFailure(TimeUtil.now() - startOffset, (endOffset / (TimeUtil.now() - startOffset)).toInt(), e.message)
            LogUploader.logError(businessId!!, "AwsUploader", "uploadVideo Exception, message: ${e.message}")
            return null
        }
        finishInfo!!.partInfo.let {
            // sort parts by part number
            if (it.size > 1) {
                // Workers add parts in completion order, so the list is sorted by part number
                // before finishing.
                it.sortWith(PartNumberOrderComparator<PartInfo>())
            }
        }

        // delete slice info
        PublishProgressDao.deleteByFileKey(objectId!!)

        val fakeeUrl = "fakeUrl"
        val timeCost = TimeUtil.now() - startOffset
        reportUpload(
            businessId!!, pendingFeed!!, 0, true, filePath, timeCost, (endOffset / timeCost).toInt(),
            pendingFeed!!.fileId, null, uploadParams!!.targetBucket!!.bucketName)
        LogUploader.logInfo(businessId!!, "AwsUploader", "upload video finish, fileId: ${pendingFeed!!.fileId}")
        LogUploader.logInfo(businessId!!, "AwsUploader", "speed: ${(endOffset / timeCost).toInt()}")
        return fakeeUrl
    }

    /**
     * Uploads one slice as part index + 1 and returns true on success. An empty eTag returns false
     * without calling the consumer; an exception is handed to the consumer and returns false.
     */
    private fun uploadSlice(fileSliceByteArray: FileSliceByteArray, it: SliceRange, task: AwsClientConfiguration, exceptionConsumer: (Exception) -> Unit): Boolean {
        val fileInfo = "${fileSliceByteArray.start}-${fileSliceByteArray.end}"
        val slicePartNumber = it.index + 1
        val name = "/$slicePartNumber/$fileInfo"
        val key = "${objectId!!}$name"

        LogUploader.logInfo(businessId!!, "AwsUploader", "upload slice $fileInfo")

        progressTracker.markUploading(it)
        try {
            val piUploadSuccess = AwsUploader2.putObjectBytes(businessId!!, getHttpClient()!!,
                uploadParams!!.targetBucket!!, key, task, fileSliceByteArray.bytes, "application/octet-stream",
                object : ProgressListener {
                    override fun onProgress(currentSize: Long, totalSize: Long) {
                        // Reports bytes sent for this slice index, flagged complete once
                        // currentSize reaches totalSize.
                        progressTracker.updateProgress(it.index, currentSize, currentSize == totalSize)
                    }
                })

            if (piUploadSuccess.eTag.isEmpty()) {
                LogUploader.logError(businessId!!, "AwsUploader", "slice $fileInfo uploaded but no eTag fetched")
                return false
            }

            LogUploader.logInfo(businessId!!, "AwsUploader", "upload part $slicePartNumber success")

            // Worker threads append to partInfo and add to endOffset at the same time; the lock is
            // the class object, so it also serializes this block across all AwsUploader instances.
            synchronized(AwsUploader::class.java) {
                LogUploader.logInfo(businessId!!, "AwsUploader", "part $slicePartNumber is adding to finish info, size before: ${finishInfo!!.partInfo.size}")
                finishInfo!!.partInfo.add(PartInfo(slicePartNumber, name, fileInfo, fileSliceByteArray.digest))
                LogUploader.logInfo(businessId!!, "AwsUploader", "part $slicePartNumber added to finish info, size after: ${finishInfo!!.partInfo.size}")
                endOffset += fileSliceByteArray.bytes.size
            }
        } catch (e: Exception) {
            exceptionConsumer(e)
            return false
        }

        return true
    }

    /**
     * One failure is reported for stage 0 and for stage 1 with the same time, speed and message.
     */
    private fun reportFailure(timeCost: Long, speed: Int, message: String?) {
        reportUpload(
            businessId!!, pendingFeed!!, 0, false, filePath, timeCost, speed, pendingFeed!!.fileId, message, uploadParams!!.targetBucket!!.bucketName)
        reportUpload(
            businessId!!, pendingFeed!!, 1, false, filePath, timeCost, speed, pendingFeed!!.fileId, message, uploadParams!!.targetBucket!!.bucketName)
    }

    /**
     * Copies the temporary credentials, bucket name, HTTPS and this uploader's fileSize into a new
     * configuration; null credentials or bucket throw here.
     */
    override fun createUploadTask(): AwsClientConfiguration {
        return AwsClientConfiguration().apply {
            credentials = UploadCredentials(
                uploadParams!!.awsCredentials!!.accessKeyId, uploadParams!!.awsCredentials!!.secretAccessKey, uploadParams!!.awsCredentials!!.sessionToken)
            bucketName = uploadParams!!.targetBucket!!.bucketName
            protocol = DEFAULT_PROTOCOL
            this.fileSize = this@AwsUploader.fileSize
        }
    }

    /**
     * Thresholds are in milliseconds of the first slice's upload time.
     */
    fun getParallelism(timeCost: Long): Int {
        return when {
            timeCost < 10_000 -> 3
            timeCost < 15_000 -> 2
            else -> 1
        }
    }


    override fun getFileProvider(): ChunkedFileSlicer {
        return partManager
    }

    /**
     * Synchronized so concurrent slice threads cannot each build a client; the first caller builds
     * it and later callers reuse it.
     */
    @Synchronized
    fun getHttpClient(): OkHttpClient? {
        if (httpClient == null) {
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(null)
                .dns(CachedDns(dnsCache))
            // Below API 22 connection specs from CommonHttpUtil are applied when it returns any.
            if (Build.VERSION.SDK_INT < 22) {
                CommonHttpUtil.applyConnectionSpecs(builder)?.let {
                    builder.connectionSpecs(it)
                }
            }

            httpClient = builder.build()
        }

        return httpClient
    }

    /**
     * Must be called before the upload and report methods, which dereference both values with !!.
     */
    fun setUploadParams(
        awsUploadParams : AwsUploadParams,
        objectId: String
    ) {
        this.uploadParams = awsUploadParams
        this.objectId = objectId
    }

    /**
     * Leaves isCancelled true, which the upload loops check before each slice and runFinishAction
     * uses to choose code 100.
     */
    override fun start() {
        isCancelled = true
        EnvConfig.failedBusinesses.remove(filePath!!)
    }

    /**
     * Fails with listener code 1 when isValid rejects the parameters, including when they were
     * never set.
     */
    override fun isReady(): Boolean {
        if (!uploadParams.isValid()) {

            LogUploader.logError(businessId!!, "AwsUploader", "credentials or target bucket is not ready")
            listener?.onFailure(1, "credentials or target bucket is not ready")
            return false
        }

        return true
    }

    /**
     * Orders by ascending partNumber; elements that are not PartInfo throw ClassCastException.
     */
    class PartNumberComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as PartInfo).partNumber, (o2 as PartInfo).partNumber)
        }
    }

    /**
     * Same ascending partNumber ordering as PartNumberComparator, used by the parallel path.
     */
    class PartNumberOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as PartInfo).partNumber, (o2 as PartInfo).partNumber)
        }
    }
}
