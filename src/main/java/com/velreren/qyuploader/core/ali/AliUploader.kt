/*
 * Uploads a local video to a storage bucket slice by slice, optionally uploads a cover image, then
 * calls a finish step that turns the stored parts into the feed's URLs and ids. onRelease drives
 * the flow: it resets braraLiaFinishInfo, and runFinishFlow calls uploadVideoBraraLia2, which
 * merges stored part records and picks either the parallel or the serial uploader. Each uploaded
 * slice is appended as a PartInfo to braraLiaFinishInfo, which the finish call then reads.
 * setUploadParams must run before createUploadTask, isTypeReady or any upload, because those
 * dereference aliUploadParams with !!. startOffset, endOffset and isCancelled are shared by all
 * the upload methods.
 */
package com.velreren.qyuploader.core.ali

import aliparams.AliParamsChecker
import app.upload.ali.AliUploadParams
import android.content.Context
import android.os.Build
import com.velreren.qyuploader.core.QYBaseUploader
import com.velreren.qyuploader.net.ali.exception.AliClientException
import com.velreren.qyuploader.net.ali.exception.AliServiceException
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.PartInfo
import app.config2.EnvConfig
import callback4.UploadCredentials
import app.dns2.CachedDns
import logupload.CommonHttpUtil
import logupload.LocalFileChecker
import logupload.LogUploader
import logupload.TimeUtil
import okhttp3.OkHttpClient
import http2.ProgressListener
import upload2.PublishProgress
import soltalin.PublishProgressDao
import slicer.FileSliceByteArray
import slicer.ProgressiveFileSlicer
import slicer.SliceInfo
import callback4.UploadTask
import app.transfer.AliUploader2
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds per-upload state, so an instance serves one file at a time.
 */
class AliUploader(ctx: Context) : QYBaseUploader(ctx) {

    /**
     * Supplies the slice count, the slice boundaries in tail, head or chunk order, and the bytes
     * of each slice.
     */
    override val fileProvider = ProgressiveFileSlicer()

    /**
     * Prefix of every remote slice key and of the cover key, and the key of the stored progress
     * record.
     */
    private var objectId: String? = null

    private var aliUploadParams: AliUploadParams? = null

    /**
     * Built on first use by getHttpClient and reused after that.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Synchronized so that the parallel upload threads share one client built once; every path
     * through the shown code returns a non-null client.
     */
    @Synchronized
    fun getHttpClient(): OkHttpClient? {
        var _client = okHttpClient
        if (_client != null) {
            return _client
        }
        val builder = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true) //自动重连
            .cache(null)
            .dns(CachedDns(dnsCache))

        // On API levels below 22, the connection specs from CommonHttpUtil replace the defaults,
        // but only when the helper returns a non-null value.
        if (Build.VERSION.SDK_INT < 22) {
            val _connectionSpecs = CommonHttpUtil.connectionSpecs(builder)
            if (_connectionSpecs != null) builder.connectionSpecs(_connectionSpecs)
        }

