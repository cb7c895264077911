/*
 * Abstract base for a file uploader. initialize stores the business id, pending feed, file path
 * and cover string from UploadParams2. prepareUpload, which subclasses call, checks the file and
 * isReady, then builds the UploadTask and wires a progress tracker sized to the file that forwards
 * progress to the listener. While uploading, subclasses can use finishWithRetry to complete the
 * upload in up to three attempts, reportUpload to send a pingback and notify the listener, and
 * uploadUserMetadata to post feed details. releaseUpload runs the subclass's onRelease and then
 * removes the path from EnvConfig.failedBusinesses.
 */
package com.velreren.qyuploader.core

import android.content.Context
import callback.CardHolderCallback
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.BraraLiaFinishResponse
import com.velreren.qyuploader.net.model.PartInfo
import com.velreren.qyuploader.net.model.UserMetaParam
import app.util2.UnitValue
import app.config2.EnvConfig
import app.config2.UploadParams2
import upload3.PendingFeed
import java.io.File
import java.net.InetAddress
import java.util.LinkedHashMap
import logupload.FileUtils
import logupload.LogUploader
import mathutil.MathUtils2
import app.network7.BaseResponse
import app.network7.ErrorResponse
import app.network7.FailureResponse
import app.network7.SuccessResponse
import app.upload.TaskLimiter
import app.upload.UploadProgressTracker
import slicer.FileSlicer
import callback4.UploadTask
import app.transfer.PingbackReporter
import app.transfer.UploadParamRepo

abstract class QYBaseUploader(private val context: Context) {

    var pendingFeed: PendingFeed? = null
        private set
    var uploadKey: String? = null
    var filePath: String? = null
        private set
    var businessId: String? = null
        private set
    protected var startOffset: Long = 0
    protected var endOffset: Long = 0
    protected var finishInfo: BraraLiaFinishInfo? = null
    /**
     * Volatile so that a cancel written on one thread is seen by the progress callback, which may
     * run on another.
     */
    @Volatile
    protected var isCancelled: Boolean = false
    var listener: CardHolderCallback? = null
    abstract val fileProvider: FileSlicer
    private lateinit var progressUpdateListener: UploadProgressTracker.ProgressListener
    /**
     * Assigned only in prepareUpload; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var progressAggregator: UploadProgressTracker
    var parts: List<PartInfo?>? = null
    var fileSize: Long = 0
    protected val dnsCache: MutableMap<String?, InetAddress?> = LinkedHashMap<String?, InetAddress?>()
    var resumeEnabled: Boolean = false
    protected val statsHelper: TaskLimiter = TaskLimiter()
    var extraParam: String? = null
        private set


    /**
     * Throws when no feed is set, but reports a missing file as a soft failure: it logs, sends
     * error code 1 to the listener and returns false. businessId!! means initialize must already
     * have run.
     */
    private fun checkVideoFile(): Boolean {
        if (this.pendingFeed == null) {
            throw IllegalArgumentException("Pending upload feed not set")
        }
        if (!FileUtils.exists(filePath)) {
            LogUploader.logError(businessId!!, "QYBaseUploader", "video file does not exist")
            if (this.listener != null) this.listener!!.onError(1, "video file does not exist")
            return false
        }
        return true
    }

    fun initialize(business: String, params: UploadParams2) {
        this.businessId = business
        this.pendingFeed = params.feed
        this.filePath = params.videoUrl
        this.extraParam = params.coverUrl
    }


    /**
     * Returns null when the file check or isReady fails. createUploadTask is called before
     * fileProvider gets its file and tag and before progressAggregator is assigned.
     */
    protected fun prepareUpload(): UploadTask? {
        if (!checkVideoFile()) return null
        if (!this.isReady()) return null
        val task = this.createUploadTask()
        this.fileProvider.file = File(this.filePath)
        this.fileProvider.tag = this.businessId
        this.progressUpdateListener = object : UploadProgressTracker.ProgressListener {
            override fun onProgressUpdate(progress: Float) {
                // Once isCancelled is set, further progress updates are dropped rather than
                // forwarded.
                if (!isCancelled) {
                    // Progress is passed through MathUtils2.scale with 100f and reported under
                    // code 0.
                    listener?.onProgress(
                        0, MathUtils2.scale(
                            progress, 100f
                        )
                    )
                }
            }
        }

        // The total comes from the file length, or 0 when fileProvider.file is null; File.length
        // also gives 0 for a file that does not exist.
        this.progressAggregator = UploadProgressTracker(this.fileProvider.file?.length() ?: 0L)
        this.progressAggregator.setProgressListener(this.progressUpdateListener)
        return task
    }

    abstract fun isReady(): Boolean

    abstract fun createUploadTask(): UploadTask?


    @Throws(Exception::class)
    fun releaseUpload() {
        this.onRelease()
        // filePath!! throws if initialize never ran, and it does so only after onRelease has
        // already completed.
        EnvConfig.failedBusinesses.remove(this.filePath!!)
    }

    protected abstract fun onRelease()

    /**
     * Prefixes "/" to the part of the path after the first separator.
     */
    protected fun toSlashPath(filePath: String): String {
        // For "videos/a/b.mp4" this gives "/a/b.mp4". With no separator, substringAfter returns
        // the whole string, so "b.mp4" gives "/b.mp4".
        return "/" + filePath.substringAfter(File.separator)
    }