        _client = builder.build()
        okHttpClient = _client
        return _client
    }

    /**
     * Each access builds a new UploadTask; it throws if aliUploadParams, its credentials or its
     * target bucket is null, and filePath here is set to the bucket endpoint, not to the local
     * file.
     */
    override val createUploadTask: UploadTask
        get() = UploadTask().apply {
            setCredentials(
                UploadCredentials(
                    aliUploadParams!!.aliCredentials!!.accessKeyId,
                    aliUploadParams!!.aliCredentials!!.sessionToken,
                    aliUploadParams!!.aliCredentials!!.secretAccessKey
                )
            )
            filePath = aliUploadParams!!.targetBucket!!.endPoint
            protocol = PROTOCOL
            timestamp = aliUploadParams!!.aliCredentials!!.expireTime
            fileSize = uploadFileSize
        }

    /**
     * Must be called before the upload starts, since almost every other method reads both values.
     */
    fun setUploadParams(aliUploadParams: AliUploadParams, objectId: String) {
        this.aliUploadParams = aliUploadParams
        this.objectId = objectId
    }

    /**
     * Sets isCancelled, which the upload loops check before each slice, and removes filePath from
     * EnvConfig.failedBusinesses; filePath must be non-null here.
     */
    override fun start() {
        isCancelled = true
        EnvConfig.failedBusinesses.remove(filePath!!)
    }

    /**
     * Reports error code 1 and returns false when AliParamsChecker rejects the params, so callers
     * can stop before any network work.
     */
    override fun isTypeReady(): Boolean {
        if (!AliParamsChecker.isValid(aliUploadParams)) {
            LogUploader.e(businessId!!, TAG, "credentials or target bucket is not ready")
            listener?.onError(1, "credentials or target bucket is not ready")
            return false
        }
        return true
    }

    override fun onRelease() {
        LogUploader.i(businessId!!, TAG, "uploadFeedThroughBraraLia")

        // The finish info is reset on every run, so parts from an earlier session enter only
        // through the stored records reloaded in uploadVideoBraraLia2.
        braraLiaFinishInfo = BraraLiaFinishInfo() // 每次执行会话的开始都要调用以重置
        // On success the finish response fills both url and ossUrl from yunpanPath and both cover
        // fields from coverYunpanPath; a null response or an exception is reported and returns
        // false, which runFinishFlow turns into onError(1).
        runFinishFlow(
            { it -> uploadVideoBraraLia2(it) }, action@{
                return@action try {
                    val response = callFinishBraraLia(braraLiaFinishInfo!!)
                    if (response != null) {
                        feed!!.url = response.yunpanPath
                        feed!!.ossUrl = response.yunpanPath
                        feed!!.fileId = response.fileId
                        feed!!.coverUrl = response.coverYunpanPath
                        feed!!.ossStaticCoverUrl = response.coverYunpanPath
                        feed!!.coverFileId = response.coverFileId
                        true
                    } else {
                        // Speed is file bytes per elapsed millisecond, e.g. 10,000,000 bytes over
                        // 4,000 ms gives 2500.
                        reportUploadError(
                            TimeUtil.nowMillis() - startOffset,
                            (File(filePath!!).length() / (TimeUtil.nowMillis() - startOffset)).toInt(),
                            "finishBraraLiaUpload failure"
                        )
                        LogUploader.e(businessId!!, TAG, "finishBraraLiaUpload failure")
                        false
                    }
                } catch (e: Exception) {
                    reportUploadError(
                        TimeUtil.nowMillis() - startOffset,
                        (File(filePath!!).length() / (TimeUtil.nowMillis() - startOffset)).toInt(),
                        "finishBraraLiaUpload exception: ${e.message}"
                    )
                    LogUploader.e(businessId!!, TAG, "finishBraraLiaUpload exception, message: ${e.message}")
                    false
                }
            }
        )
    }

    /**
     * Error codes: 1 for video or finish failure, 2 for cover failure, 100 for a cancelled step;
     * an empty result counts as an abort only when isCancelled is set. Returns without any
     * callback when clientConfiguration is null.
     */
    private fun runFinishFlow(uploadVideo: (UploadTask) -> String?, finishAction: (() -> Boolean)?) {
        val config = clientConfiguration ?: return
        val task = config as UploadTask
        val videoUrl = uploadVideo(task)
        if (videoUrl.isNullOrEmpty() && !isCancelled) {
            LogUploader.e(businessId!!, TAG, "upload video failed")
            listener?.onError(1, "upload video failed")
            return
        }
        if (videoUrl.isNullOrEmpty() && isCancelled) {
            LogUploader.i(businessId!!, TAG, "upload video aborted")
            listener?.onError(100, "upload video aborted")
            return
        }

        // Without a local cover file, the finish action runs right after the video.
        if (!LocalFileChecker.exists(coverPath)) {
            if (finishAction != null && !finishAction()) {
                listener?.onError(1, "braraLiaFinishAction failure")
                return
            }
            listener?.onSuccess(feed!!)
        } else {
            // The cover key is objectId plus the suffix, e.g. "abc" and ".jpg" give "abc.jpg", and
            // that key also becomes the feed's coverFileId.
            val suffix = getFileSuffix(coverPath!!)
            val coverObjectId = objectId + suffix
            feed!!.coverFileId = coverObjectId
            // Stored in the finish info before the cover goes up, so the finish call carries it.
            braraLiaFinishInfo!!.coverObjectNameSuffix = suffix
            val coverUrl = uploadCover(task, coverObjectId)
            if (coverUrl.isNullOrEmpty() && !isCancelled) {
                LogUploader.e(businessId!!, TAG, "upload cover failed")
                listener?.onError(2, "upload cover failed")
                return
            }
            if (coverUrl.isNullOrEmpty() && isCancelled) {
                LogUploader.i(businessId!!, TAG, "upload cover aborted")
                listener?.onError(100, "upload cover aborted")
                return
            }
            if (finishAction != null && !finishAction()) {
                listener?.onError(1, "braraLiaFinishAction failure")
                return
            }
            listener?.onSuccess(feed!!)
        }
        // Reached only after onSuccess; every early return above skips it.
        finishUpload()
    }

    /**
     * Sets the expected part count and then either adopts stored part records or starts a new
     * progress record, before handing off to one of the two uploaders.
     */
    private fun uploadVideoBraraLia2(task: UploadTask): String? {
        val numOfSlices = fileProvider.chunkCount
        braraLiaFinishInfo!!.totalPartNum = numOfSlices

        if (parts != null) {
            // Previous records are reused only when they were made in the same upload mode
            if ((parts!!.any { part -> part.partNumber == numOfSlices } && !isResumeEnabled) ||
                (!parts!!.any { part -> part.partNumber == numOfSlices } && isResumeEnabled)
            ) {
                parts!!.forEach { part -> braraLiaFinishInfo!!.partInfo.add(part) }
            } else {
                LogUploader.i(businessId!!, TAG, "Inconsistent parallel mode. Discard previous records.")
            }
        } else {
            // First run for this objectId: a progress record is stored under objectId and taskId
            // so that a later run can find it.
            PublishProgressDao.insert(
                PublishProgress(
                    objectId!!, "braralia", null, taskId!!, -1, null,
                    TimeUtil.timestamp()
                )
            )
        }

        // Both uploaders return a non-empty marker string on success and null on any failure or
        // cancellation.
        return if (isResumeEnabled) uploadVideoParallel(task) else uploadVideoSerially(task)
    }

    companion object {
        private const val TAG = "AliUploader"

        private val PROTOCOL = Protocol.HTTPS
    }

    /**
     * Uploads the tail slices first and then the head slices, one at a time on the caller's
     * thread, skipping any range already in partInfo. It returns null on cancel, on an unreadable
     * slice, on a missing eTag or on any caught exception, reporting all but the first two.
     */
    private fun uploadVideoSerially(task: UploadTask): String? {
        val file = File(filePath)
        startOffset = TimeUtil.nowMillis()
        endOffset = 0 // record part sizes

        val numOfSlices = fileProvider.chunkCount
        LogUploader.i(businessId!!, TAG, "file size: ${file.length()}, numOfSlices: $numOfSlices")

        try {
            // upload last slice
            val tailSlices = fileProvider.splitFromTail()
            tailSlices.forEachIndexed { index, s ->
                if (isCancelled) return null

                // An unreadable slice ends the upload with null and no error report.
                val slice = fileProvider.readSlice(s.start, s.end) ?: return null

                // Parts are matched by their "start-end" range string, so a stored part counts as
                // done only if the slicer yields the same boundaries.
                val partIndex = braraLiaFinishInfo!!.partInfo.map { it.range }
                    .indexOf(s.start.toString() + "-" + s.end)
                if (partIndex >= 0) {
                    LogUploader.i(businessId!!, TAG, "tail slice ${index + 1} (${slice.start}-${slice.end}) has uploaded")
                } else {
                    val range = slice.start.toString() + "-" + slice.end
                    // Tail slices take the last ordinals, e.g. 10 slices with 2 tail slices give
                    // ordinals 9 and 10.
                    val ordinal = numOfSlices - tailSlices.size + index + 1
                    // For example, ordinal 9 and range 1000-2000 give the key objectId +
                    // "/9/1000-2000".
                    val remoteRelativePath = "/$ordinal/$range"
                    val remoteSliceKey = objectId!! + remoteRelativePath

                    LogUploader.i(businessId!!, TAG, "upload tail slice $range")
                    // upload slice
                    val r = AliUploader2.putObjectBytes(
                        businessId!!, getHttpClient()!!, aliUploadParams!!.targetBucket!!,
                        remoteSliceKey, task, slice.bytes, "application/octet-stream",
                        SliceProgressListener(index, numOfSlices, this)
                    )

                    // A missing eTag fails the whole video, not just this slice.
                    if (r.eTag.isEmpty()) {
                        LogUploader.e(businessId!!, TAG, "slice $range uploaded but no eTag fetched")
                        reportUploadError(
                            TimeUtil.nowMillis() - startOffset,
                            (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), "noETag"
                        )
                        return null
                    } else {
                        LogUploader.i(businessId!!, TAG, "upload part $ordinal success")
                        braraLiaFinishInfo!!.partInfo.add(
                            PartInfo(ordinal, remoteRelativePath, range, slice.digest)
                        )
                        // endOffset counts only the bytes sent in this run and is used only for
                        // the speed figures.
                        endOffset += slice.bytes.size
                    }
                }
            }

            // then upload slice from header
            fileProvider.splitFromHead().forEachIndexed { index, s ->
                if (isCancelled) return null

                // Head slices take ordinal index + 1, and their progress is offset by the number
                // of tail slices.
                val slice = fileProvider.readSlice(s.start, s.end) ?: return null

                val partIndex = braraLiaFinishInfo!!.partInfo.map { it.range }
                    .indexOf(s.start.toString() + "-" + s.end)
                if (partIndex >= 0) {
                    LogUploader.i(businessId!!, TAG, "head slice ${index + 1} (${slice.start}-${slice.end}) has uploaded")
                } else {
                    val range = slice.start.toString() + "-" + slice.end
                    val ordinal = index + 1
                    val remoteRelativePath = "/$ordinal/$range"
                    val remoteSliceKey = objectId!! + remoteRelativePath

                    LogUploader.i(businessId!!, TAG, "upload head slice $range")
                    // upload slice
                    val r = AliUploader2.putObjectBytes(
                        businessId!!, getHttpClient()!!, aliUploadParams!!.targetBucket!!,
                        remoteSliceKey, task, slice.bytes, "application/octet-stream",
                        HeadSliceProgressListener(tailSlices, index, numOfSlices, this)
                    )

                    if (r.eTag.isEmpty()) {
                        LogUploader.e(businessId!!, TAG, "slice $range uploaded but no eTag fetched")
                        reportUploadError(
                            TimeUtil.nowMillis() - startOffset,
                            (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), "noETag"
                        )
                        return null
                    } else {
                        LogUploader.i(businessId!!, TAG, "upload part $ordinal success")
                        braraLiaFinishInfo!!.partInfo.add(
                            PartInfo(ordinal, remoteRelativePath, range, slice.digest)
                        )
                        endOffset += slice.bytes.size
                    }
                }
            }
        } catch (e: AliServiceException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(
                businessId!!, TAG,
                "uploadVideo AliServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, " +
                        "statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}"
            )
            return null
        } catch (e: AliClientException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo AliClientException, message: ${e.message}")
            return null
        } catch (e: FileNotFoundException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo FileNotFoundException, message: ${e.message}")
            return null
        } catch (e: Exception) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo Exception, message: ${e.message}")
            return null
        }

        // Sorted because tail parts go in first and reused parts keep their stored order.
        braraLiaFinishInfo!!.partInfo.apply { if (size > 1) sortWith(PartNumberComparator()) }
        // The progress record is dropped once every part is up, so a later run starts fresh.
        PublishProgressDao.deleteByFileKey(objectId!!)

        // costTime is in milliseconds, so the reported speed is in bytes per millisecond.
        val costTime = TimeUtil.nowMillis() - startOffset
        reportUpload(
            businessId!!, feed!!, 0, true, filePath, costTime,
            (endOffset / costTime).toInt(), feed!!.fileId, null,
            aliUploadParams!!.targetBucket!!.endPoint
        )
        LogUploader.i(businessId!!, TAG, "upload video finish, fileId: ${feed!!.fileId}")
        return "fakeUrl"
    }

    /**
     * Uploads the first missing chunk alone to time it, chooses a thread count from that time, and
     * then submits the remaining chunks to statsHelper, waiting on a latch. A failure in any
     * worker is stored and rethrown, so it reaches the same catch blocks as the serial path.
     */
    private fun uploadVideoParallel(task: UploadTask): String? {
        val file = File(filePath)
        startOffset = TimeUtil.nowMillis()
        endOffset = 0 // record part sizes

        val numOfSlices = fileProvider.chunkCount
        LogUploader.i(businessId!!, TAG, "file size: ${file.length()}, numOfSlices: $numOfSlices")

        try {
            // Ranges already recorded, so those chunks are neither uploaded again nor missing from
            // progress.
            val uploadedParts = braraLiaFinishInfo!!.partInfo.map { it.range }.toHashSet()
            progressAggregator.addSlices(
                braraLiaFinishInfo!!.partInfo.map {
                    // A part's "start-end" range and partNumber - 1 rebuild its slice, e.g. part 3
                    // with "2000-3000" gives SliceInfo(2000, 3000, 2).
                    val range = it.range.split("-")
                    return@map SliceInfo(range[0].toLong(), range[1].toLong(), it.partNumber - 1)
                }
            )

            val mergedSlices = fileProvider.splitChunks().filter {
                !uploadedParts.contains(it.start.toString() + "-" + it.end)
            }

            val startTime = System.currentTimeMillis()

            // fetch from slice to accurate speed estimation of slice upload
            mergedSlices.firstOrNull()?.also { s ->
                val s1 = fileProvider.readSlice(s.start, s.end) ?: return null
                // ExceptionRethrower sends an exception from the first slice straight to the catch
                // blocks below; a missing eTag returns null without a report.
                if (!uploadSlice(s1, s, task, ExceptionRethrower)) return null
            }

            val consumedTime = System.currentTimeMillis() - startTime
            LogUploader.i(businessId!!, TAG, "first slice consumed time: $consumedTime")

            // statsHelper is limited to the thread count derived from the first slice's time.
            val threadCount = getThreadCount(consumedTime)
            statsHelper.setLimit(threadCount)

            // One count for each chunk after the first.
            val executorLatch = CountDownLatch(mergedSlices.size - 1)
            val pendingException = AtomicReference<Exception>()
            // A later exception overwrites an earlier one.
            val onException = { e:Exception ->
                LogUploader.e(businessId!!, TAG, "pending exception: ${e.message}")
                pendingException.set(e)
            }

            // takeLast(size - 1) is every chunk except the one already sent.
            mergedSlices.takeLast(mergedSlices.size - 1).forEach { s ->
                if (isCancelled) return null
                // Each acquire is matched by the release inside the task, after countDown.
                statsHelper.acquire()
                val slice = fileProvider.readSlice(s.start, s.end) ?: return null
                val r = Runnable {
                    if (!uploadSlice(slice, s, task, onException)) {
                        // Records a no-eTag failure only if nothing is stored yet; when
                        // uploadSlice failed by exception, onException has already stored it.
                        pendingException.compareAndSet(null, Exception("noETag"))
                    }
                    executorLatch.countDown()
                    statsHelper.release()
                }

                // Checked before each submission, so a failed worker stops further chunks from
                // being queued; chunks already running still finish.
                pendingException.get()?.also { throw it }
                statsHelper.execute(r)
                LogUploader.i(businessId!!, TAG, "push task ${s.index}")
            }

            // Waits until every submitted task has counted down, then rethrows any stored failure.
            executorLatch.await()
            pendingException.get()?.also { throw it }
        } catch (e: AliServiceException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(
                businessId!!, TAG,
                "uploadVideo AliServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, " +
                        "statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}"
            )
            return null
        } catch (e: AliClientException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo AliClientException, message: ${e.message}")
            return null
        } catch (e: FileNotFoundException) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo FileNotFoundException, message: ${e.message}")
            return null
        } catch (e: Exception) {
            reportUploadError(
                TimeUtil.nowMillis() - startOffset,
                (endOffset / (TimeUtil.nowMillis() - startOffset)).toInt(), e.message
            )
            LogUploader.e(businessId!!, TAG, "uploadVideo Exception, message: ${e.message}")
            return null
        }

        // Sorted because worker threads finish in any order.
        braraLiaFinishInfo!!.partInfo.apply { if (size > 1) sortWith(PartNumberSortComparator()) }
        PublishProgressDao.deleteByFileKey(objectId!!)

        val costTime = TimeUtil.nowMillis() - startOffset
        reportUpload(
            businessId!!, feed!!, 0, true, filePath, costTime,
            (endOffset / costTime).toInt(), feed!!.fileId, null,
            aliUploadParams!!.targetBucket!!.endPoint
        )
        LogUploader.i(
            businessId!!, TAG, "upload video finish, fileId: ${feed!!.fileId}"
        )
        LogUploader.i(
            businessId!!, TAG, "speed: ${(endOffset / costTime).toInt()}"
        )

        return "fakeUrl"
    }

    /**
     * Uploads one slice under the same key layout as the serial path, feeds byte progress to
     * progressAggregator and records the part on success. An exception goes to onException and
     * returns false; a missing eTag returns false with no exception.
     */
    private fun uploadSlice(
        slice: FileSliceByteArray, b: SliceInfo, task: UploadTask,
        onException: (e: Exception) -> Unit
    ): Boolean {
        val range = slice.start.toString() + "-" + slice.end
        val ordinal = b.index + 1
        val remoteRelativePath = "/$ordinal/$range"
        val remoteSliceKey = objectId!! + remoteRelativePath

        LogUploader.i(businessId!!, TAG, "upload slice $range")
        progressAggregator.addSlice(b)

        return try {
            val r = AliUploader2.putObjectBytes(
                businessId!!, getHttpClient()!!, aliUploadParams!!.targetBucket!!,
                remoteSliceKey, task, slice.bytes, "application/octet-stream",
                object : ProgressListener {
                    override fun onProgress(bytesWritten: Long, contentLength: Long) {
                        // The last flag is true once every byte of the slice is written.
                        progressAggregator.updateProgress(b.index, bytesWritten, bytesWritten == contentLength)
                    }
                }
            )
            if (r.eTag.isNotEmpty()) {
                LogUploader.i(businessId!!, TAG, "upload part $ordinal success")
                // Parts may be added from several upload threads at once.
                synchronized(AliUploader::class.java) {
                    LogUploader.i(
                        businessId!!, TAG,
                        "part $ordinal is adding to finish info, size before: ${braraLiaFinishInfo!!.partInfo.size}"
                    )
                    braraLiaFinishInfo!!.partInfo.add(PartInfo(ordinal, remoteRelativePath, range, slice.digest))
                    LogUploader.i(
                        businessId!!, TAG,
                        "part $ordinal added to finish info, size after: ${braraLiaFinishInfo!!.partInfo.size}"
                    )
                    endOffset += slice.bytes.size
                }
                true
            } else {
                LogUploader.e(businessId!!, TAG, "slice $range uploaded but no eTag fetched")
                false
            }
        } catch (e: Exception) {
            onException(e)
            false
        }
    }

    /**
     * Sends the same failure report under both type values, 0 and 1.
     */
    private fun reportUploadError(costTime: Long, speed: Int, message: String?) {
        reportUpload(
            businessId!!, feed!!, 0, false, filePath, costTime, speed,
            feed!!.fileId, message, aliUploadParams!!.targetBucket!!.endPoint
        )
        reportUpload(
            businessId!!, feed!!, 1, false, filePath, costTime, speed,
            feed!!.fileId, message, aliUploadParams!!.targetBucket!!.endPoint
        )
    }

    /**
     * For example, a first slice taking 3200 ms gives 4 threads, and one taking 8000 ms gives 1.
     */
    fun getThreadCount(consumedTime: Long): Int {
        // The faster the first slice went up, the more slices are uploaded at once
        if (consumedTime < 3000){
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

    /**
     * Resets startOffset so that the cover's time and speed are measured on their own. On success
     * it stores a presigned URL as the cover URL and returns it; on any failure it reports and
     * returns null.
     */
    private fun uploadCover(task: UploadTask, objectId: String): String? {
        if (isCancelled) return null
        startOffset = TimeUtil.nowMillis()

        LogUploader.i(businessId!!, TAG, "start uploading cover")
        return try {
            val r = AliUploader2.putObject(
                businessId!!, getHttpClient()!!, aliUploadParams!!.targetBucket!!,
                objectId, task, File(coverPath), object : ProgressListener {
                    override fun onProgress(bytesWritten: Long, contentLength: Long) {
                        // Progress type 2 is the cover; e.g. 512 of 2048 bytes gives 25.
                        listener?.onProgress(
                            2,
                            (bytesWritten.toFloat() / contentLength) * 100
                        )
                    }
                }
            )
            // A missing eTag counts as a cover failure.
            if (r.eTag.isEmpty()) {
                LogUploader.e(businessId!!, TAG, "cover uploaded but no eTag fetched")
                reportCoverFailure(TimeUtil.nowMillis() - startOffset, "noETag")
                null
            } else {
                val url = PROTOCOL.name.lowercase() + "://" + aliUploadParams!!.targetBucket!!.bucketName +
                        "." + aliUploadParams!!.targetBucket!!.endPoint + "/" + objectId
                val staticCoverUrl = AliUploader2.generatePresignedUrl(
                    businessId!!, getHttpClient()!!, aliUploadParams!!.targetBucket!!,
                    objectId, task, url
                )
                feed!!.ossStaticCoverUrl = staticCoverUrl
                feed!!.coverUrl = staticCoverUrl
                LogUploader.i(
                    businessId!!, TAG, "upload cover finish, location: $staticCoverUrl"
                )
                reportUpload(
                    businessId!!, feed!!, 2, true, coverPath, TimeUtil.nowMillis() - startOffset,
                    (File(coverPath).length() / (TimeUtil.nowMillis() - startOffset)).toInt(),
                    null, null, aliUploadParams!!.targetBucket!!.endPoint
                )
                // The final 100 is sent after the success report.
                listener?.onProgress(2, 100f)
                staticCoverUrl
            }
        } catch (e: AliServiceException) {
            reportCoverFailure(TimeUtil.nowMillis() - startOffset, e.message)
            LogUploader.e(
                businessId!!, TAG,
                "uploadCover AliServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, " +
                        "statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}"
            )
            null
        } catch (e: AliClientException) {
            reportCoverFailure(TimeUtil.nowMillis() - startOffset, e.message)
            LogUploader.e(businessId!!, TAG, "uploadCover AliClientException, message: ${e.message}")
            null
        } catch (e: FileNotFoundException) {
            reportCoverFailure(TimeUtil.nowMillis() - startOffset, e.message)
            LogUploader.e(businessId!!, TAG, "uploadCover FileNotFoundException, message: ${e.message}")
            null
        } catch (e: Exception) {
            reportCoverFailure(TimeUtil.nowMillis() - startOffset, e.message)
            LogUploader.e(businessId!!, TAG, "uploadCover Exception, message: ${e.message}")
            null
        }
    }

    /**
     * Cover failures report speed 0 and no file id.
     */
    private fun reportCoverFailure(costTime: Long, message: String?) {
        reportUpload(
            businessId!!, feed!!, 2, false, coverPath, costTime, 0,
            null, message, aliUploadParams!!.targetBucket!!.endPoint
        )
    }

    /**
     * Ascending by partNumber; used by the serial path.
     */
    private class PartNumberComparator : Comparator<PartInfo> {
        override fun compare(o1: PartInfo, o2: PartInfo) = o1.partNumber.compareTo(o2.partNumber)
    }

    /**
     * Same ordering as PartNumberComparator; used by the parallel path.
     */
    private class PartNumberSortComparator : Comparator<PartInfo> {
        override fun compare(o1: PartInfo, o2: PartInfo) = o1.partNumber.compareTo(o2.partNumber)
    }

    private class SliceProgressListener constructor(
        private val slice: Int, private val total: Int,
        private val uploader: AliUploader
    ) : ProgressListener {
        override fun onProgress(bytesWritten: Long, contentLength: Long) {
            // slice is the index within the tail list; e.g. index 1 of 10 with half its bytes
            // written gives 10 + 5 = 15.
            val p = slice * 1.0f / total * 100 + bytesWritten * 1.0f / contentLength * 100 / total
            uploader.listener?.onProgress(0, p)
        }
    }

    private class HeadSliceProgressListener constructor(
        private val slices: List<SliceInfo>, private val headIndex: Int,
        private val total: Int, private val uploader: AliUploader
    ) : ProgressListener {
        override fun onProgress(bytesWritten: Long, contentLength: Long) {
            // Offset by the tail slice count; e.g. 2 tail slices, head index 3, 10 in total and a
            // quarter written gives 50 + 2.5 = 52.5.
            val p = (slices.size + headIndex) * 1.0f / total * 100 + bytesWritten * 1.0f / contentLength * 100 / total
            uploader.listener?.onProgress(0, p)
        }
    }

    /**
     * Rethrows instead of storing, for the first parallel slice, which runs on the caller's
     * thread.
     */
    private object ExceptionRethrower : (Exception) -> Unit {
        override fun invoke(e: Exception) {
            throw e
        }
    }

}