    @Throws(Exception::class)
    protected fun finishWithRetry(finishInfo: BraraLiaFinishInfo): BraraLiaFinishResponse? {
        var exception: Exception? = null
        var times = 3
        while (times >= 1) {
            try {
                val response: BaseResponse<BraraLiaFinishResponse>? =
                    UploadParamRepo.finishBraraLia(
                        this.businessId!!,
                        this.pendingFeed!!.fileId!!,
                        finishInfo
                    )
                if (response is SuccessResponse<*>) {
                    val finishResponse: BraraLiaFinishResponse? = response.getPayload() as BraraLiaFinishResponse?
                    return finishResponse
                } else if (response is FailureResponse<*> || response is ErrorResponse<*>) {
                    // A failure or error response clears any earlier exception. If the last
                    // non-success attempt produced such a response, for example an exception, then
                    // a failure, then a failure, the method returns null instead of throwing.
                    exception = null
                }
            } catch (e: Exception) {
                exception = e
                LogUploader.logError(
                    businessId!!,
                    "retryRequester",
                    "exception: " + e.message
                )
            }
            times--
        }
        if (exception == null) {
            return null
        }
        throw exception
    }

    abstract fun start()

    protected fun reportUpload(
        business: String, pendingFeed: PendingFeed, type: Int, stage: Boolean, file: String?,
        totalTime: Long, uploadStatus: Int, info: String?, uploadId: String?, codeInfo: String?
    ) {
        // Type 1 reports upload success. Type 2 reports transfer success or retry by stage. Type 3
        // reports sent or transfer failure. Type 0 reports send or upload failure. The resume flag
        // is sent as 1 or 0 only for types 1 and 0. For these types, file must be non-null,
        // because File(null) throws.
        when (type) {
            // For type 1, only stage false sends a pingback; stage true sends nothing.
            1 -> if (!stage) {
                PingbackReporter.reportFileUploadSuccess(
                    business,
                    pendingFeed.ossType,
                    File(file),
                    totalTime,
                    uploadStatus,
                    info,
                    if (this.resumeEnabled) 1 else 0,
                    uploadId,
                    codeInfo
                )
            }

            2 -> if (stage) {
                PingbackReporter.reportFileTransferSuccess(
                    business, pendingFeed.ossType,
                    File(file), totalTime, uploadStatus, codeInfo
                )
            } else {
                PingbackReporter.reportFileTransferRetry(
                    business, pendingFeed.ossType,
                    File(file), totalTime, uploadStatus, uploadId, codeInfo
                )
            }

            3 -> if (stage) {
                PingbackReporter.reportFileSent(
                    business, pendingFeed.ossType,
                    File(file), totalTime, uploadStatus, info
                )
            } else {
                PingbackReporter.reportFileTransferFailure(
                    business,
                    pendingFeed.ossType,
                    File(file),
                    totalTime,
                    uploadStatus,
                    info,
                    uploadId,
                    codeInfo
                )
            }

            0 -> if (stage) {
                PingbackReporter.reportFileSendFailure(
                    business,
                    pendingFeed.ossType,
                    File(file),
                    totalTime,
                    uploadStatus,
                    info,
                    if (this.resumeEnabled) 1 else 0,
                    codeInfo
                )
            } else {
                PingbackReporter.reportFileUploadFailure(
                    business, pendingFeed.ossType,
                    File(file), totalTime, uploadStatus, info, if (this.resumeEnabled) 1 else 0,
                    uploadId, codeInfo
                )
            }

            else -> {}
        }
        // The listener gets onReport for every type, including values that matched no branch and
        // pingback-free cases such as type 1 with stage true.
        if (this.listener != null)
            this.listener!!.onReport(
                pendingFeed, type, stage, file,
                totalTime, uploadStatus, uploadId, codeInfo
            )
    }

    protected fun uploadUserMetadata() {
        // This line sits outside the try, so a null pendingFeed throws here instead of being
        // logged. A null fileId becomes the empty string.
        val uploadID = pendingFeed!!.fileId ?: ""
        try {
            val version = EnvConfig.appVersion
            val deviceID = EnvConfig.deviceId
            val title = pendingFeed!!.title
            val description: String? = pendingFeed!!.description
            val latitude = pendingFeed!!.latitude
            val longitude = pendingFeed!!.longitude
            // Uses the display language of the app-wide context's locale. A null EnvConfig.context
            // throws inside the try and is only logged.
            val language = EnvConfig.context!!.resources.configuration.locale.displayLanguage

            val uploadUserMetaParam = UserMetaParam(
                uploadID, version, deviceID,
                title, description, latitude, longitude, language
            )
            val response: BaseResponse<Unit> =
                UploadParamRepo.postUserMeta(businessId!!, uploadUserMetaParam)
            // None of the three outcomes is returned to the caller; each is only logged at info
            // level.
            if (response is SuccessResponse<*>) {
                LogUploader.logInfo(businessId!!, "QYBaseUploader", "upload user metadata success")
            } else if (response is FailureResponse<*>) {
                LogUploader.logInfo(businessId!!, "QYBaseUploader", "upload user metadata fail")
            } else if (response is ErrorResponse<*>) {
                LogUploader.logInfo(businessId!!, "QYBaseUploader", "upload user metadata error")
            }
        } catch (e: Exception) {
            LogUploader.logError(
                businessId!!,
                "QYBaseUploader",
                "upload user metadata exception: " + e.localizedMessage
            )
        }
    }

    companion object
}
